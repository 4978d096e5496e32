/*
 * Holds the state for a phone-number screen and turns user actions into NumberRepository calls,
 * each launched in viewModelScope. Each call's success-or-failure result is folded into a new
 * NumbersUiState. Every write replaces the state with a copy, so fields an action does not touch
 * keep their values. The isLoading, isSearching and savingForwarding flags track work in progress,
 * error carries the failure message, and saveSuccess carries a confirmation. Construction starts
 * loading the owned numbers at once.
 */
package com.teldaren.app.ui.numbers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.repository.NumberRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NumbersViewModel @Inject constructor(
    val numberRepository: NumberRepository,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow, and observers get the read-only view below.
     */
    private val _state = MutableStateFlow(NumbersUiState())
    val state: StateFlow<NumbersUiState> = _state.asStateFlow()

    init {
        loadMyNumbers()
    }

    fun loadMyNumbers() {
        viewModelScope.launch {
            // On success the returned list replaces myNumbers wholesale.
            _state.value = _state.value.copy(isLoading = true)
            numberRepository.getMyNumbers().fold(
                onSuccess = { _state.value = _state.value.copy(isLoading = false, myNumbers = it) },
                onFailure = { _state.value = _state.value.copy(isLoading = false, error = it.message) },
            )
        }
    }

    /**
     * Defaults search US numbers with a limit of 20, and null filters go to the repository
     * unchanged. The search uses its own isSearching flag, so it does not touch isLoading or
     * myNumbers.
     */
    fun searchNumbers(
        country: String = "US",
        areaCode: String? = null,
        state: String? = null,
        city: String? = null,
        contains: String? = null,
        limit: Int = 20,
    ) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isSearching = true, error = null)
            numberRepository.searchNumbers(country, areaCode, state, city, contains, limit).fold(
                onSuccess = { _state.value = _state.value.copy(isSearching = false, searchResults = it) },
                onFailure = { _state.value = _state.value.copy(isSearching = false, error = it.message) },
            )
        }
    }

    fun purchaseNumber(
        phoneNumber: String,
        paymentMethodId: String = "direct",
        forwardingNumber: String? = null,
        forwardingEmail: String? = null,
    ) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            // A purchased number is put at the front of the local list with no reload, so [A, B]
            // becomes [new, A, B].
            numberRepository.purchaseNumber(phoneNumber, paymentMethodId, forwardingNumber, forwardingEmail).fold(
                onSuccess = {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        myNumbers = listOf(it) + _state.value.myNumbers,
                    )
                },
                onFailure = { _state.value = _state.value.copy(isLoading = false, error = it.message) },
            )
        }
    }

    fun saveForwarding(
        id: String,
        callEnabled: Boolean,
        forwardNumber: String?,
        smsEnabled: Boolean,
        forwardEmail: String?,
        voicemailEnabled: Boolean,
    ) {
        viewModelScope.launch {
            _state.value = _state.value.copy(savingForwarding = true, error = null, saveSuccess = null)
            // The three updates run one after another, and all three run even if an earlier one
            // fails. Only the first failure's message is shown, so if both SMS and voicemail fail,
            // the SMS error is reported.
            val callResult = numberRepository.updateCallForwarding(id, forwardNumber, callEnabled)
            val smsResult = numberRepository.updateSmsForwarding(id, forwardEmail, smsEnabled)
            val voicemailResult = numberRepository.updateVoicemailEnabled(id, voicemailEnabled)
            val firstFailure = listOf(callResult, smsResult, voicemailResult).firstOrNull { it.isFailure }
            if (firstFailure != null) {
                _state.value = _state.value.copy(savingForwarding = false, error = firstFailure.exceptionOrNull()?.message)
            } else {
                // The local list is patched only when all three calls succeed. The submitted
                // values are copied into the matching entry, and other entries are kept as they
                // are.
                val updated = _state.value.myNumbers.map {
                    if (it.id == id) it.copy(
                        forwardCallsEnabled = callEnabled,
                        forwardSmsEnabled = smsEnabled,
                        voicemailEnabled = voicemailEnabled,
                        forwardingNumber = forwardNumber,
                        forwardingEmail = forwardEmail,
                    ) else it
                }
                _state.value = _state.value.copy(
                    savingForwarding = false,
                    myNumbers = updated,
                    saveSuccess = "Settings saved",
                )
            }
        }
    }

    /**
     * No busy flag is set here. onDone runs only after a successful release, once the number has
     * been filtered out, and it is not called on failure.
     */
    fun releaseNumber(id: String, onDone: () -> Unit) {
        viewModelScope.launch {
            numberRepository.releaseNumber(id).fold(
                onSuccess = {
                    _state.value = _state.value.copy(myNumbers = _state.value.myNumbers.filter { it.id != id })
                    onDone()
                },
                onFailure = { _state.value = _state.value.copy(error = it.message) },
            )
        }
    }

    fun clearMessages() {
        // Resets only the two message fields, so loading flags and lists stay as they are.
        _state.value = _state.value.copy(error = null, saveSuccess = null)
    }

    fun renameNumber(id: String, friendlyName: String?) {
        viewModelScope.launch {
            // The entry is replaced by the number the repository returns rather than patched
            // locally.
            numberRepository.renameNumber(id, friendlyName).fold(
                onSuccess = { updated ->
                    _state.value = _state.value.copy(
                        myNumbers = _state.value.myNumbers.map { if (it.id == id) updated else it },
                        saveSuccess = "Renamed",
                    )
                },
                onFailure = { _state.value = _state.value.copy(error = it.message) },
            )
        }
    }

    fun setDnd(id: String, enabled: Boolean) {
        viewModelScope.launch {
            // Like rename, but it sets no confirmation message.
            numberRepository.setDnd(id, enabled).fold(
                onSuccess = { updated ->
                    _state.value = _state.value.copy(
                        myNumbers = _state.value.myNumbers.map { if (it.id == id) updated else it },
                    )
                },
                onFailure = { _state.value = _state.value.copy(error = it.message) },
            )
        }
    }

    fun renewNumber(id: String, months: Int) {
        viewModelScope.launch {
            numberRepository.renewNumber(id, months).fold(
                onSuccess = { result ->
                    _state.value = _state.value.copy(
                        myNumbers = _state.value.myNumbers.map {
                            if (it.id == id) result.number else it
                        },
                        saveSuccess = "Renewed $months month${if (months > 1) "s" else ""} ($${"%.2f".format(result.chargedCents / 100.0)} charged)",
                    )
                },
                onFailure = { _state.value = _state.value.copy(error = it.message) },
            )
        }
    }
}
