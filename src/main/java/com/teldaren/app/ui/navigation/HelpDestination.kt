/*
 * Hosts HelpScreen as a navigation destination whose back action pops through the controller held
 * by the class.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.HelpScreen

/**
 * Navigation destination for the Help sub-screen; back pops the back stack.
 */
class HelpDestination(
  private val navController: NavHostController,
) {

  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // Keying remember on navController keeps the callback stable between recompositions, so
    // HelpScreen is not handed a fresh lambda each time.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    HelpScreen(onNavigateBack = onBack)
  }
}
