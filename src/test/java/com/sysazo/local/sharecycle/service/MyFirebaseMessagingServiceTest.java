/*
 * Builds a Firebase RemoteMessage holding only data keys (title, message, optionally url) and
 * passes it straight to onMessageReceived of a service that Robolectric created. The test then
 * inspects what the shadow NotificationManager recorded. setUp makes a fresh service for each
 * test, and onlyNotification fails unless exactly one notification was posted. With a url, the tap
 * opens that URI as an ACTION_VIEW intent. Without one, the tap opens MapActivity explicitly and
 * carries no data.
 */
package com.sysazo.local.sharecycle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;
import com.sysazo.local.sharecycle.util.NotificationChannel2;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push data message handed to the app's messaging service as Firebase would: the notification it posts on the news
 * channel and where its tap leads.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private Context app;
    private NotificationManager notificationManager;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setupService builds the service and runs its onCreate, so onMessageReceived runs on a
        // created service as it would when Firebase delivers the message.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @Test
    public void dataMessagePostsNewsNotificationWhoseTapOpensUrl() {
        // The deep link carries a percent-encoded web address. The tap intent's data is compared
        // as a parsed Uri, so the encoding must come through unchanged.
        String url = "sharecycle://webview?url=https%3A%2F%2Fexample.com%2Fnews%2F1";
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Maintenance")
                .addData("message", "Ports in Shinjuku closed tonight")
                .addData("url", url)
                .build());

        Notification notification = onlyNotification();
        // The channel id equals the NEWS entry's name, and the next line requires that channel to
        // be registered with the manager, not just named on the notification.
        assertEquals(NotificationChannel2.NEWS.getName(), notification.getChannelId());
        assertTrue(notificationManager.getNotificationChannel(notification.getChannelId()) != null);
        assertEquals("Maintenance", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ports in Shinjuku closed tonight", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent wrapped in the content PendingIntent. isActivityIntent
        // shows that the PendingIntent was made for starting an activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse(url), tap.getData());
    }

    @Test
    public void dataMessageWithoutUrlOpensMapActivity() {
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Hello")
                .addData("message", "New ports added")
                .build());

        Notification notification = onlyNotification();
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The intent names MapActivity as its component, and it carries no URI because the message
        // had no url key.
        assertEquals(MapActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(tap.getData());
    }

    private Notification onlyNotification() {
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        // Exactly one notification: none, or a duplicate post, fails here.
        assertEquals(1, posted.size());
        return posted.get(0);
    }
}
