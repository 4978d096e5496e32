/*
 * Keeps the app's single call session: it places outbound calls through the SDK client, takes
 * incoming calls from a push message (handleIncomingCall) or from the service's SDK invite
 * (handleIncomingFromService), and publishes everything as ActiveCallInfo in callState. A push can
 * arrive first and set RINGING with no call object; the later SDK invite then only links the
 * object, and answering waits for that link. Once a call object exists, observeCallState maps its
 * state flow onto AppCallState. cleanupCall tears down the ringtone, audio, timer and
 * notification, shows ENDED for two seconds, then returns to IDLE. All coroutines run on the main
 * dispatcher.
 */
package com.teldaren.app.service

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log

import com.telnyx.webrtc.sdk.Call
import com.telnyx.webrtc.sdk.TelnyxClient
import com.telnyx.webrtc.sdk.model.CallState

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG = "CallManager"

@Singleton
class CallManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Set from outside; makeCall refuses to dial while it is null or while isConnected is false.
     */
    var telnyxClient: TelnyxClient? = null
    /**
     * The call object and id for the current call are both null between calls, and the object
     * stays null while a push-only ring waits for the SDK invite.
     */
    private var activeCallObj: Call? = null
    private var activeCallUUID: UUID? = null
    private var ringtonePlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    /**
     * The main dispatcher keeps flow updates and audio calls on the main thread, and the
     * SupervisorJob keeps one failed child from cancelling the timer or the other jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _callState = MutableStateFlow(ActiveCallInfo())
    val callState: StateFlow<ActiveCallInfo> = _callState.asStateFlow()

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    /**
     * Looked up on first use; if it is null, each audio call below does nothing.
     */
    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    /**
     * Connection flag; makeCall checks it before dialling.
     */
    fun setConnected(connected: Boolean) { _isConnected.value = connected }

    /**
     * Called from service — sets up call object + notification.
     * If FCM fast path already set state to RINGING, updates with call object.
     * If FCM didn't arrive, creates full ringing state.
     */
    fun handleIncomingFromService(callId: UUID, callerNumber: String, call: Call?) {
        // The push path already rang but had no call object, so this only adopts the SDK's id and
        // object and starts observing, without a second ringtone or notification.
        if (_callState.value.state == AppCallState.RINGING && activeCallObj == null) {
            // FCM already set RINGING (no call object) — now add the real call object
            Log.d(TAG, "SDK INVITE — linking call object (FCM already ringing)")
            activeCallUUID = callId
            activeCallObj = call
            if (call != null) observeCallState(call)
            return
        }
        // Any other non-idle state, including RINGING that already has an object, means a call is
        // in progress, so the invite is dropped.
        if (_callState.value.state != AppCallState.IDLE) return

        // Invites within 5000 ms of the last cleanup are ignored. For example, if a call ended at
        // 10000 ms, an invite at 13000 ms (3000 ms later) is dropped. lastCallEndTime starts at 0,
        // so the first call is never debounced.
        val timeSinceEnd = System.currentTimeMillis() - lastCallEndTime
        if (timeSinceEnd < 5000) {
            Log.d(TAG, "Incoming call debounced — too soon after last call end")
            return
        }

        Log.d(TAG, "Incoming call from SDK: $callerNumber")
        activeCallUUID = callId
        activeCallObj = call
        // Here callControlId is the UUID as text, whereas the push path keeps the raw id string.
        _callState.value = ActiveCallInfo(
            callId = callId,
            callerNumber = callerNumber,
            callControlId = callId.toString(),
            direction = CallDirection.INBOUND,
            state = AppCallState.RINGING
        )
        startRingtone()
        if (call != null) observeCallState(call)
        showIncomingCallNotification(callerNumber)
    }

    /**
     * Cleans up the current call.
     */
    fun handleCallEnded() {
        cleanupCall()
    }

    /**
     * Passes the SIP credentials as extras on an ACTION_CONNECT intent and starts the call service
     * in the foreground; any failure is only logged.
     */
    fun startService(sipUser: String, sipPass: String) {
        try {
            val intent = Intent(context, TelnyxCallService::class.java).apply {
                action = TelnyxCallService.ACTION_CONNECT
                putExtra("sip_user", sipUser)
                putExtra("sip_pass", sipPass)
            }
            context.startForegroundService(intent)
            Log.d(TAG, "TelnyxCallService started")
        } catch (e: Exception) {
            Log.e(TAG, "Start service failed: ${e.message}")
        }
    }

    // ─── Outbound Call ──────────────────────────────────────────────────────

    fun makeCall(callerName: String, localNumber: String, destination: String) {
        // The emergency check runs on both the digits-only form and the raw input. "9-1-1" becomes
        // "911" and is refused, while "+1 911" becomes "1911" and is not in the set. A refused
        // number resets the state to idle.
        val cleaned = destination.replace(Regex("[^0-9]"), "")
        if (cleaned in EMERGENCY_NUMBERS || destination in EMERGENCY_NUMBERS) {
            Log.w(TAG, "Emergency call blocked: $destination")
            _callState.value = ActiveCallInfo()
            return
        }

        val client = telnyxClient
        // When not connected, the state is left untouched and nothing is dialled.
        if (client == null || !_isConnected.value) {
            Log.e(TAG, "Cannot call — not connected")
            return
        }

        // Clear any previous call state before starting new call
        stopTimer()
        _callState.value = ActiveCallInfo(
            callerNumber = destination, localNumber = localNumber,
            direction = CallDirection.OUTBOUND, state = AppCallState.CONNECTING
        )

        try {
            // Audio is switched to call mode before the invite is sent.
            setupCallAudio()
            // An empty caller name is sent as "CallNow", and the client state is a prefix plus the
            // current epoch milliseconds.
            val call = client.newInvite(
                callerName = callerName.ifEmpty { "CallNow" },
                callerNumber = localNumber,
                destinationNumber = destination,
                clientState = "callnow-${System.currentTimeMillis()}"
            )
            activeCallObj = call
            activeCallUUID = call.callId
            // The id is known only after newInvite returns, so it is copied into the
            // already-published CONNECTING state.
            _callState.value = _callState.value.copy(
                callId = call.callId, callControlId = call.callId?.toString()
            )
            observeCallState(call)
            Log.d(TAG, "Call initiated to $destination")
        } catch (e: Exception) {
            Log.e(TAG, "makeCall failed: ${e.message}", e)
            // On failure the UI sees ENDED for 1500 ms, then a fresh idle state.
            _callState.value = _callState.value.copy(state = AppCallState.ENDED)
            scope.launch { delay(1500); _callState.value = ActiveCallInfo() }
        }
    }

    // ─── Incoming Call (from FCM) ───────────────────────────────────────────

    fun handleIncomingCall(callerNumber: String, callId: String) {
        // Push path: the call is ignored unless the state is idle and at least 5000 ms have passed
        // since the last call end, the same rules as handleIncomingFromService.
        if (_callState.value.state != AppCallState.IDLE) {
            Log.d(TAG, "Incoming call from FCM skipped — already ringing/active")
            return
        }
        val timeSinceEnd = System.currentTimeMillis() - lastCallEndTime
        if (timeSinceEnd < 5000) {
            Log.d(TAG, "Incoming call from FCM debounced")
            return
        }

        Log.d(TAG, "Incoming call from FCM: $callerNumber")
        // A callId that is not a UUID gets a random UUID. callControlId still keeps the original
        // string.
        val uuid = runCatching { UUID.fromString(callId) }.getOrDefault(UUID.randomUUID())
        // No call object is set here, so activeCallObj stays null until handleIncomingFromService
        // links one; answerCall waits for that link.
        _callState.value = ActiveCallInfo(
            callId = uuid, callerNumber = callerNumber, callControlId = callId,
            direction = CallDirection.INBOUND, state = AppCallState.RINGING
        )
        startRingtone()
        showIncomingCallNotification(callerNumber)
    }

    fun answerCall() {
        // Ringing stops before any accept attempt, so it does not play through the wait.
        stopRingtone()
        setupCallAudio()
        // Accepts at once if the call object is already linked.
        if (tryAccept()) return
        Log.d(TAG, "Waiting for SDK call object...")
        // Otherwise this shows CONNECTING and polls every 500 ms, up to 16 times (about 8
        // seconds), for the object to be linked; if none arrives, the call is cleaned up.
        _callState.value = _callState.value.copy(state = AppCallState.CONNECTING)
        scope.launch {
            repeat(16) { delay(500); if (tryAccept()) return@launch }
            Log.e(TAG, "Timeout waiting for SDK — answer failed")
            cleanupCall()
        }
    }

    /**
     * Needs an id, from activeCallUUID or else the published callId, plus a linked call object; if
     * either is missing it returns false so answerCall keeps polling. On acceptance, a returned
     * call replaces the stored object and is observed, the state goes ACTIVE with the counter at
     * zero, and the timer starts. An exception also returns false.
     */
    private fun tryAccept(): Boolean {
        val id = activeCallUUID ?: _callState.value.callId ?: return false
        activeCallObj ?: return false
        return try {
            val call = telnyxClient?.acceptCall(id, id.toString())
            if (call != null) { activeCallObj = call; observeCallState(call) }
            _callState.value = _callState.value.copy(state = AppCallState.ACTIVE, durationSeconds = 0)
            startTimer()
            Log.d(TAG, "Call answered: $id")
            true
        } catch (e: Exception) {
            Log.e(TAG, "tryAccept failed: ${e.message}")
            false
        }
    }

    /**
     * Declining is handled exactly like hanging up.
     */
    fun declineCall() = endCall()

    fun endCall() {
        // Falls back to the published id for push-only ringing. With no call object the SDK
        // hang-up is skipped, and cleanup runs either way.
        val id = activeCallUUID ?: _callState.value.callId
        id?.let {
            try { activeCallObj?.endCall(it) } catch (_: Exception) {}
        }
        cleanupCall()
    }

    // ─── Call Controls ──────────────────────────────────────────────────────

    fun toggleMute() {
        // The new value is derived from the published flag and applied to both the SDK call and
        // the system microphone; SDK errors are swallowed and do not stop the AudioManager update.
        val m = !_callState.value.muted
        _callState.value = _callState.value.copy(muted = m)
        try { activeCallObj?.onMuteUnmutePressed() } catch (_: Exception) {}
        audioManager?.setMicrophoneMute(m)
    }

    fun toggleSpeaker() {
        // Same pattern as toggleMute, applied to the loudspeaker.
        val s = !_callState.value.speakerOn
        _callState.value = _callState.value.copy(speakerOn = s)
        try { activeCallObj?.onLoudSpeakerPressed() } catch (_: Exception) {}
        audioManager?.isSpeakerphoneOn = s
    }

    fun sendDtmf(digit: String) {
        // Sends only when activeCallUUID is set, so digits typed during push-only ringing are
        // dropped.
        val id = activeCallUUID ?: return
        try { activeCallObj?.dtmf(id, digit) } catch (_: Exception) {}
    }

    // ─── State Observation ──────────────────────────────────────────────────

    private var callStateJob: Job? = null

    /**
     * Cancels the previous collector first, so only the newest call object drives callState.
     */
    private fun observeCallState(call: Call) {
        callStateJob?.cancel()
        callStateJob = scope.launch {
            call.callStateFlow.collect { state ->
                Log.d(TAG, "CallState: ${state::class.simpleName}")
                // NEW and CONNECTING both map to CONNECTING; unlisted SDK states leave callState
                // unchanged.
                when (state) {
                    is CallState.CONNECTING, is CallState.NEW -> {
                        _callState.value = _callState.value.copy(state = AppCallState.CONNECTING)
                    }
                    is CallState.RINGING -> {
                        _callState.value = _callState.value.copy(state = AppCallState.RINGING)
                    }
                    is CallState.ACTIVE -> {
                        // Every ACTIVE event zeroes the counter and restarts the timer.
                        _callState.value = _callState.value.copy(state = AppCallState.ACTIVE, durationSeconds = 0)
                        startTimer()
                    }
                    is CallState.DONE -> {
                        // Remote ended or call failed — update state, then cleanup
                        cleanupCall()
                    }
                    is CallState.ERROR -> {
                        // DONE and ERROR both end in cleanupCall, which also cancels this
                        // collector.
                        Log.e(TAG, "Call error")
                        cleanupCall()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Epoch milliseconds of the last cleanup, read by both incoming paths for the 5000 ms
     * debounce.
     */
    private var lastCallEndTime = 0L

    /**
     * Full cleanup: stop call, reset state, dismiss notification, release audio.
     */
    private fun cleanupCall() {
        // Drops the collector first so later SDK events cannot change state during teardown, then
        // clears the call, records the end time and stops the timer, ringtone and call audio.
        callStateJob?.cancel()
        callStateJob = null
        activeCallObj = null
        activeCallUUID = null
        lastCallEndTime = System.currentTimeMillis()
        stopTimer()
        stopRingtone()
        resetAudio()

        // Dismiss call notification
        try {
            val nm = context.getSystemService(android.app.NotificationManager::class.java)
            // Uses the same 2001 id as the posted notification and CallActionReceiver.
            nm?.cancel(2001)
        } catch (_: Exception) {}

        // Show ENDED briefly, then reset to IDLE
        _callState.value = _callState.value.copy(state = AppCallState.ENDED)
        // ENDED stays visible for 2000 ms, then a fresh ActiveCallInfo brings the state back to
        // IDLE.
        scope.launch { delay(2000); _callState.value = ActiveCallInfo() }
    }

    // ─── Audio ──────────────────────────────────────────────────────────────

    private fun setupCallAudio() {
        audioManager?.apply {
            // Sets communication mode, routes sound to the earpiece and requests transient focus
            // on the voice-call stream; resetAudio undoes all three.
            mode = AudioManager.MODE_IN_COMMUNICATION
            isSpeakerphoneOn = false
            requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    private fun resetAudio() {
        audioManager?.apply {
            mode = AudioManager.MODE_NORMAL
            isSpeakerphoneOn = false
            abandonAudioFocus(null)
        }
    }

    // ─── Ringtone ───────────────────────────────────────────────────────────

    private fun startRingtone() {
        try {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            // Waveform timings alternate off and on: 0 ms off, 500 ms on, 500 ms off. Repeat index
            // 0 loops the pattern until stopRingtone cancels it.
            vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 500, 500), 0))
            // Plays the default ringtone with ringtone usage and looping on; prepare runs
            // synchronously before start, and any exception is only logged.
            ringtonePlayer = MediaPlayer().apply {
                setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build())
                setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                isLooping = true; prepare(); start()
            }
        } catch (e: Exception) { Log.w(TAG, "Ringtone: ${e.message}") }
    }

    private fun stopRingtone() {
        // Each step is guarded and both fields are cleared, so this can be called when nothing is
        // playing, as cleanupCall and answerCall do.
        try { ringtonePlayer?.stop(); ringtonePlayer?.release() } catch (_: Exception) {}
        ringtonePlayer = null
        try { vibrator?.cancel() } catch (_: Exception) {}
        vibrator = null
    }

    // ─── Notifications ──────────────────────────────────────────────────────

    private fun showIncomingCallNotification(callerNumber: String) {
        try {
            val nm = context.getSystemService(android.app.NotificationManager::class.java) ?: return
            // The channel is created only once, with its own sound and vibration turned off
            // because startRingtone supplies both.
            val channelId = "incoming_call_v2"
            if (nm.getNotificationChannel(channelId) == null) {
                val ch = android.app.NotificationChannel(
                    channelId, "Incoming Calls",
                    android.app.NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Incoming call alerts"
                    setSound(null, null)
                    enableVibration(false)
                    lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
                }
                nm.createNotificationChannel(ch)
            }

            val fullIntent = Intent(context, com.teldaren.app.ui.dialer.IncomingCallActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also { it.putExtra("caller_number", callerNumber) }
            // Tapping the notification, or its full-screen launch, opens IncomingCallActivity with
            // the caller number; the request code is the current time truncated to an Int.
            val fullPi = android.app.PendingIntent.getActivity(
                context, System.currentTimeMillis().toInt(), fullIntent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
            )
            // Answer and Decline reach CallActionReceiver as broadcasts carrying its two action
            // strings, with fixed request codes 301 and 302.
            val answerPi = android.app.PendingIntent.getBroadcast(
                context, 301, Intent(context, CallActionReceiver::class.java).apply { action = CallActionReceiver.ACTION_ANSWER },
                android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
            )
            val declinePi = android.app.PendingIntent.getBroadcast(
                context, 302, Intent(context, CallActionReceiver::class.java).apply { action = CallActionReceiver.ACTION_DECLINE },
                android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
            )

            // API 31 and later use the system CallStyle, which takes the decline intent before the
            // answer intent; older versions build an equivalent ongoing, full-screen notification
            // with two plain actions.
            val notification = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                android.app.Notification.Builder(context, channelId)
                    .setSmallIcon(android.R.drawable.ic_menu_call)
                    .setContentIntent(fullPi)
                    .setFullScreenIntent(fullPi, true)
                    .setStyle(
                        android.app.Notification.CallStyle.forIncomingCall(
                            android.app.Person.Builder().setName(callerNumber).setImportant(true).build(),
                            declinePi,
                            answerPi
                        )
                    )
                    .setOngoing(true)
                    .setCategory(android.app.Notification.CATEGORY_CALL)
                    .setVisibility(android.app.Notification.VISIBILITY_PUBLIC)
                    .build()
            } else {
                androidx.core.app.NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(android.R.drawable.ic_menu_call)
                    .setContentTitle("Incoming Call")
                    .setContentText(callerNumber)
                    .setPriority(androidx.core.app.NotificationCompat.PRIORITY_MAX)
                    .setCategory(androidx.core.app.NotificationCompat.CATEGORY_CALL)
                    .setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC)
                    .setFullScreenIntent(fullPi, true)
                    .setContentIntent(fullPi)
                    .setOngoing(true)
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Decline", declinePi)
                    .addAction(android.R.drawable.ic_menu_call, "Answer", answerPi)
                    .build()
            }

            // Posted under 2001, the id that both cleanupCall and CallActionReceiver cancel.
            nm.notify(2001, notification)

            // Acquire wake lock to ensure screen wakes and stays briefly on
            try {
                // The wake lock turns the screen on and expires after 60000 ms; failures here are
                // ignored, and the notification stays posted.
                val pm = context.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager
                @Suppress("DEPRECATION")
                val wl = pm.newWakeLock(
                    android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                    android.os.PowerManager.FULL_WAKE_LOCK or
                    android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "CallNow::Ring"
                )
                wl.acquire(60000L) // 60 seconds max
            } catch (_: Exception) {}

            Log.d(TAG, "Incoming call notification (CallStyle) posted for $callerNumber")
        } catch (e: Exception) { Log.w(TAG, "Notification error: ${e.message}", e) }
    }

    // ─── Timer ──────────────────────────────────────────────────────────────

    private var timerJob: Job? = null

    /**
     * Restarts from zero each time. Every second it adds one to durationSeconds while the state is
     * ACTIVE, and it exits on the first tick that finds any other state; after three ticks of an
     * active call, durationSeconds is 3.
     */
    private fun startTimer() {
        stopTimer()
        timerJob = scope.launch {
            while (true) {
                delay(1000)
                val s = _callState.value
                if (s.state != AppCallState.ACTIVE) break
                _callState.value = s.copy(durationSeconds = s.durationSeconds + 1)
            }
        }
    }

    private fun stopTimer() { timerJob?.cancel(); timerJob = null }

    companion object {
        /**
         * makeCall compares both the digits-only and the raw destination against this set.
         */
        private val EMERGENCY_NUMBERS = setOf("911", "112", "999", "000", "110", "119", "100")
    }
}
