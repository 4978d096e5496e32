/*
 * Wraps ReferralScreen as a navigation destination, passing it a back action bound to the
 * controller given at construction.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.ReferralScreen

/**
 * Navigation destination for the Referral screen; back pops the back stack.
 */
class ReferralDestination(
  private val navController: NavHostController,
) {

  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // Recreated only when navController changes; popBackStack's Boolean, false when nothing was
    // popped, is replaced by Unit.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    ReferralScreen(onNavigateBack = onBack)
  }
}
