package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.voicemail.VoicemailScreen

/** Voicemail inbox route. */
internal class VoicemailRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The back callback is remembered. VoicemailScreen gets the same instance
        // across recompositions until navController changes.
        // The lambda is rebuilt when a different navController instance is passed.
        val onBack = remember(navController) {
            {
                navController.popBackStack()
                Unit
            }
        }
        VoicemailScreen(
            onBack,
        )
    }
}
