/*
 * Stand-in for the voice SDK's call (com.telnyx.webrtc.sdk.Call), which can't be had here; no
 * media flows. Its state is driven by the in-process VoiceServer, and the controls only flip flags
 * or record what was sent, so a run can read them back.
 */
package com.telnyx.webrtc.sdk

import com.telnyx.webrtc.sdk.model.CallState
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class Call internal constructor(
    internal val id: UUID,
    internal val client: TelnyxClient?,
    internal val sipLogin: String,
    /** "outbound" or "inbound", as reported to VoiceServer.onCallEnded. */
    internal val direction: String,
    internal val from: String,
    internal val to: String,
    initial: CallState,
) {
    val callId: UUID? get() = id

    internal val state = MutableStateFlow(initial)
    val callStateFlow: StateFlow<CallState> = state.asStateFlow()

    @Volatile var isMuted = false
        private set
    @Volatile var isOnLoudSpeaker = false
        private set

    private val tones = CopyOnWriteArrayList<String>()
    /** DTMF tones sent on this call, in order. */
    val dtmfSent: List<String> get() = tones.toList()

    /** SystemClock.elapsedRealtime() when the call went ACTIVE, 0 if it never did. */
    @Volatile internal var activeAt = 0L
    internal var progress: Job? = null

    fun endCall(callId: UUID) = VoiceServer.endCall(callId)

    fun onMuteUnmutePressed() { isMuted = !isMuted }

    fun onLoudSpeakerPressed() { isOnLoudSpeaker = !isOnLoudSpeaker }

    fun dtmf(callId: UUID, tone: String) {
        if (callId == id && state.value != CallState.DONE) tones += tone
    }
}
