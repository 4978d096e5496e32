package com.teldaren.app

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldaren.app.ui.auth.AuthViewModel
import com.teldaren.app.ui.auth.OnboardingScreen
import com.teldaren.app.ui.auth.SignInScreen
import com.teldaren.app.ui.navigation.MainScreen
import com.teldaren.app.ui.theme.CallingTheme

/**
 * The app's root: onboarding on first start, then sign-in, then the main screen. It shares the
 * activity's AuthViewModel, so the deep-link sign-in in MainActivity shows here.
 */
@Composable
fun CallingApp(authViewModel: AuthViewModel = hiltViewModel()) {
    val state by authViewModel.state.collectAsStateWithLifecycle()
    CallingTheme(darkTheme = isSystemInDarkTheme()) {
        when {
            !state.hasSeenOnboarding -> OnboardingScreen(onDone = authViewModel::markOnboardingSeen)
            !state.isAuthenticated -> SignInScreen(authViewModel)
            else -> MainScreen(onLogout = authViewModel::logout)
        }
    }
}
