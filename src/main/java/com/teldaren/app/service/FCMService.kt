/*
 * Routes data pushes by their type field. incoming_call goes to CallManager, while message, sms
 * and missed_call each build a notification whose tap opens MainActivity with a navigate_to extra.
 * Other types are logged and ignored. Each field falls back to an alternative key and then to a
 * default, so partial payloads still work.
 */
package com.teldaren.app.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.teldaren.app.MainActivity
import com.teldaren.app.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

private const val TAG = "FCMService"

/**
 * Data pushes: an incoming call starts ringing through CallManager; messages and missed calls
 * post a notification that opens the matching tab.
 */
@AndroidEntryPoint
class FCMService : FirebaseMessagingService() {

    @Inject lateinit var callManager: CallManager

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Only the type is logged, not the payload.
        Log.d(TAG, "Push: ${data["type"]}")
        // For the caller number the order is callerNumber, then from, then "Unknown"; a missing
        // callId is passed on as an empty string.
        when (data["type"]) {
            "incoming_call" -> callManager.handleIncomingCall(
                data["callerNumber"] ?: data["from"] ?: "Unknown", data["callId"].orEmpty()
            )
            "message", "sms" -> notify(
                "messages_channel", data["from"] ?: data["sender"].orEmpty(),
                data["body"] ?: data["message"].orEmpty(), "messages"
            )
            "missed_call" -> notify(
                "missed_channel", getString(R.string.call_missed),
                data["callerNumber"] ?: data["from"].orEmpty(), "calls"
            )
        }
    }

    private fun notify(channel: String, title: String, text: String, navigateTo: String) {
        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP drops any activities above an existing MainActivity instead of stacking a
            // new copy on top.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("navigate_to", navigateTo)
        }
        // One request code per tab, so each tab's intent keeps its own extra.
        val pi = PendingIntent.getActivity(
            this, navigateTo.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Missed-call pushes (tab "calls") get the missed-call icon; messages get the chat icon.
        val notification = NotificationCompat.Builder(this, channel)
            .setSmallIcon(if (navigateTo == "calls") android.R.drawable.sym_call_missed else android.R.drawable.sym_action_chat)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()
        // A fresh id per push keeps earlier notifications visible.
        getSystemService(NotificationManager::class.java)?.notify(System.currentTimeMillis().toInt(), notification)
    }
}
