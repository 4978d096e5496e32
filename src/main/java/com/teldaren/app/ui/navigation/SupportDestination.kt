/*
 * Places SupportScreen on its navigation route and gives it a back callback that pops via the held
 * controller.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.SupportScreen

/**
 * Navigation destination for the Support sub-screen; back pops the back stack.
 */
class SupportDestination(
  private val navController: NavHostController,
) {

  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // Remembering the lambda keeps one instance while the controller stays the same; the trailing
    // Unit makes its result Unit rather than popBackStack's Boolean.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    SupportScreen(onNavigateBack = onBack)
  }
}
