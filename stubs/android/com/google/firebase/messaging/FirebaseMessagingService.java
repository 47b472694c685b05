package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging: the service that receives messages. As on a device,
 * a message arrives as an intent with action {@link #ACTION_MESSAGING_EVENT}; its extras become
 * a {@link RemoteMessage} handed to {@link #onMessageReceived}, after which the service stops
 * itself for that start. Nothing connects to a server; whoever plays the host starts the
 * service with such an intent.
 */
public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called with each message delivered to the service. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the device's registration token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
