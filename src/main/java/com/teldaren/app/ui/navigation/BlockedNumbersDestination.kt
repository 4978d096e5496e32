/*
 * Lets the navigation host show BlockedNumbersScreen by calling an instance as a function, with
 * back handled through the stored controller.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.BlockedNumbersScreen

/**
 * Navigation destination for the Blocked Numbers sub-screen; back pops the back stack.
 */
class BlockedNumbersDestination(
  private val navController: NavHostController,
) {

  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // Keyed on navController, so a new callback is made only if the controller changes; the
    // trailing Unit makes the lambda return Unit.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    BlockedNumbersScreen(onNavigateBack = onBack)
  }
}
