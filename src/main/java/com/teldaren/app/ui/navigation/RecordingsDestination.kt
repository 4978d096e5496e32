/*
 * Displays RecordingsScreen when its route is active, routing the screen's back request to the
 * stored NavHostController.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.RecordingsScreen

/**
 * Navigation destination for the Recordings sub-screen; back pops the back stack.
 */
class RecordingsDestination(
  private val navController: NavHostController,
) {

  /**
   * The operator form lets the host call the destination object like a composable function.
   */
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // Cached by remember across recompositions for the same controller.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    RecordingsScreen(onNavigateBack = onBack)
  }
}
