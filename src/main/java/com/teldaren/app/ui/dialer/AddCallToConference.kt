package com.teldaren.app.ui.dialer

import android.content.Context

import androidx.compose.runtime.MutableState

import com.teldaren.app.service.ActiveCallInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addCallToConference(
    context: Context,
    callId: String,
    callState: ActiveCallInfo,
    participantNum: MutableState<String>,
    showAddCall: MutableState<Boolean>
) {
    try {
        // Both steps run on the IO dispatcher because they block on disk and network.
        val token = withContext(Dispatchers.IO) { fetchAuthTokenForConference(context) }
        withContext(Dispatchers.IO) { createConference(token, callId, callState, participantNum) }
        // The dialog closes only once the conference is made; after a failure it stays open with
        // the number, to try again.
        showAddCall.value = false
        participantNum.value = ""
    } catch (e: Exception) {}
}
