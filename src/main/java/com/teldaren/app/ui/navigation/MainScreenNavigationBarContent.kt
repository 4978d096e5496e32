/*
 * Draws one navigation bar item per tab inside the caller's RowScope. Each recomposition reads the
 * current route from the back stack to mark the selected tab. It sums unread counts across
 * conversations for the Messages badge and reads the balance in cents for the Credit label.
 * Tapping a tab navigates to its route with state saved and restored, so each tab keeps its own
 * back stack.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.teldaren.app.ui.messages.ConversationsUiState

internal class MainScreenNavigationBarContent(
    private val navController: NavHostController,
    private val tabs: List<Screen>,
    private val conversationsState: State<ConversationsUiState>,
    private val balanceCents: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Observed as state, so a navigation change recomposes the bar and moves the selection.
        val currentBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = currentBackStackEntry?.destination?.route
        // A null unread count adds 0, so counts 2, null and 3 give 5.
        val totalUnreadCount = conversationsState.value.conversations.sumOf { it.unreadCount ?: 0 }
        tabs.forEach { screen ->
            val badgeCount = if (screen.route == Screen.Messages.route && totalUnreadCount > 0) totalUnreadCount else 0
            val showBadge = badgeCount > 0
            val tabTitle = stringResource(screen.titleRes)
            // Keyed on the controller and screen, so the click lambda survives recompositions
            // unless either changes.
            val onClick = remember(navController, screen) {
                {
                    navController.navigate(screen.route) {
                        // Pops everything above the graph's start destination and saves the popped
                        // entries' state, so restoreState can bring it back when this tab is
                        // chosen again.
                        popUpTo(navController.graph.startDestinationId) {
                            saveState = true
                        }
                        // Reselecting the current tab does not push a second copy of its
                        // destination.
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            }
            scope.NavigationBarItem(
                selected = currentRoute == screen.route,
                onClick = onClick,
                icon = {
                    BadgedBox(
                        badge = {
                            if (showBadge) {
                                Badge { Text(badgeCount.toString()) }
                            }
                        }
                    ) {
                        Icon(screen.icon, contentDescription = tabTitle)
                    }
                },
                label = {
                    // The credit tab shows the current balance instead of its title once it is known
                    val balance = balanceCents.intValue
                    Text(
                        if (screen.route == Screen.Credit.route && balance != 0) {
                            // Cents are divided by 100 and shown with two decimals, so 1234
                            // becomes $12.34.
                            String.format("\$%.2f", balance / 100.0)
                        } else {
                            tabTitle
                        }
                    )
                },
            )
        }
    }
}
