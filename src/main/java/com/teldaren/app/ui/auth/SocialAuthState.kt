package com.teldaren.app.ui.auth

/**
 * Loading and error state for the social sign-in flow.
 */
data class SocialAuthState(
    val isLoading: Boolean = false,
    val error: String? = null
)
