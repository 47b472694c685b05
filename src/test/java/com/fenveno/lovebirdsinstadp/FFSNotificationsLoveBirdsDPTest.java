/*
 * Feeds messages to FFSNotificationsLoveBirdsDP as intents carrying the message's extras and
 * checks what the notification manager holds afterwards. A message with a title and body posts
 * them with the app's small icon on the app's channel. A message with no title gets the app name.
 * A message with only data keys posts nothing. POST_NOTIFICATIONS is granted before each test.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FFSNotificationsLoveBirdsDPTest extends AppTestCase {
    private NotificationManager manager;

    @Before
    public void grant() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** As the host delivers a message: an intent with the message's extras to the service. */
    private void deliver(String... extras) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < extras.length; i += 2) {
            // Extras are read as key/value pairs, so an odd count would throw
            // ArrayIndexOutOfBoundsException on the last key.
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // buildService only creates the service; onStartCommand is then called by hand, with start
        // id 1, so the intent actually reaches the service.
        Robolectric.buildService(FFSNotificationsLoveBirdsDP.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    @Test
    public void aMessageWithTitleAndBodyPostsThatNotificationOnTheAppsChannel() {
        // The gcm.notification. keys are the ones the service is expected to read as the message's
        // title and body.
        deliver("gcm.notification.title", "New frames", "gcm.notification.body", "Twelve love frames");

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New frames", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Twelve love frames", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertEquals(context.getString(R.string.app_name_channel), notification.getChannelId());
        // The channel named on the notification must also exist on the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void aMessageWithoutTitleGetsTheAppName() {
        deliver("gcm.notification.body", "Twelve love frames");

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aMessageWithoutNotificationPostsNone() {
        // A message with only a data key carries no notification part.
        deliver("offer", "frames");

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
