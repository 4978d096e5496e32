/*
 * Shows the notification settings screen for its destination and pops the back stack when that
 * screen asks to go back.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.NotificationsSettingsScreen

internal class NotificationsDestinationContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // popBackStack returns false when nothing can be popped, and this lambda discards that
        // result.
        NotificationsSettingsScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
