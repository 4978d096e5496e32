/*
 * Shows the numbers the user owns inside a scaffold whose top bar action opens number search. The
 * body picks one of three views from NumbersUiState: a centered spinner, an empty-state prompt, or
 * a lazy list of cards. Tapping a card passes that number's id to onOpenNumber. The screen keeps
 * no state of its own and only reports user actions through its callbacks.
 */
package com.teldaren.app.ui.numbers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MyNumbersScreen(
    state: NumbersUiState,
    onRefresh: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onOpenNumber: (String) -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("My Numbers") },
                actions = {
                    Button(onClick = onNavigateToSearch) {
                        Text("Buy Number")
                    }
                }
            )
        }
    ) { padding ->
        when {
            // The spinner shows only when nothing has been loaded yet. If numbers already exist
            // while isLoading is true, the else branch keeps showing them.
            state.isLoading && state.myNumbers.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
            // Reached with an empty list and isLoading false, so the empty prompt appears only
            // once loading has finished.
            state.myNumbers.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    contentAlignment = Alignment.Center
                ) {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("No Numbers", style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(8.dp))
                        Text("Buy a number to start", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Spacer(Modifier.height(16.dp))
                        // Calls the same search callback as the top bar button.
                        Button(onClick = onNavigateToSearch) { Text("Find a Number") }
                    }
                }
            }
            else -> {
                // The scaffold padding keeps the first card from sitting under the top bar.
                LazyColumn(modifier = Modifier.padding(padding)) {
                    // Keying by id keeps each card's identity across refreshes and reorders.
                    // Duplicate ids would make LazyColumn throw.
                    items(state.myNumbers, key = { it.id }) { number ->
                        MyNumberCard(
                            number = number,
                            onClick = { onOpenNumber(number.id) }
                        )
                    }
                }
            }
        }
    }
}
