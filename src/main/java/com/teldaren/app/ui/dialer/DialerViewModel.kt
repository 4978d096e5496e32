/*
 * Keeps the dialer screen's state in one StateFlow and forwards call actions to CallManager. Each
 * edit replaces the whole DialerUiState through copy, so collectors of state see every change as a
 * new value. Outgoing calls need setSelectedNumber to have been called first. connectTelnyx and
 * loadCallLogs run in viewModelScope and read from CallRepository, and loadCallLogs also updates
 * callLogs and isLoading.
 */
package com.teldaren.app.ui.dialer

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.repository.CallRepository
import com.teldaren.app.service.CallManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DialerViewModel @Inject constructor(
    private val callRepository: CallRepository,
    val callManager: CallManager
) : ViewModel() {

    /**
     * Only this class writes this flow; the UI reads the read-only view below.
     */
    private val _state = MutableStateFlow(DialerUiState())
    val state: StateFlow<DialerUiState> = _state.asStateFlow()

    fun appendDigit(digit: String) {
        // Plain concatenation with no validation, so appending "1" then "2" yields "12".
        _state.value = _state.value.copy(dialedNumber = _state.value.dialedNumber + digit)
    }

    /** Appends arbitrary text to the dialed number. */
    fun insertText(text: String) {
        _state.value = _state.value.copy(dialedNumber = _state.value.dialedNumber + text)
    }

    fun deleteDigit() {
        val current = _state.value.dialedNumber
        // The guard leaves an empty number unchanged, while "123" becomes "12".
        if (current.isNotEmpty()) {
            _state.value = _state.value.copy(dialedNumber = current.dropLast(1))
        }
    }

    fun setDialed(number: String) {
        // Replaces the whole dialed number rather than appending to it.
        _state.value = _state.value.copy(dialedNumber = number)
    }

    fun setSelectedNumber(number: String) {
        _state.value = _state.value.copy(selectedNumber = number)
    }

    /**
     * Places an outgoing call through [CallManager] from the selected number to
     * [destination], or to the dialed number when no destination is given.
     * Does nothing without a selected number or with a blank destination.
     */
    fun makeCall(destination: String? = null) {
        // An explicit destination wins even when dialed text exists, and null falls back to the
        // dialed number.
        val dest = destination ?: _state.value.dialedNumber
        val from = _state.value.selectedNumber
        if (from == null || dest.isBlank()) return
        callManager.makeCall("", from, dest)
    }

    /**
     * These are direct pass-throughs to CallManager that change no state in this class.
     */
    fun answerCall() = callManager.answerCall()
    fun endCall() = callManager.endCall()
    fun toggleMute() = callManager.toggleMute()
    fun toggleSpeaker() = callManager.toggleSpeaker()
    fun sendDtmf(digit: String) = callManager.sendDtmf(digit)

    /** Fetches SIP credentials and starts the call service with them. */
    fun connectTelnyx() {
        viewModelScope.launch {
            // The service starts only on success; a failure is just logged.
            callRepository.getSipCredentials().onSuccess {
                callManager.startService(it.login, it.password)
            }.onFailure {
                Log.e("DialerVM", "Failed to get SIP credentials: ${it.message}")
            }
        }
    }

    fun loadCallLogs() {
        viewModelScope.launch {
            // isLoading is set before the request and cleared on both outcomes, and a failure
            // keeps the previous callLogs.
            _state.value = _state.value.copy(isLoading = true)
            callRepository.getCallLogs().onSuccess { logs ->
                _state.value = _state.value.copy(callLogs = logs, isLoading = false)
            }.onFailure {
                _state.value = _state.value.copy(isLoading = false)
            }
        }
    }
}
