package com.zenrarex.societysecurity.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.view_visitor.DocListActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the society's push messages. Each one is passed on as the JSON {"data":{...}} that
 * DocListActivity parses: as the local broadcast "pushNotification" (extra "message"), and as
 * notification 0, whose tap opens DocListActivity with Class = "A" and json_data. The alert sound
 * plays through mPlayer, which DocListActivity stops and clears.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 0;
    private static final String[] DATA_KEYS = {"title", "message", "SocietyId", "MemberId", "VisitorInOutRndId",
            "VisitorDetailRndId", "VisitorDetailId", "GuardId", "ActionValue", "image", "timestamp"};

    public static MediaPlayer mPlayer;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> messageData = remoteMessage.getData();

        // A key the message lacks stays absent: put() with a null value adds nothing.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            for (String key : DATA_KEYS) {
                data.put(key, messageData.get(key));
            }
            json.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }

        Intent pushNotification = new Intent(Config.PUSH_NOTIFICATION);
        pushNotification.putExtra("message", json.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        showNotification(messageData.get("title"), messageData.get("message"), json.toString());
        playNotificationSound();
    }

    private void showNotification(String title, String message, String jsonData) {
        Intent intent = new Intent(this, DocListActivity.class);
        intent.putExtra("Class", "A");
        intent.putExtra("json_data", jsonData);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Config.NOTIFICATION_CHANNEL_ID, Config.CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            // The alert sound is mPlayer's, not the channel's.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Config.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    // One player for the alert sound: a new message replays it. MediaPlayer.create returns null
    // when the sound cannot be loaded.
    private void playNotificationSound() {
        if (mPlayer == null) {
            mPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (mPlayer != null) {
            mPlayer.start();
        }
    }
}
