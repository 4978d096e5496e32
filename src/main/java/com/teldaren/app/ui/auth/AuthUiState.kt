/*
 * Holds the sign-in screen's state: authentication, loading, current user, error and onboarding
 * flag.
 */
package com.teldaren.app.ui.auth

import com.teldaren.app.data.models.User

data class AuthUiState(
    val isAuthenticated: Boolean = false,
    val isLoading: Boolean = false,
    val user: User? = null,
    val error: String? = null,
    val hasSeenOnboarding: Boolean = true
)
