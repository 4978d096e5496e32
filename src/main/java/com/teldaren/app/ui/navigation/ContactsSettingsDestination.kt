/*
 * Shows ContactsSettingsScreen for its navigation route and gives it a back callback bound to the
 * injected controller.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.settings.ContactsSettingsScreen

/**
 * Navigation destination for the Contact Settings sub-screen; back pops the back stack.
 */
class ContactsSettingsDestination(
  private val navController: NavHostController,
) {

  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // If nothing is left to pop, popBackStack returns false and the lambda ignores it; remember
    // keeps one instance across recompositions.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    ContactsSettingsScreen(onNavigateBack = onBack)
  }
}
