/*
 * Stand-in for the voice SDK's client (com.telnyx.webrtc.sdk.TelnyxClient), which can't be had
 * here; instead of a signalling socket it talks to the in-process VoiceServer. Socket events reach
 * the listener on the main thread, as the SDK's own events do.
 */
package com.telnyx.webrtc.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

/** SIP credentials for credentialLogin; a non-null fcmToken enables push for this login. */
data class CredentialConfig(
    val sipUser: String,
    val sipPassword: String,
    val fcmToken: String? = null,
)

/** Socket events of a TelnyxClient, delivered on the main thread. */
interface TelnyxClientListener {
    fun onLoginSuccessful(sessionId: String) {}
    fun onLoginFailed(message: String) {}
    /** An incoming invite; [call] is in state RINGING. */
    fun onIncomingCall(call: Call, callerNumber: String) {}
    /** A call of this client ended, locally or remotely. */
    fun onCallEnded(callId: UUID) {}
}

class TelnyxClient(@Suppress("UNUSED_PARAMETER") context: Context) {
    var listener: TelnyxClientListener? = null

    @Volatile var isConnected = false
        private set
    @Volatile var isLoggedIn = false
        private set
    @Volatile internal var sipLogin: String? = null
        private set

    private val main = Handler(Looper.getMainLooper())

    fun connect() { isConnected = true }

    fun credentialLogin(config: CredentialConfig) {
        if (!isConnected) return deliver { it.onLoginFailed("Socket not connected") }
        val error = VoiceServer.login(this, config)
        if (error != null) {
            isLoggedIn = false
            return deliver { it.onLoginFailed(error) }
        }
        sipLogin = config.sipUser
        isLoggedIn = true
        val session = UUID.randomUUID().toString()
        deliver { it.onLoginSuccessful(session) }
    }

    /** Starts an outbound call; throws if not logged in. */
    fun newInvite(callerName: String, callerNumber: String, destinationNumber: String, clientState: String): Call {
        val login = sipLogin
        check(isLoggedIn && login != null) { "Not logged in" }
        return VoiceServer.invite(this, login, callerNumber, destinationNumber)
    }

    /** Answers a ringing incoming call of this client; null when there is no such call. */
    fun acceptCall(callId: UUID, destinationNumber: String): Call? =
        if (isLoggedIn) VoiceServer.accept(this, callId) else null

    fun disablePushNotification() { sipLogin?.let { VoiceServer.disablePush(it) } }

    /** Logs out and ends this client's calls. */
    fun disconnect() {
        VoiceServer.logout(this)
        isLoggedIn = false
        isConnected = false
    }

    internal fun deliver(event: (TelnyxClientListener) -> Unit) {
        main.post { listener?.let(event) }
    }
}
