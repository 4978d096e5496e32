/*
 * Handles the Answer and Decline buttons on the incoming-call notification that CallManager posts.
 * Each broadcast first removes that notification. Answering then calls CallManager.answerCall and
 * brings MainActivity forward, and declining ends the call through declineCall. Any other action
 * only dismisses the notification.
 */
package com.teldaren.app.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.teldaren.app.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CallActionReceiver : BroadcastReceiver() {

    @Inject lateinit var callManager: CallManager

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("CallAction", "Received: ${intent.action}")

        // Dismiss the call notification
        val nm = context.getSystemService(NotificationManager::class.java)
        // 2001 is the same id CallManager uses to post and cancel the incoming-call notification.
        nm?.cancel(2001)

        when (intent.action) {
            ACTION_ANSWER -> {
                callManager.answerCall()
                // Open the app
                val activityIntent = Intent(context, MainActivity::class.java).apply {
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                context.startActivity(activityIntent)
            }
            ACTION_DECLINE -> callManager.declineCall()
        }
    }

    companion object {
        const val ACTION_ANSWER  = "com.teldaren.app.ACTION_ANSWER"
        const val ACTION_DECLINE = "com.teldaren.app.ACTION_DECLINE"
    }
}
