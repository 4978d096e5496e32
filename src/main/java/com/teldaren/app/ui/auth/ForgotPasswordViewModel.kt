/*
 * Asks the repository to send a password-reset request for an email address and reports the
 * outcome through a callback.
 */
package com.teldaren.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    fun request(email: String, onResult: (Boolean, String?) -> Unit) {
        // The request runs in viewModelScope, so if the ViewModel is cleared first the coroutine
        // is cancelled and onResult is never called.
        viewModelScope.launch {
            val result = authRepository.requestPasswordReset(email)
            result.onSuccess { onResult(true, null) }
            // The error text passed on can be null when the exception carries no message.
            result.onFailure { onResult(false, it.message) }
        }
    }
}
