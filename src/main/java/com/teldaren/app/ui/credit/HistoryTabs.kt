package com.teldaren.app.ui.credit

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Switches the history list between usage and transactions. */
@Composable
internal fun HistoryTabs(selected: HistoryTab, onSelect: (HistoryTab) -> Unit) {
    TabRow(selectedTabIndex = selected.ordinal) {
        HistoryTab.entries.forEach { tab ->
            Tab(selected = tab == selected, onClick = { onSelect(tab) }, text = { Text(tab.name) })
        }
    }
}
