/*
 * Stand-in for firebase-messaging's FirebaseMessaging (com.google.firebase.messaging). The real one
 * needs Google Play services and Google's servers, which no machine here has. subscribeToTopic
 * records the topic in the running application's SharedPreferences file
 * "com.google.firebase.messaging.standin", key "topics" (a string set).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final String PREFS_NAME = "com.google.firebase.messaging.standin";
    private static final String KEY_TOPICS = "topics";

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    // The real library finds the application through its own start-up provider; the stand-in asks
    // the framework for the running application.
    public static FirebaseMessaging getInstance() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return new FirebaseMessaging(application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }

    public void subscribeToTopic(String topic) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<String>()));
        topics.add(topic);
        prefs.edit().putStringSet(KEY_TOPICS, topics).commit();
    }
}
