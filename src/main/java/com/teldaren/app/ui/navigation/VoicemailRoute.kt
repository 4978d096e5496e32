package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.voicemail.VoicemailScreen

/** Voicemail inbox route. */
internal class VoicemailRoute(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C375@18783L32,375@18758L58:AppNavigation.kt#3s8gy2")
        if (isTraceInProgress()) {
            traceEventStart(
                1117227417,
                changed,
                -1,
                "com.teldaren.app.ui.navigation.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:375)"
            )
        }
        // The back callback is remembered in its own group. VoicemailScreen gets the same instance
        // across recompositions until navController changes.
        composer.startReplaceGroup(2128525188)
        sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
        val vmBackInvalid = composer.changedInstance(navController)
        val backController = navController
        var vmBackLambda = composer.rememberedValue()
        // Composer.Empty marks the first composition. The lambda is also rebuilt when a different
        // navController instance is passed.
        if (vmBackInvalid || vmBackLambda === Composer.Empty) {
            vmBackLambda = {
                backController.popBackStack()
                Unit
            }
            composer.updateRememberedValue(vmBackLambda)
        }
        composer.endReplaceGroup()
        VoicemailScreen(
            vmBackLambda as () -> Unit,
            null,
            composer,
            0,
            2,
        )
        // This ends the trace started above under the same condition.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
