/*
 * Stand-in for the voice SDK's server side (com.telnyx.webrtc.sdk), which can't be had here: an
 * in-process registry of SIP credentials, logged-in clients and calls. A run registers credentials,
 * rings calls in, hangs them up, and observes calls through onCallActive / onCallEnded.
 * Call progress runs on the main thread (Dispatchers.Main); durations use SystemClock.
 */
package com.telnyx.webrtc.sdk

import android.os.SystemClock
import android.util.Log
import com.telnyx.webrtc.sdk.model.CallState
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch

private const val TAG = "VoiceServer"

/** Delay between the steps of an outbound call (NEW -> CONNECTING -> RINGING -> ACTIVE), answered. */
private const val STEP_DELAY_MS = 200L

object VoiceServer {
    /** Called when a call goes ACTIVE: (sipLogin, callId). */
    @Volatile var onCallActive: ((sipLogin: String, callId: UUID) -> Unit)? = null

    /**
     * Called once when a call ends: direction "outbound"/"inbound", status "answered" if it was
     * ever ACTIVE, else "missed"; duration in whole seconds of the ACTIVE part.
     */
    @Volatile var onCallEnded: ((sipLogin: String, direction: String, from: String, to: String,
                                 status: String, durationSeconds: Int) -> Unit)? = null

    private val passwords = ConcurrentHashMap<String, String>()
    private val clients = ConcurrentHashMap<String, TelnyxClient>()
    private val pushTokens = ConcurrentHashMap<String, String>()
    private val calls = ConcurrentHashMap<UUID, Call>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Accepts [login] / [password] for credentialLogin. */
    fun register(login: String, password: String) { passwords[login] = password }

    fun isLoggedIn(login: String): Boolean = clients[login]?.isLoggedIn == true

    /** The push token enabled for [login], or null once push is disabled. */
    fun pushToken(login: String): String? = pushTokens[login]

    /** Any call seen since the last [reset], ended or not. */
    fun call(callId: UUID): Call? = calls[callId]

    /**
     * Rings an inbound call from [callerNumber] in to the client logged in as [sipLogin]; with no
     * such client the call ends at once as missed.
     */
    fun ringIn(sipLogin: String, callerNumber: String, to: String = sipLogin): UUID {
        val client = clients[sipLogin]
        val call = Call(UUID.randomUUID(), client, sipLogin, "inbound", callerNumber, to, CallState.RINGING)
        calls[call.id] = call
        Log.d(TAG, "Ring in ${call.id} from $callerNumber to $sipLogin")
        if (client == null) finish(call) else client.deliver { it.onIncomingCall(call, callerNumber) }
        return call.id
    }

    /** The far end hangs up. */
    fun hangUp(callId: UUID) { calls[callId]?.let(::finish) }

    /** Forgets credentials, clients, push tokens, calls and the hooks. */
    fun reset() {
        calls.values.forEach { it.progress?.cancel() }
        passwords.clear(); clients.clear(); pushTokens.clear(); calls.clear()
        onCallActive = null; onCallEnded = null
    }

    internal fun login(client: TelnyxClient, config: CredentialConfig): String? {
        client.sipLogin?.let { clients.remove(it, client) }
        if (passwords[config.sipUser] != config.sipPassword) {
            Log.w(TAG, "Login refused for ${config.sipUser}")
            return "Authentication failed"
        }
        clients[config.sipUser] = client
        config.fcmToken?.let { pushTokens[config.sipUser] = it }
        return null
    }

    internal fun logout(client: TelnyxClient) {
        val login = client.sipLogin ?: return
        clients.remove(login, client)
        calls.values.filter { it.client === client }.forEach(::finish)
    }

    internal fun disablePush(login: String) { pushTokens.remove(login) }

    internal fun invite(client: TelnyxClient, login: String, from: String, to: String): Call {
        val call = Call(UUID.randomUUID(), client, login, "outbound", from, to, CallState.NEW)
        calls[call.id] = call
        call.progress = scope.launch {
            delay(STEP_DELAY_MS)
            if (!call.state.compareAndSet(CallState.NEW, CallState.CONNECTING)) return@launch
            delay(STEP_DELAY_MS)
            if (!call.state.compareAndSet(CallState.CONNECTING, CallState.RINGING)) return@launch
            delay(STEP_DELAY_MS)
            activate(call)
        }
        return call
    }

    internal fun accept(client: TelnyxClient, callId: UUID): Call? {
        val call = calls[callId]?.takeIf { it.client === client && it.direction == "inbound" } ?: return null
        activate(call)
        return call.takeIf { it.state.value == CallState.ACTIVE }
    }

    internal fun endCall(callId: UUID) { calls[callId]?.let(::finish) }

    private fun activate(call: Call) {
        if (!call.state.compareAndSet(CallState.RINGING, CallState.ACTIVE)) return
        call.activeAt = SystemClock.elapsedRealtime()
        Log.d(TAG, "Call ${call.id} active")
        onCallActive?.invoke(call.sipLogin, call.id)
    }

    private fun finish(call: Call) {
        if (call.state.getAndUpdate { CallState.DONE } == CallState.DONE) return
        call.progress?.cancel()
        val answered = call.activeAt > 0
        val seconds = if (answered) ((SystemClock.elapsedRealtime() - call.activeAt) / 1000).toInt() else 0
        Log.d(TAG, "Call ${call.id} done (${if (answered) "answered" else "missed"}, ${seconds}s)")
        onCallEnded?.invoke(call.sipLogin, call.direction, call.from, call.to,
            if (answered) "answered" else "missed", seconds)
        call.client?.deliver { it.onCallEnded(call.id) }
    }
}
