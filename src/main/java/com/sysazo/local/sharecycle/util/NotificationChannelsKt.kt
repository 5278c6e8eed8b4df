/*
 * Registers one system notification channel per NotificationChannel2 constant, only on API 26 and
 * above where channels exist. Each channel uses the constant's getName() as its id, its titleRes
 * string as the visible title, and its importance.
 */
@file:JvmName("NotificationChannelsKt")

package com.sysazo.local.sharecycle.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

@JvmName("createNotificationChannels")
fun Context.initNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel2.values().forEach { notificationChannel ->
            this.createNotificationChannel(notificationChannel)
        }
    }
}

@RequiresApi(Build.VERSION_CODES.O)
private fun Context.createNotificationChannel(channel: NotificationChannel2) {
    val notificationManger =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channelTitle = this.getString(channel.titleRes)
    // Registering an id that already exists updates the channel's title instead of adding a second
    // channel, so calling this on every start does not duplicate channels.
    val notificationChannel =
            NotificationChannel(channel.getName(), channelTitle, channel.importance)
    notificationManger.createNotificationChannel(notificationChannel)
}
