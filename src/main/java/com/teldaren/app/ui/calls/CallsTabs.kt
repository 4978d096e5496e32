/*
 * Draws three tabs bound to one caller-owned MutableState: clicking a tab writes its value, and
 * each tab's selected flag reads it back, so recomposition keeps the highlight in sync.
 */
package com.teldaren.app.ui.calls

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CallsTabs(
    private val tab: MutableState<CallsTab>
) {
    /**
     * Only the Tab items are emitted, so the caller supplies the surrounding row layout.
     */
    @Composable
    operator fun invoke() {
        Tab(selected = tab.value == CallsTab.History, onClick = { tab.value = CallsTab.History }, text = { Text("History") })
        Tab(selected = tab.value == CallsTab.Contacts, onClick = { tab.value = CallsTab.Contacts }, text = { Text("Contacts") })
        Tab(selected = tab.value == CallsTab.Keypad, onClick = { tab.value = CallsTab.Keypad }, text = { Text("Keypad") })
    }
}
