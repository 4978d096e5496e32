/*
 * Wraps the ApiClient account endpoints and keeps the session token and onboarding flag in the
 * app's preferences DataStore. Register and login store the returned token through saveToken
 * before handing back the user, and logout removes it after unwinding push setup. Network methods
 * report problems as a Result instead of throwing, except updateDeviceToken, which discards
 * failures. Logout runs its push cleanup steps in order, logging failures and continuing.
 */
package com.teldaren.app.data.repository

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.api.PrefsKeys
import com.teldaren.app.data.api.dataStore
import com.teldaren.app.data.models.DeviceTokenRequest
import com.teldaren.app.data.models.ForgotPasswordRequest
import com.teldaren.app.data.models.LoginRequest
import com.teldaren.app.data.models.LoginSession
import com.teldaren.app.data.models.RegisterRequest
import com.teldaren.app.data.models.User
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/**
 * Hilt provides one shared instance, so every caller reads and writes the same stored token.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val api: ApiClient,
    @ApplicationContext private val context: Context
) {

    suspend fun register(
        email: String,
        password: String,
        displayName: String?
    ): Result<User> {
        return try {
            val response = api.register(RegisterRequest(email, password, displayName))
            // Success needs a 2xx status, a true success flag and non-null data; the !! calls
            // below depend on this check.
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val token = response.body()!!.data!!.token
                // The token is written before returning, so isLoggedIn already reports true when
                // the caller gets the user.
                saveToken(token)
                Result.success(response.body()!!.data!!.user)
            } else {
                // Uses the server's error text when present, otherwise the fixed message, e.g.
                // when the body is null.
                val error = response.body()?.error ?: "Registration failed"
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun login(email: String, password: String): Result<User> {
        return try {
            val response = api.login(LoginRequest(email, password))
            // Same three-part check as register; a 2xx reply with success false still fails.
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val token = response.body()!!.data!!.token
                saveToken(token)
                Result.success(response.body()!!.data!!.user)
            } else {
                val error = response.body()?.error ?: "Login failed"
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Stores nothing; any unsuccessful reply gives the same message, whatever the server said.
     */
    suspend fun getProfile(): Result<User> {
        return try {
            val response = api.getProfile()
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                Result.success(response.body()!!.data!!)
            } else {
                Result.failure(Exception("Not authenticated"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The response is not inspected, so HTTP errors also pass silently, like thrown exceptions.
     */
    suspend fun updateDeviceToken(fcmToken: String) {
        try {
            api.updateDeviceToken(DeviceTokenRequest(fcmToken))
        } catch (_: Exception) {
            // Non-critical
        }
    }

    /**
     * runCatching turns the thrown Exception into a failed Result instead of propagating it.
     */
    suspend fun getNotificationPrefs(): Result<Map<String, Boolean>> = runCatching {
        val res = api.getNotificationPrefs()
        if (!res.isSuccessful || res.body()?.success != true) {
            throw Exception(res.body()?.error ?: "Failed to load notification prefs")
        }
        // A successful reply with null data yields an empty map, not a failure.
        res.body()?.data ?: emptyMap()
    }

    suspend fun updateNotificationPrefs(prefs: Map<String, Boolean>): Result<Map<String, Boolean>> = runCatching {
        val res = api.updateNotificationPrefs(prefs)
        if (!res.isSuccessful || res.body()?.success != true) {
            throw Exception(res.body()?.error ?: "Failed to save notification prefs")
        }
        res.body()?.data ?: emptyMap()
    }

    /**
     * Only the HTTP status is checked; the body is ignored.
     */
    suspend fun requestPasswordReset(email: String): Result<Unit> = runCatching {
        val res = api.forgotPassword(ForgotPasswordRequest(email))
        if (!res.isSuccessful) throw Exception("Could not send reset email")
    }

    suspend fun getSessions(): Result<List<LoginSession>> = runCatching {
        val res = api.getSessions()
        if (!res.isSuccessful || res.body()?.success != true) {
            throw Exception(res.body()?.error ?: "Failed to load sessions")
        }
        res.body()?.data ?: emptyList()
    }

    /**
     * Reads one snapshot via first(); true means a token is stored, not that the server still
     * accepts it.
     */
    suspend fun isLoggedIn(): Boolean {
        return context.dataStore.data
            .map { prefs -> prefs[PrefsKeys.AUTH_TOKEN] != null }
            .first()
    }

    /**
     * A missing key counts as not seen.
     */
    suspend fun hasSeenOnboarding(): Boolean {
        return context.dataStore.data
            .map { prefs -> prefs[PrefsKeys.HAS_SEEN_ONBOARDING] == true }
            .first()
    }

    suspend fun markOnboardingSeen() {
        context.dataStore.edit { prefs ->
            prefs[PrefsKeys.HAS_SEEN_ONBOARDING] = true
        }
    }

    /**
     * Each cleanup step has its own try, so one failure does not skip the later steps or the token
     * removal.
     */
    suspend fun logout() {
        // Disable Telnyx push and stop the call service.
        try {
            com.teldaren.app.service.TelnyxCallService.disablePushAndStop(context)
            android.util.Log.d("Auth", "Disabled Telnyx push + stopped service")
        } catch (e: Exception) {
            android.util.Log.e("Auth", "Failed to disable Telnyx push: ${e.message}")
        }

        // Clear this device's push token on the backend.
        try {
            // An empty string is sent to clear the token registered for this device.
            api.updateDeviceToken(DeviceTokenRequest(""))
            android.util.Log.d("Auth", "Cleared FCM token on backend")
        } catch (e: Exception) {
            android.util.Log.e("Auth", "Failed to clear FCM on backend: ${e.message}")
        }

        // Delete the local FCM instance token.
        try {
            // await suspends until the Firebase Task finishes; a failed Task throws here and is
            // logged.
            com.google.firebase.messaging.FirebaseMessaging.getInstance().deleteToken().await()
            android.util.Log.d("Auth", "Deleted FCM instance token locally")
        } catch (e: Exception) {
            android.util.Log.e("Auth", "Failed to delete FCM token locally: ${e.message}")
        }

        // Not wrapped in try, so a DataStore write error reaches the caller.
        context.dataStore.edit { prefs ->
            prefs.remove(PrefsKeys.AUTH_TOKEN)
        }
    }

    /**
     * Replaces any previously stored token.
     */
    private suspend fun saveToken(token: String) {
        context.dataStore.edit { prefs ->
            prefs[PrefsKeys.AUTH_TOKEN] = token
        }
    }
}
