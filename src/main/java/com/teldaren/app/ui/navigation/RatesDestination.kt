/*
 * Connects the Rates route to RatesScreen, supplying a back callback that uses the constructor's
 * controller.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.RatesScreen

/**
 * Navigation destination for the Rates screen; back pops the back stack.
 */
class RatesDestination(
  private val navController: NavHostController,
) {

  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // The explicit Unit gives the lambda a Unit result instead of popBackStack's Boolean; remember
    // rebuilds it only for a new controller.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    RatesScreen(onNavigateBack = onBack)
  }
}
