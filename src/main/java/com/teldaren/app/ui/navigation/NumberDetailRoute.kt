package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.numbers.NumberDetailScreen
import com.teldaren.app.ui.numbers.NumbersUiState
import com.teldaren.app.ui.numbers.NumbersViewModel
import kotlinx.coroutines.CoroutineScope

/** Number detail: rename, DND, forwarding, release, renew. */
internal class NumberDetailRoute(
    private val navController: NavHostController,
    private val numbersViewModel: NumbersViewModel,
    private val numbersState: State<NumbersUiState>,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The number is looked up by the "id" route argument. This route renders either the detail
     * screen or an effect that leaves the destination.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C:AppNavigation.kt#3s8gy2")
        if (isTraceInProgress()) {
            traceEventStart(
                -428856485,
                changed,
                -1,
                "com.teldaren.app.ui.navigation.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:349)"
            )
        }
        // With no "id" argument nothing is composed. The trace is still closed before the early
        // return so it stays balanced.
        val id = backStackEntry.arguments?.getString("id") ?: run {
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // The match is taken from the current myNumbers list. It becomes null once the number is
        // gone from state, which sends this route back.
        val number = numbersState.value.myNumbers.find { it.id == id }
        if (number == null) {
            // Unknown number: leave the detail screen.
            composer.startReplaceGroup(1558441273)
            sourceInformation(composer, "352@17487L32,352@17466L53")
            // A Unit key never changes, so the effect starts once when this branch enters
            // composition. It is not restarted on recomposition and is cancelled if the branch
            // leaves.
            val detailReleaseEffectKey = Unit
            composer.startReplaceGroup(2128483716)
            sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
            val detailNotFoundInvalid = composer.changedInstance(navController)
            val notFoundController = navController
            var detailNotFoundLambda = composer.rememberedValue()
            if (detailNotFoundInvalid || detailNotFoundLambda === Composer.Empty) {
                // popBackStack runs inside a LaunchedEffect instead of directly in composition.
                // Composition can run many times and must not navigate on each pass.
                val notFoundBlock: suspend CoroutineScope.() -> Unit = { notFoundController.popBackStack() }
                detailNotFoundLambda = notFoundBlock
                composer.updateRememberedValue(detailNotFoundLambda)
            }
            composer.endReplaceGroup()
            LaunchedEffect(
                detailReleaseEffectKey,
                detailNotFoundLambda as suspend CoroutineScope.() -> Unit,
                composer,
                6,
            )
            composer.endReplaceGroup()
        } else {
            // The two branches use distinct group keys. Switching between them replaces the
            // content instead of reusing the other branch's remembered slots.
            composer.startReplaceGroup(1558577177)
            sourceInformation(
                composer,
                "360@17951L143,363@18136L71,364@18248L51,365@18343L51,366@18434L54,367@18527L32,354@17573L1013"
            )
            // Each field is read from numbersState.value separately, so any of them changing
            // recomposes this branch.
            val numberRepository = numbersViewModel.numberRepository
            val savingForwarding = numbersState.value.savingForwarding
            val saveSuccess = numbersState.value.saveSuccess
            val error = numbersState.value.error
            composer.startReplaceGroup(2128498675)
            sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
            // id is part of the key because the lambda captures it. Without that check, a new
            // argument would keep saving forwarding for the previous number.
            val detailForwardingInvalid = composer.changedInstance(numbersViewModel) or
                composer.changed(id)
            val forwardingModel = numbersViewModel
            var detailForwardingLambda = composer.rememberedValue()
            if (detailForwardingInvalid || detailForwardingLambda === Composer.Empty) {
                detailForwardingLambda = {
                        callEnabled: Boolean,
                        callNumber: String?,
                        smsEnabled: Boolean,
                        smsUrl: String?,
                        voicemailEmailEnabled: Boolean,
                    ->
                    forwardingModel.saveForwarding(
                        id,
                        callEnabled,
                        callNumber,
                        smsEnabled,
                        smsUrl,
                        voicemailEmailEnabled,
                    )
                }
                composer.updateRememberedValue(detailForwardingLambda)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(2128504523)
            sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
            // All three inputs are captured below, so a change to any of them rebuilds the release
            // callback.
            val detailReleaseInvalid = composer.changedInstance(numbersViewModel) or
                composer.changed(id) or
                composer.changedInstance(navController)
            val releaseModel = numbersViewModel
            val releaseController = navController
            var detailReleaseLambda = composer.rememberedValue()
            if (detailReleaseInvalid || detailReleaseLambda === Composer.Empty) {
                // Popping is handed to releaseNumber as a callback instead of done here. When, or
                // whether, the screen closes is decided by releaseNumber.
                detailReleaseLambda = { releaseModel.releaseNumber(id) { releaseController.popBackStack() } }
                composer.updateRememberedValue(detailReleaseLambda)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(2128508087)
            sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
            val detailRenameInvalid = composer.changedInstance(numbersViewModel) or
                composer.changed(id)
            val renameModel = numbersViewModel
            var detailRenameLambda = composer.rememberedValue()
            if (detailRenameInvalid || detailRenameLambda === Composer.Empty) {
                detailRenameLambda = { label: String? -> renameModel.renameNumber(id, label) }
                composer.updateRememberedValue(detailRenameLambda)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(2128511127)
            sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
            val detailDndInvalid = composer.changedInstance(numbersViewModel) or
                composer.changed(id)
            val dndModel = numbersViewModel
            var detailDndLambda = composer.rememberedValue()
            if (detailDndInvalid || detailDndLambda === Composer.Empty) {
                detailDndLambda = { on: Boolean -> dndModel.setDnd(id, on) }
                composer.updateRememberedValue(detailDndLambda)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(2128514042)
            sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
            val detailRenewInvalid = composer.changedInstance(numbersViewModel) or
                composer.changed(id)
            val renewModel = numbersViewModel
            var detailRenewLambda = composer.rememberedValue()
            if (detailRenewInvalid || detailRenewLambda === Composer.Empty) {
                detailRenewLambda = { months: Int -> renewModel.renewNumber(id, months) }
                composer.updateRememberedValue(detailRenewLambda)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(2128516996)
            sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
            val detailBackInvalid = composer.changedInstance(navController)
            val backController = navController
            var detailBackLambda = composer.rememberedValue()
            if (detailBackInvalid || detailBackLambda === Composer.Empty) {
                detailBackLambda = {
                    backController.popBackStack()
                    Unit
                }
                composer.updateRememberedValue(detailBackLambda)
            }
            composer.endReplaceGroup()
            // Each cast matches the one lambda type ever stored in its remember group.
            NumberDetailScreen(
                number = number,
                numberRepository = numberRepository,
                savingForwarding = savingForwarding,
                saveSuccess = saveSuccess,
                error = error,
                onSaveForwarding = detailForwardingLambda as (Boolean, String?, Boolean, String?, Boolean) -> Unit,
                onReleaseNumber = detailReleaseLambda as () -> Unit,
                onRenameNumber = detailRenameLambda as (String?) -> Unit,
                onSetDnd = detailDndLambda as (Boolean) -> Unit,
                onRenewNumber = detailRenewLambda as (Int) -> Unit,
                onBack = detailBackLambda as () -> Unit,
                composer,
                0,
                0,
            )
            composer.endReplaceGroup()
        }
        // Both branches fall through to here, so the trace is closed once per invocation apart
        // from the early return above.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
