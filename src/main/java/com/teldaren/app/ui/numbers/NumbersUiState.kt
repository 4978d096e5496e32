/*
 * Immutable numbers-screen state with separate loading and searching flags; defaults mean empty
 * and idle.
 */
package com.teldaren.app.ui.numbers

import com.teldaren.app.data.models.AvailableNumber
import com.teldaren.app.data.models.PhoneNumber

data class NumbersUiState(
    val myNumbers: List<PhoneNumber> = emptyList(),
    val searchResults: List<AvailableNumber> = emptyList(),
    val isLoading: Boolean = false,
    val isSearching: Boolean = false,
    val error: String? = null,
    val savingForwarding: Boolean = false,
    val saveSuccess: String? = null
)
