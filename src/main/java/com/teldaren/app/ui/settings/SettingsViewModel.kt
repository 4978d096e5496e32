/*
 * Backs a settings screen: it loads the profile, blocked numbers, billing rates, sessions and
 * notification preferences from three repositories and runs account actions against them. Each
 * public call launches a coroutine in viewModelScope, awaits a Result from a repository and copies
 * the outcome into one SettingsUiState held in a StateFlow, while notification preferences sit in
 * a separate map flow. Only the profile and blocked list load at construction; rates, sessions and
 * preferences wait for their load methods. Failures land in the state's error field, and callers
 * that pass onDone also get a success flag.
 */
package com.teldaren.app.ui.settings

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.repository.AuthRepository
import com.teldaren.app.data.repository.BillingRepository
import com.teldaren.app.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val userRepo: UserRepository,
    private val authRepo: AuthRepository,
    private val billingRepo: BillingRepository
) : ViewModel() {

    /**
     * Every update writes a copy of the current value with only its own fields changed, so fields
     * set by other calls stay as they were.
     */
    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    /**
     * Stays empty until loadNotificationPrefs or a successful update fills it.
     */
    private val _notificationPrefs = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val notificationPrefs: StateFlow<Map<String, Boolean>> = _notificationPrefs.asStateFlow()

    /**
     * Both loads run as separate coroutines; on failure they leave the default state untouched and
     * set no error.
     */
    init { loadProfile(); loadBlocked() }

    /**
     * Each load returns the launched Job, so a caller can join or cancel it.
     */
    fun loadProfile() = viewModelScope.launch {
        authRepo.getProfile().onSuccess { user -> _state.value = _state.value.copy(user = user) }
    }

    fun loadBlocked() = viewModelScope.launch {
        userRepo.getBlocked().onSuccess { blocked -> _state.value = _state.value.copy(blocked = blocked) }
    }

    fun loadRates() = viewModelScope.launch {
        billingRepo.getRates().onSuccess { rates -> _state.value = _state.value.copy(rates = rates) }
    }

    fun loadSessions() = viewModelScope.launch {
        authRepo.getSessions().onSuccess { sessions -> _state.value = _state.value.copy(sessions = sessions) }
    }

    fun loadNotificationPrefs() = viewModelScope.launch {
        authRepo.getNotificationPrefs().onSuccess { prefs -> _notificationPrefs.value = prefs }
    }

    fun updateNotificationPref(key: String, value: Boolean) = viewModelScope.launch {
        // Optimistic local update
        val previous = _notificationPrefs.value
        // With previous {"calls": false}, setting "calls" to true gives {"calls": true}, and every
        // other key is kept.
        _notificationPrefs.value = previous + (key to value)
        // On success the server's map replaces the local one, overriding the optimistic value; on
        // failure the map goes back to what it was.
        authRepo.updateNotificationPrefs(mapOf(key to value))
            .onSuccess { prefs -> _notificationPrefs.value = prefs }
            .onFailure { e -> _notificationPrefs.value = previous; _state.value = _state.value.copy(error = e.message) }
    }

    /**
     * Neither sets isSaving nor clears an earlier error; that error stays until a failure
     * overwrites it or clearMessages runs.
     */
    fun requestPasswordReset(email: String, onDone: (Boolean) -> Unit) = viewModelScope.launch {
        authRepo.requestPasswordReset(email)
            .onSuccess { onDone(true) }
            .onFailure { e -> _state.value = _state.value.copy(error = e.message); onDone(false) }
    }

    fun updateProfile(displayName: String, email: String) = viewModelScope.launch {
        // Clears the previous message and error so that neither is shown while this save runs.
        _state.value = _state.value.copy(isSaving = true, savedMessage = null, error = null)
        userRepo.updateProfile(displayName, email)
            .onSuccess { user -> _state.value = _state.value.copy(isSaving = false, user = user, savedMessage = "Profile updated") }
            .onFailure { e -> _state.value = _state.value.copy(isSaving = false, error = e.message) }
    }

    /**
     * onDone runs only after isSaving and the message or error are written.
     */
    fun changePassword(old: String, new: String, onDone: (Boolean) -> Unit) = viewModelScope.launch {
        _state.value = _state.value.copy(isSaving = true, savedMessage = null, error = null)
        userRepo.changePassword(old, new)
            .onSuccess { _state.value = _state.value.copy(isSaving = false, savedMessage = "Password changed"); onDone(true) }
            .onFailure { e -> _state.value = _state.value.copy(isSaving = false, error = e.message); onDone(false) }
    }

    fun deleteAccount(password: String, onDone: (Boolean) -> Unit) = viewModelScope.launch {
        // On success isSaving is never reset, and logout finishes before onDone(true) runs.
        _state.value = _state.value.copy(isSaving = true, error = null)
        userRepo.deleteAccount(password)
            .onSuccess {
                authRepo.logout()
                onDone(true)
            }
            .onFailure { e -> _state.value = _state.value.copy(isSaving = false, error = e.message); onDone(false) }
    }

    fun blockNumber(phoneNumber: String) = viewModelScope.launch {
        // On success the number is added to the local list instead of reloading the list from the
        // server.
        userRepo.block(phoneNumber)
            .onSuccess { _state.value = _state.value.copy(blocked = _state.value.blocked + com.teldaren.app.data.models.BlockedNumber(phoneNumber)) }
            .onFailure { e -> _state.value = _state.value.copy(error = e.message) }
    }

    fun unblockNumber(phoneNumber: String) = viewModelScope.launch {
        // Removes every entry whose number matches, not just the first.
        userRepo.unblock(phoneNumber)
            .onSuccess { _state.value = _state.value.copy(blocked = _state.value.blocked.filter { it.phoneNumber != phoneNumber }) }
            .onFailure { e -> _state.value = _state.value.copy(error = e.message) }
    }

    /** Sends the message as a support request. */
    fun sendFeedback(message: String, onDone: (Boolean) -> Unit) = viewModelScope.launch {
        // No isSaving flag is set; the outcome reaches the caller only through onDone and the
        // error field.
        userRepo.sendSupport(message)
            .onSuccess { onDone(true) }
            .onFailure { e -> _state.value = _state.value.copy(error = e.message); onDone(false) }
    }

    /**
     * Resets both messages to null and leaves user, blocked, rates and sessions as they are.
     */
    fun clearMessages() { _state.value = _state.value.copy(savedMessage = null, error = null) }
}
