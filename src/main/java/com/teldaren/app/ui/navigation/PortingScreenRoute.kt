/*
 * Places the porting screen in the navigation graph, wiring its back action to pop the back stack
 * through a callback remembered for as long as the controller stays the same.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.teldaren.app.ui.settings.PortingScreen

@Composable
internal fun AnimatedContentScope.PortingScreenRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    val onBack: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }
    PortingScreen(
        onBack = onBack
    )
}
