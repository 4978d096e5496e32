package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.numbers.NumberDetailScreen
import com.teldaren.app.ui.numbers.NumbersUiState
import com.teldaren.app.ui.numbers.NumbersViewModel

/** Number detail: rename, DND, forwarding, release, renew. */
internal class NumberDetailRoute(
    private val navController: NavHostController,
    private val numbersViewModel: NumbersViewModel,
    private val numbersState: State<NumbersUiState>,
) {
    /**
     * The number is looked up by the "id" route argument. This route renders either the detail
     * screen or an effect that leaves the destination.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // With no "id" argument nothing is composed.
        val id = backStackEntry.arguments?.getString("id") ?: return
        // The match is taken from the current myNumbers list. It becomes null once the number is
        // gone from state, which sends this route back.
        val number = numbersState.value.myNumbers.find { it.id == id }
        if (number == null) {
            // Unknown number: leave the detail screen.
            // A Unit key never changes, so the effect starts once when this branch enters
            // composition. It is not restarted on recomposition and is cancelled if the branch
            // leaves.
            LaunchedEffect(Unit) {
                // popBackStack runs inside a LaunchedEffect instead of directly in composition.
                // Composition can run many times and must not navigate on each pass. A release has
                // already popped this entry, so only a still-current entry pops.
                if (navController.currentBackStackEntry?.id == backStackEntry.id) navController.popBackStack()
            }
        } else {
            // Each field is read from numbersState.value separately, so any of them changing
            // recomposes this branch.
            val numberRepository = numbersViewModel.numberRepository
            val savingForwarding = numbersState.value.savingForwarding
            val saveSuccess = numbersState.value.saveSuccess
            val error = numbersState.value.error
            // id is part of the key because the lambda captures it. Without that check, a new
            // argument would keep saving forwarding for the previous number.
            val onSaveForwarding = remember(numbersViewModel, id) {
                {
                        callEnabled: Boolean,
                        callNumber: String?,
                        smsEnabled: Boolean,
                        smsUrl: String?,
                        voicemailEmailEnabled: Boolean,
                    ->
                    numbersViewModel.saveForwarding(
                        id,
                        callEnabled,
                        callNumber,
                        smsEnabled,
                        smsUrl,
                        voicemailEmailEnabled,
                    )
                }
            }
            // All three inputs are captured below, so a change to any of them rebuilds the release
            // callback.
            val onReleaseNumber = remember(numbersViewModel, id, navController) {
                // Popping is handed to releaseNumber as a callback instead of done here. When, or
                // whether, the screen closes is decided by releaseNumber.
                { numbersViewModel.releaseNumber(id) { navController.popBackStack() } }
            }
            val onRenameNumber = remember(numbersViewModel, id) {
                { label: String? -> numbersViewModel.renameNumber(id, label) }
            }
            val onSetDnd = remember(numbersViewModel, id) {
                { on: Boolean -> numbersViewModel.setDnd(id, on) }
            }
            val onRenewNumber = remember(numbersViewModel, id) {
                { months: Int -> numbersViewModel.renewNumber(id, months) }
            }
            val onBack = remember(navController) {
                {
                    navController.popBackStack()
                    Unit
                }
            }
            NumberDetailScreen(
                number = number,
                numberRepository = numberRepository,
                savingForwarding = savingForwarding,
                saveSuccess = saveSuccess,
                error = error,
                onSaveForwarding = onSaveForwarding,
                onReleaseNumber = onReleaseNumber,
                onRenameNumber = onRenameNumber,
                onSetDnd = onSetDnd,
                onRenewNumber = onRenewNumber,
                onBack = onBack,
            )
        }
    }
}
