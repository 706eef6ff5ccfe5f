/*
 * Stand-in for firebase-messaging's RemoteMessage (com.google.firebase.messaging). Only the data
 * map, given to the constructor by whoever delivers the message.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
