/*
 * Starts Google or Apple sign-in in a browser and exchanges the provider's token for the app's
 * auth response. Each launch method builds an OAuth authorize URL with a fresh random state, which
 * is stored in pendingState, and opens it in a Custom Tab or a plain browser. When the callback
 * deep link arrives, consumeState checks the returned state against the stored one. The complete
 * methods post the provider token to the API and unwrap the response envelope into a Result. As a
 * singleton, the pending state is shared by every caller in the process.
 */
package com.teldaren.app.ui.auth

import android.content.Context
import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.models.AuthResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SocialAuthManager @Inject constructor(
    private val api: ApiClient
) {
    /** The state sent with the last sign-in; the callnow://auth deep link must bring it back. */
    private var pendingState: String? = null

    /** True once for the deep link of the sign-in this app started. */
    fun consumeState(state: String?): Boolean {
        // With no sign-in pending, every incoming state is rejected, including null.
        val expected = pendingState ?: return false
        if (state != expected) return false
        // Clearing after a match makes a replayed deep link with the same state fail.
        pendingState = null
        return true
    }

    /**
     * Each launch overwrites the pending value, so only the most recent sign-in can pass
     * consumeState.
     */
    private fun newState() = java.util.UUID.randomUUID().toString().also { pendingState = it }

    fun launchGoogleSignIn(context: Context) {
        val clientId = "YOUR_GOOGLE_WEB_CLIENT_ID"
        if (clientId.isBlank()) {
            throw IllegalStateException("Google sign-in is not configured")
        }

        // The provider sends the authorization code to this server endpoint; OAuth requires it to
        // match a redirect registered for clientId.
        val redirectUri = "https://app.example/api/auth/oauth-callback"
        val url = android.net.Uri.parse("https://accounts.google.com/o/oauth2/v2/auth")
            .buildUpon()
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", "openid email profile")
            .appendQueryParameter("state", newState())
            .appendQueryParameter("prompt", "select_account")
            .appendQueryParameter("access_type", "offline")
            .build()

        openUrl(context, url)
    }

    fun launchAppleSignIn(context: Context) {
        val clientId = "YOUR_APPLE_SERVICES_ID"
        if (clientId.isBlank()) {
            throw IllegalStateException("Apple sign-in is not configured")
        }

        val redirectUri = "https://app.example/api/auth/oauth-callback"
        // response_mode form_post makes Apple POST the code and id_token to redirectUri instead of
        // putting them in the URL, which Apple requires when name or email is requested.
        val url = android.net.Uri.parse("https://appleid.apple.com/auth/authorize")
            .buildUpon()
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("response_type", "code id_token")
            .appendQueryParameter("scope", "name email")
            .appendQueryParameter("response_mode", "form_post")
            .appendQueryParameter("state", newState())
            .build()

        openUrl(context, url)
    }

    suspend fun completeGoogleLogin(idToken: String): Result<AuthResponse> {
        return runCatching {
            val response = api.googleLogin(mapOf("idToken" to idToken))
            // A null body becomes a generic error; any exception, network ones included, ends up
            // as a failed Result through runCatching.
            val body = response.body() ?: throw RuntimeException("Server error")
            // A body with success false or no data fails with the server's error text, or a
            // fallback when that is null.
            if (!body.success || body.data == null) {
                throw RuntimeException(body.error ?: "Google login failed")
            }
            body.data
        }
    }

    suspend fun completeAppleLogin(identityToken: String, fullName: String? = null): Result<AuthResponse> {
        return runCatching {
            val body = mutableMapOf("identityToken" to identityToken)
            // The fullName key is left out entirely rather than sent as null.
            if (fullName != null) body["fullName"] = fullName
            val response = api.appleLogin(body)
            val res = response.body() ?: throw RuntimeException("Server error")
            if (!res.success || res.data == null) {
                throw RuntimeException(res.error ?: "Apple login failed")
            }
            res.data
        }
    }

    private fun openUrl(context: Context, url: android.net.Uri) {
        // Any exception while launching the Custom Tab leads to the fallback.
        try {
            val intent = androidx.browser.customtabs.CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
            intent.launchUrl(context, url)
        } catch (e: Exception) {
            // Custom Tabs unavailable: fall back to a plain browser intent
            val fallback = android.content.Intent(android.content.Intent.ACTION_VIEW, url)
            // NEW_TASK lets the browser start even when context is not an Activity.
            fallback.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(fallback)
        }
    }
}
