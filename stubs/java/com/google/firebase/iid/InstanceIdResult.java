/*
 * Stand-in for firebase-iid's InstanceIdResult (com.google.firebase.iid). Only the token that
 * LoginActivity reads.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
