/*
 * Hosts the login activity screen as a navigation destination whose back action pops the back
 * stack; the callback is remembered per controller so recompositions keep one instance.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.teldaren.app.ui.settings.LoginActivityScreen

@Composable
internal fun AnimatedContentScope.LoginActivityRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    val onBack: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }
    LoginActivityScreen(
        onBack = onBack
    )
}
