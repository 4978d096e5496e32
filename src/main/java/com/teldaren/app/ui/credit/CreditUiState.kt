package com.teldaren.app.ui.credit

import com.teldaren.app.data.models.TransactionItem
import com.teldaren.app.data.models.UsageLogItem

/**
 * UI state for the Credit screen.
 */
data class CreditUiState(
    val balanceCents: Int = 0,
    val balanceFormatted: String = "$0.00",
    val usage: List<UsageLogItem> = emptyList(),
    val transactions: List<TransactionItem> = emptyList(),
    val isLoading: Boolean = false,
    val isAddingCredit: Boolean = false,
    val addCreditSuccess: String? = null,
    val error: String? = null,
    val iapAvailable: Boolean = false
)
