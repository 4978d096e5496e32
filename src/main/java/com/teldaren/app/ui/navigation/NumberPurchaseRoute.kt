/*
 * Connects the number purchase flow to NumbersViewModel and navigation. It reads the shared
 * NumbersUiState, wraps the view model's search and purchase calls in remembered callbacks, and
 * passes them with that state to NumberPurchaseFlow. Both exit callbacks pop this entry off the
 * back stack.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.numbers.NumberPurchaseFlow
import com.teldaren.app.ui.numbers.NumbersUiState
import com.teldaren.app.ui.numbers.NumbersViewModel

/** Route for the number purchase flow. */
internal class NumberPurchaseRoute(
    private val numbersViewModel: NumbersViewModel,
    private val navController: NavHostController,
    private val numbersState: State<NumbersUiState>,
) {
    /**
     * Called by the navigation host as this destination's content. scope and backStackEntry are
     * unused.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Reading the State's value during composition subscribes this route to it, so each new
        // NumbersUiState recomposes the flow.
        val numState = numbersState.value
        val onSearchNumbers = remember(numbersViewModel) {
            { country: String, areaCode: String? ->
                numbersViewModel.searchNumbers(country, areaCode)
            }
        }
        // Uses the same view model search as onSearchNumbers, but also passes the state code,
        // city, substring filter and result limit.
        val onSearchAdvanced = remember(numbersViewModel) {
            { country: String, areaCode: String?, stateCode: String?, city: String?, contains: String?, limit: Int ->
                numbersViewModel.searchNumbers(country, areaCode, stateCode, city, contains, limit)
            }
        }
        // The forwarding number and email are passed by name and either may be null.
        val onPurchase = remember(numbersViewModel) {
            { phone: String, fwdNumber: String?, fwdEmail: String? ->
                numbersViewModel.purchaseNumber(phone, forwardingNumber = fwdNumber, forwardingEmail = fwdEmail)
            }
        }
        val onBack = remember(navController) {
            {
                navController.popBackStack()
                // popBackStack returns a Boolean, so the trailing Unit keeps the lambda's type as
                // () -> Unit.
                Unit
            }
        }
        val onDone = remember(numbersViewModel, navController) {
            // Unlike onBack, this clears the view model's messages before popping. A plain back
            // leaves them in NumbersUiState.
            {
                numbersViewModel.clearMessages()
                navController.popBackStack()
                Unit
            }
        }
        NumberPurchaseFlow(
            state = numState,
            onSearchNumbers = onSearchNumbers,
            onSearchAdvanced = onSearchAdvanced,
            onPurchase = onPurchase,
            onBack = onBack,
            onDone = onDone,
        )
    }
}
