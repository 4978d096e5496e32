/*
 * Runs the SIP session. An ACTION_CONNECT start promotes the service to the foreground and logs in
 * with the sip_user and sip_pass extras, and the client listener forwards login results, invites
 * and call ends to the shared CallManager. The live client is also handed to
 * CallManager.telnyxClient so calls can use it. instance lets the static disablePushAndStop reach
 * the running service, and release undoes both the client and the CallManager link.
 */
package com.teldaren.app.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.teldaren.app.MainActivity
import com.teldaren.app.R
import com.telnyx.webrtc.sdk.Call
import com.telnyx.webrtc.sdk.CredentialConfig
import com.telnyx.webrtc.sdk.TelnyxClient
import com.telnyx.webrtc.sdk.TelnyxClientListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject

private const val TAG = "TelnyxCallService"

/**
 * Foreground service that keeps the SIP client logged in. It hands incoming invites and call ends
 * to CallManager and reports the login result through CallManager.setConnected.
 */
@AndroidEntryPoint
class TelnyxCallService : Service() {

    @Inject lateinit var callManager: CallManager

    private var client: TelnyxClient? = null
    /**
     * Compared on each start, so the same login is not repeated.
     */
    private var sipUser: String? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Set so that disablePushAndStop can reach this service; cleared in onDestroy.
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any other action, or a null intent, does nothing and asks the system not to restart the
        // service.
        if (intent?.action != ACTION_CONNECT) return START_NOT_STICKY
        // The service is promoted before the credentials are checked, so every connect start calls
        // startForeground.
        startInForeground()
        val user = intent.getStringExtra("sip_user")
        val pass = intent.getStringExtra("sip_pass")
        if (user.isNullOrEmpty() || pass.isNullOrEmpty()) {
            Log.e(TAG, "Missing SIP credentials")
            callManager.setConnected(false)
            return START_NOT_STICKY
        }
        // A repeated start for the same login keeps the existing session (and any call on it).
        if (user == sipUser && client?.isLoggedIn == true) return START_REDELIVER_INTENT
        connect(user, pass)
        // If the system kills the service, redelivery restarts it with the same intent,
        // credentials included.
        return START_REDELIVER_INTENT
    }

    private fun connect(user: String, pass: String) {
        // The old session is dropped before the new one replaces it.
        client?.disconnect()
        sipUser = user
        val c = TelnyxClient(applicationContext)
        c.listener = object : TelnyxClientListener {
            override fun onLoginSuccessful(sessionId: String) {
                Log.d(TAG, "Logged in as $user")
                callManager.setConnected(true)
            }

            override fun onLoginFailed(message: String) {
                Log.e(TAG, "Login failed: $message")
                callManager.setConnected(false)
            }

            override fun onIncomingCall(call: Call, callerNumber: String) {
                // Invites without a call id are dropped.
                val id = call.callId ?: return
                Log.d(TAG, "Incoming invite from $callerNumber")
                callManager.handleIncomingFromService(id, callerNumber, call)
            }

            override fun onCallEnded(callId: UUID) {
                // Only the current call, and only once: CallManager may already have cleaned up
                // from the call's own DONE state.
                val s = callManager.callState.value
                if (s.callId == callId && s.state != AppCallState.ENDED && s.state != AppCallState.IDLE) {
                    callManager.handleCallEnded()
                }
            }
        }
        client = c
        callManager.telnyxClient = c
        // Reported as not connected until onLoginSuccessful says otherwise.
        callManager.setConnected(false)
        // The push token is read only if it is already available; any failure gives null, and the
        // login goes ahead without it.
        val fcmToken = runCatching { FirebaseMessaging.getInstance().token.result }.getOrNull()
        c.connect()
        c.credentialLogin(CredentialConfig(user, pass, fcmToken))
    }

    private fun startInForeground() {
        val pi = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, "calling_channel")
            .setSmallIcon(android.R.drawable.ic_menu_call)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Ready for calls")
            .setContentIntent(pi)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        try {
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
        } catch (e: Exception) {
            // A refused promotion is only logged, and the connect still goes ahead.
            Log.e(TAG, "startForeground failed: ${e.message}")
        }
    }

    private fun release() {
        client?.let { c ->
            c.disconnect()
            // Unlinks CallManager only from this client, leaving a newer client in place.
            if (callManager.telnyxClient === c) callManager.telnyxClient = null
        }
        client = null
        sipUser = null
        callManager.setConnected(false)
    }

    override fun onDestroy() {
        release()
        // Cleared only while it still points at this service.
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        const val ACTION_CONNECT = "ACTION_CONNECT"
        private const val NOTIFICATION_ID = 1001

        @Volatile private var instance: TelnyxCallService? = null

        /**
         * Logout: turns off push for this login, disconnects, marks the app not connected and
         * stops the service.
         */
        fun disablePushAndStop(context: Context) {
            instance?.let { s ->
                s.client?.disablePushNotification()
                s.release()
            }
            // The service is stopped even when no instance is running.
            context.stopService(Intent(context, TelnyxCallService::class.java))
            Log.d(TAG, "Push disabled, service stopped")
        }
    }
}
