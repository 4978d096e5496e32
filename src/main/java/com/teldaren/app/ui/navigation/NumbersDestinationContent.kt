/*
 * Renders the list of the user's numbers from the shared numbers state, reloading on refresh and
 * navigating either to the search route or to a detail route for one number.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.numbers.MyNumbersScreen
import com.teldaren.app.ui.numbers.NumbersUiState
import com.teldaren.app.ui.numbers.NumbersViewModel

internal class NumbersDestinationContent(
    private val numbersViewModel: NumbersViewModel,
    private val navController: NavHostController,
    private val numbersState: State<NumbersUiState>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The chosen id becomes a path segment, so id 42 yields the route "number_detail/42";
        // reading numbersState.value makes the list recompose whenever that state changes.
        MyNumbersScreen(
            state = numbersState.value,
            onRefresh = { numbersViewModel.loadMyNumbers() },
            onNavigateToSearch = { navController.navigate("number_search") },
            onOpenNumber = { id -> navController.navigate("number_detail/$id") },
        )
    }
}
