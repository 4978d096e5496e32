/*
 * Immutable dialer screen state whose defaults give an empty, idle starting state with nothing
 * selected.
 */
package com.teldaren.app.ui.dialer

import com.teldaren.app.data.models.CallLog

data class DialerUiState(
    val dialedNumber: String = "",
    val selectedNumber: String? = null,
    val callLogs: List<CallLog> = emptyList(),
    val isLoading: Boolean = false
)
