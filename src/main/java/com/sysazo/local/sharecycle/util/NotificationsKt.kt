/*
 * Posts an auto-cancelling notification for a NotificationItem on the NEWS channel id, which must
 * already be registered by createNotificationChannels for the notification to appear on API 26 and
 * above.
 */
@file:JvmName("NotificationsKt")

package com.sysazo.local.sharecycle.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.domain.data.notification.NotificationItem

fun showNotification(
    context: Context,
    contentIntent: PendingIntent,
    notificationItem: NotificationItem
) {
    // PRIORITY_HIGH only applies below API 26; on newer versions the NEWS channel's importance
    // decides how loudly it shows.
    val notificationBuilder = NotificationCompat.Builder(
                                context, NotificationChannel2.NEWS.getName()
                            )
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.notification_icon)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setColor(ContextCompat.getColor(context, R.color.primary_color))
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
            .setContentTitle(notificationItem.title)
            .setContentText(notificationItem.message)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
    val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Reusing an item id replaces the earlier notification with that id instead of adding another
    // one.
    notificationManager.notify(notificationItem.id, notificationBuilder.build())
}
