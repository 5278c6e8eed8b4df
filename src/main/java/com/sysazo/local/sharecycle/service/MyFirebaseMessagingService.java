/*
 * Turns push data messages into notifications. onMessageReceived passes a non-empty data map to
 * showNotification. showNotification posts a notification only when both title and message are
 * present and non-empty. Tapping it opens the message's url with ACTION_VIEW, or MapActivity when
 * there is no url. The token and deleted-message callbacks only log.
 */
package com.sysazo.local.sharecycle.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sysazo.local.sharecycle.domain.data.notification.NotificationItem;
import com.sysazo.local.sharecycle.ui.activity.MapActivity;
import com.sysazo.local.sharecycle.util.NotificationsKt;

import java.util.Map;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final Companion companion = new Companion(null);

    private void showNotification(Map<String, String> data) {
        String title = data.get("title");
        String message = data.get("message");
        // A null or empty title or message drops the message without any notification.
        if (!(title == null || title.length() == 0) && !(message == null || message.length() == 0)) {
            String url = data.get("url");
            // Uri.parse does not validate, so any non-null url string yields an ACTION_VIEW
            // intent.
            Uri parse = url != null ? Uri.parse(url) : null;
            Intent intent = parse != null ? new Intent(Intent.ACTION_VIEW, parse) : new Intent(this, MapActivity.class);
            // Request code 0 and no flags mean a later message with an equal intent gets back the
            // existing PendingIntent rather than a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
            NotificationItem notification = new NotificationItem(0, title, message, 1, null);
            Intrinsics.checkExpressionValueIsNotNull(contentIntent, "contentIntent");
            NotificationsKt.showNotification(this, contentIntent, notification);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("fcm", "onDeletedMessages");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("fcm", "onMessageReceived");
        // Messages with an empty data map are only logged.
        if (remoteMessage != null && !remoteMessage.getData().isEmpty()) {
            Map<String, String> map = remoteMessage.getData();
            Intrinsics.checkExpressionValueIsNotNull(map, "it.data");
            showNotification(map);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("fcm", "onNewToken");
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }
    }
}
