/*
 * Stand-in for firebase-messaging's FirebaseMessagingService (com.google.firebase.messaging). The
 * real one is fed by Google Play services, which no machine here has: here the host (a test, or
 * whatever stands in for the push server) calls onMessageReceived with a RemoteMessage built from
 * the message's data map.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
