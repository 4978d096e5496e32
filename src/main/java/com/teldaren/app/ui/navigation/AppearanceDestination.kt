/*
 * Renders AppearanceScreen as a navigation destination, wiring its back action to the controller
 * passed in at construction.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.AppearanceScreen

/**
 * Navigation destination for the Appearance sub-screen; back pops the back stack.
 */
class AppearanceDestination(
  private val navController: NavHostController,
) {

  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // Remembered per controller, so recompositions reuse one lambda; the trailing Unit discards
    // popBackStack's Boolean result.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    AppearanceScreen(onNavigateBack = onBack)
  }
}
