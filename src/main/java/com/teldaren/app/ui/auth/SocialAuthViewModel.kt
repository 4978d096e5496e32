/*
 * Drives Google and Apple sign-in and exposes one SocialAuthState for the screen. The launch
 * functions open the provider flow and report only errors from opening it. The complete functions
 * exchange a provider token through SocialAuthManager, store the returned token under
 * PrefsKeys.AUTH_TOKEN, read the profile and then call onSignedIn.
 */
package com.teldaren.app.ui.auth

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.api.PrefsKeys
import com.teldaren.app.data.api.dataStore
import com.teldaren.app.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Google and Apple sign-in. The browser path ends in the callnow://auth deep link that MainActivity
 * handles; the token path completes here and stores the token like a password login does.
 */
@HiltViewModel
class SocialAuthViewModel @Inject constructor(
    private val socialAuthManager: SocialAuthManager,
    private val authRepository: AuthRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {
    /**
     * The state is replaced whole on each change, so loading and an error never linger together.
     */
    private val _state = MutableStateFlow(SocialAuthState())
    val state: StateFlow<SocialAuthState> = _state.asStateFlow()

    fun launchGoogle(context: Context) = launchBrowser { socialAuthManager.launchGoogleSignIn(context) }

    fun launchApple(context: Context) = launchBrowser { socialAuthManager.launchAppleSignIn(context) }

    fun completeGoogle(idToken: String, onSignedIn: () -> Unit) =
        complete(onSignedIn) { socialAuthManager.completeGoogleLogin(idToken) }

    /**
     * fullName may be null and is passed on as given.
     */
    fun completeApple(identityToken: String, fullName: String?, onSignedIn: () -> Unit) =
        complete(onSignedIn) { socialAuthManager.completeAppleLogin(identityToken, fullName) }

    private fun launchBrowser(open: () -> Unit) {
        // Clears any earlier error before opening the flow again.
        _state.value = SocialAuthState()
        // An exception from opening becomes the error text, and the state stays not loading.
        try { open() } catch (e: Exception) { _state.value = SocialAuthState(error = e.message) }
    }

    private fun complete(
        onSignedIn: () -> Unit,
        call: suspend () -> Result<com.teldaren.app.data.models.AuthResponse>
    ) {
        viewModelScope.launch {
            // Loading is set before the exchange and then replaced by either a clean state or an
            // error.
            _state.value = SocialAuthState(isLoading = true)
            // onSignedIn runs only when both the exchange and the profile read succeed.
            call().onSuccess { auth ->
                appContext.dataStore.edit { it[PrefsKeys.AUTH_TOKEN] = auth.token }
                // The profile read confirms the stored token is accepted before going on.
                authRepository.getProfile()
                    .onSuccess { _state.value = SocialAuthState(); onSignedIn() }
                    .onFailure { e -> _state.value = SocialAuthState(error = e.message) }
            }.onFailure { e -> _state.value = SocialAuthState(error = e.message) }
        }
    }
}
