/*
 * Holds the credit screen's state and fills it from two sources: a backend billing repository for
 * balance, usage and transactions, and a Play Billing repository for in-app purchases. Every
 * change goes through one state flow, and each change copies the current CreditUiState, so the UI
 * watches a single stream. Creating the view model starts a refresh and the Play Billing setup at
 * once. A successful purchase shows a message, waits, then reloads everything.
 */
package com.teldaren.app.ui.credit

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.repository.BillingRepository
import com.teldaren.app.data.repository.PlayBillingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CreditViewModel @Inject constructor(
    private val billing: BillingRepository,
    val playBilling: PlayBillingRepository
) : ViewModel() {

    /**
     * Each update copies the latest value, so fields set by other loaders stay as they are; for
     * example, loadUsage changes only usage.
     */
    private val _state = MutableStateFlow(CreditUiState())
    val state: StateFlow<CreditUiState> = _state.asStateFlow()

    init {
        refresh()
        initPlayBilling()
    }

    // Initialize Play Billing in background
    private fun initPlayBilling() {
        viewModelScope.launch {
            playBilling.initialize()
            // Play Billing counts as ready once products are available
            _state.value = _state.value.copy(iapAvailable = playBilling.products.value.isNotEmpty())
        }
    }

    /**
     * The three loads start as separate coroutines, so their results can arrive in any order.
     */
    fun refresh() {
        loadBalance()
        loadUsage()
        loadTransactions()
    }

    private fun loadBalance(): Job = viewModelScope.launch {
        // isLoading tracks only the balance call, and only this call reports errors; the usage and
        // transaction loads keep their old lists on failure.
        _state.value = _state.value.copy(isLoading = true)
        billing.getBalance()
            .onSuccess { b ->
                _state.value = _state.value.copy(
                    isLoading = false,
                    balanceCents = b.balanceCents,
                    balanceFormatted = b.balanceFormatted ?: formatCents(b.balanceCents)
                )
            }
            .onFailure { e ->
                _state.value = _state.value.copy(isLoading = false, error = e.message)
            }
    }

    private fun loadUsage(): Job = viewModelScope.launch {
        billing.getUsage(page = 1)
            .onSuccess { items -> _state.value = _state.value.copy(usage = items) }
    }

    private fun loadTransactions(): Job = viewModelScope.launch {
        billing.getTransactions(page = 1)
            .onSuccess { items -> _state.value = _state.value.copy(transactions = items) }
    }

    fun purchaseCredit(activity: Activity, amountCents: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isAddingCredit = true, addCreditSuccess = null, error = null)

            // For example, 500 cents gives the product id "credit_500".
            val productId = "credit_$amountCents"
            val product = playBilling.productForAmount(amountCents)

            if (product != null) {
                playBilling.purchase(activity, productId) { success, error ->
                    viewModelScope.launch {
                        if (success) {
                            _state.value = _state.value.copy(
                                isAddingCredit = false,
                                addCreditSuccess = "Added ${formatCents(amountCents)} to your balance"
                            )
                            delay(1500)
                            refresh()
                        } else {
                            _state.value = _state.value.copy(
                                isAddingCredit = false,
                                error = error ?: "Purchase failed"
                            )
                        }
                    }
                }
            } else {
                // No product matches this amount, so the purchase is not started.
                _state.value = _state.value.copy(
                    isAddingCredit = false,
                    error = "Google Play payment is being set up. Please try again later."
                )
            }
        }
    }

    // Fallback: direct credit add without Play Billing
    private fun addCreditDirect(amountCents: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isAddingCredit = true, addCreditSuccess = null, error = null)
            // This path uses the returned balance directly and reloads only the two lists, not the
            // balance.
            billing.addCredit(amountCents)
                .onSuccess { b ->
                    _state.value = _state.value.copy(
                        isAddingCredit = false,
                        balanceCents = b.balanceCents,
                        balanceFormatted = b.balanceFormatted ?: formatCents(b.balanceCents),
                        addCreditSuccess = "Added ${formatCents(amountCents)} to your balance"
                    )
                    loadUsage()
                    loadTransactions()
                }
                .onFailure { e -> _state.value = _state.value.copy(isAddingCredit = false, error = e.message) }
        }
    }

    /**
     * Clears both messages together, leaving the other fields as they are.
     */
    fun clearMessages() { _state.value = _state.value.copy(addCreditSuccess = null, error = null) }

    companion object {
        /**
         * Divides by 100 and keeps two decimals, so 1250 gives "$12.50"; the separator follows the
         * default locale.
         */
        fun formatCents(cents: Int): String = "$%.2f".format(cents / 100.0)
    }
}
