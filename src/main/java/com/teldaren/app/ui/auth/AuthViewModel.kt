/*
 * Drives the sign-in flow by holding one AuthUiState in a StateFlow that the UI observes. Each
 * public action launches a coroutine in viewModelScope that calls AuthRepository and then replaces
 * or copies that state. On creation it checks for a stored session and loads the profile. Login,
 * register and a successful startup check then send the device's Firebase Cloud Messaging token to
 * the backend. A failed token upload is only logged and is never written into the UI state.
 */
package com.teldaren.app.ui.auth

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.api.PrefsKeys
import com.teldaren.app.data.api.dataStore
import com.teldaren.app.data.repository.AuthRepository
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    init {
        // The state keeps its AuthUiState defaults until this coroutine finishes.
        checkAuth()
    }

    private fun checkAuth() {
        viewModelScope.launch {
            // The onboarding flag is read first so that each of the three outcomes below carries
            // it forward.
            val hasSeenOnboarding = authRepository.hasSeenOnboarding()

            // When there is no session, no network call is made and the user stays
            // unauthenticated.
            if (!authRepository.isLoggedIn()) {
                _state.value = AuthUiState(hasSeenOnboarding = hasSeenOnboarding)
                return@launch
            }
            // Loading the profile confirms the stored session; a failure is treated as logged out
            // and sets no error message.
            authRepository.getProfile()
                .onSuccess { user ->
                    _state.value = AuthUiState(isAuthenticated = true, user = user, hasSeenOnboarding = hasSeenOnboarding)
                    registerFcmToken()
                    // Both upload routes start separate coroutines, so they run side by side with
                    // no set order.
                    registerFcmTokenDirect()
                }
                .onFailure {
                    _state.value = AuthUiState(hasSeenOnboarding = hasSeenOnboarding)
                }
        }
    }

    fun markOnboardingSeen() {
        viewModelScope.launch {
            authRepository.markOnboardingSeen()
            // This runs only after the repository write finishes, and copy keeps every other
            // field.
            _state.value = _state.value.copy(hasSeenOnboarding = true)
        }
    }

    fun login(email: String, password: String) {
        viewModelScope.launch {
            // Clearing the error before the call hides a message left by an earlier attempt while
            // this one loads.
            _state.value = _state.value.copy(isLoading = true, error = null)
            authRepository.login(email, password)
                .onSuccess { user ->
                    _state.value = AuthUiState(isAuthenticated = true, user = user)
                    registerFcmToken()
                }
                .onFailure {
                    _state.value = _state.value.copy(isLoading = false, error = it.message)
                }
        }
    }

    fun register(email: String, password: String, displayName: String?) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            authRepository.register(email, password, displayName)
                .onSuccess { user ->
                    _state.value = AuthUiState(isAuthenticated = true, user = user)
                    registerFcmToken()
                }
                .onFailure {
                    _state.value = _state.value.copy(isLoading = false, error = it.message)
                }
        }
    }

    private fun registerFcmToken() {
        viewModelScope.launch {
            try {
                Log.d("AuthVM", "Getting FCM token...")
                // await suspends until the Firebase Task completes and throws if the Task fails,
                // which sends control to the outer catch.
                val token = FirebaseMessaging.getInstance().token.await()
                Log.d("AuthVM", "FCM token got: ${token?.take(40)}...")
                if (token.isNullOrEmpty()) {
                    Log.w("AuthVM", "FCM token is null/empty")
                    return@launch
                }
                // This inner try keeps a backend failure apart from a failure to get the token, so
                // each is logged on its own.
                try {
                    authRepository.updateDeviceToken(token)
                    Log.d("AuthVM", "FCM token sent to backend OK")
                } catch (e: Exception) {
                    Log.e("AuthVM", "FCM send to backend failed: ${e.message}")
                }
            } catch (e: Exception) {
                Log.e("AuthVM", "FCM getInstance failed: ${e::class.simpleName}: ${e.message}")
                // The fallback asks for the token a second time, using callbacks instead of await.
                try {
                    val task = FirebaseMessaging.getInstance().token
                    task.addOnSuccessListener { token ->
                        Log.d("AuthVM", "FCM fallback token: ${token.take(40)}...")
                        // The success listener is not a coroutine, so the suspend call needs a new
                        // launch.
                        viewModelScope.launch { authRepository.updateDeviceToken(token) }
                    }.addOnFailureListener { err ->
                        Log.e("AuthVM", "FCM fallback also failed: ${err.message}")
                    }
                } catch (ex: Exception) {
                    Log.e("AuthVM", "FCM completely unavailable: ${ex.message}")
                }
            }
        }
    }

    fun refreshAuth() {
        // After a successful check, checkAuth already starts both upload routes, so this line adds
        // one more repository upload.
        checkAuth()
        registerFcmToken()
    }

    // Registers the device token with a plain HTTP call, outside the repository
    private fun registerFcmTokenDirect() {
        // HttpURLConnection blocks the thread, so this work runs on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Log.d("AuthVM", "Direct: getting FCM token...")
                val fcmToken = FirebaseMessaging.getInstance().token.await()
                Log.d("AuthVM", "Direct: got FCM token: ${fcmToken.take(40)}...")

                // Get auth token from DataStore
                val prefs = appContext.dataStore.data.first()
                val authToken = prefs[PrefsKeys.AUTH_TOKEN]
                // With no stored auth token, the request is skipped.
                if (authToken == null) {
                    return@launch
                }

                // Raw HTTP POST
                val url = URL("https://app-backend.example/api/auth/device-token")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.setRequestProperty("Authorization", "Bearer $authToken")
                conn.setRequestProperty("Content-Type", "application/json")
                // doOutput must be set before outputStream can be used to write the body.
                conn.doOutput = true
                try {
                    conn.outputStream.use { it.write("""{"fcmToken":"$fcmToken"}""".toByteArray()) }

                    // Reading responseCode sends the request and waits for the status line.
                    val responseCode = conn.responseCode
                    try {
                        // The response body is read and thrown away. For a status of 400 or above,
                        // inputStream throws, so errorStream is read instead.
                        conn.inputStream.bufferedReader().readText()
                    } catch (e: Exception) {
                        conn.errorStream?.bufferedReader()?.readText()
                    }
                    Log.d("AuthVM", "Direct FCM register: HTTP $responseCode")
                } finally {
                    // The finally block disconnects even when writing or reading throws.
                    conn.disconnect()
                }
            } catch (e: Exception) {
                Log.e("AuthVM", "Direct FCM failed: ${e.message}")
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
            // A fresh state also clears the user, any error and the onboarding flag back to their
            // defaults.
            _state.value = AuthUiState(isAuthenticated = false)
        }
    }
}
