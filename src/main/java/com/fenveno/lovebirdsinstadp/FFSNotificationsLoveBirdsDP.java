/*
 * Posts incoming push notifications on the app_name_channel channel and uses the app name for a
 * missing title or body. The notification is built before the permission check but posted only
 * when POST_NOTIFICATIONS is granted.
 */
package com.fenveno.lovebirdsinstadp;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Turns each incoming message into a local notification. Messages without a notification part are
 * ignored.
 */
public class FFSNotificationsLoveBirdsDP extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Data-only messages have no notification part and end here.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        String title = getResources().getString(R.string.app_name);
        if (remoteMessage.getNotification().getTitle() != null) {
            title = remoteMessage.getNotification().getTitle();
        }
        String body = getResources().getString(R.string.app_name);
        if (remoteMessage.getNotification().getBody() != null) {
            body = remoteMessage.getNotification().getBody();
        }
        showNotification(title, body);
    }

    public void showNotification(String title, String body) {
        // The channel id comes from a string resource, and on Android 8 and later a channel with
        // that id must exist for the notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getResources().getString(R.string.app_name_channel));
        // BigTextStyle shows the whole body when expanded; auto-cancel removes the notification
        // once it is tapped.
        builder.setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The id is always 0, so each new notification replaces the one before it.
        notificationManager.notify(0, builder.build());
    }
}
