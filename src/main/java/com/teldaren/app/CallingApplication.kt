/*
 * Registers the app's notification channels once per process start, from Application.onCreate
 * after the superclass call, so a notification posted later under one of these channel ids finds
 * its channel. The Hilt annotation makes this class the root of dependency injection.
 */
package com.teldaren.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class CallingApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // If the service is unavailable, the method returns and no channel is created.
        val manager = getSystemService(NotificationManager::class.java) ?: return

        // Notifications must name one of these ids. Calls and messages get high importance, missed
        // gets default and the active channel gets low.
        val channels = listOf(
            NotificationChannel(
                "calls_channel",
                getString(R.string.notif_channel_calls),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = getString(R.string.notif_channel_calls)
                setSound(null, null)
            },
            NotificationChannel(
                "messages_channel",
                getString(R.string.notif_channel_messages),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = getString(R.string.notif_channel_messages)
            },
            NotificationChannel(
                "missed_channel",
                getString(R.string.notif_channel_missed),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = getString(R.string.notif_channel_missed)
            },
            NotificationChannel(
                "calling_channel",
                getString(R.string.notif_channel_active),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = getString(R.string.notif_channel_active)
                setSound(null, null)
            }
        )

        // Re-creating an existing id only updates its name and description; importance and sound
        // stay as first set or as the user changed them.
        channels.forEach { manager.createNotificationChannel(it) }
    }
}
