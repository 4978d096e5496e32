/*
 * Sells credit through the store: initialize connects the billing client and loads one product for
 * each CREDIT_AMOUNTS entry, purchase starts the store flow and keeps the caller's callback in
 * pending, and onPurchasesUpdated sends the purchase token to the backend for verification and
 * reports the outcome. initialize must finish first, because purchase and productForAmount both
 * search the loaded list. A new purchase replaces any callback that is still waiting.
 */
package com.teldaren.app.data.repository

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.models.VerifyIAPRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Credit top-ups bought in the store. A purchase counts only once the backend has verified its
 * receipt; then it is consumed so the same amount can be bought again.
 */
@Singleton
class PlayBillingRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiClient: ApiClient
) : PurchasesUpdatedListener {
    /**
     * Registers this repository as the purchase listener, so every store result arrives in
     * onPurchasesUpdated.
     */
    private val client = BillingClient.newBuilder(context).setListener(this).build()
    /**
     * Verification runs on the main dispatcher, so callbacks reach the UI thread, and
     * SupervisorJob keeps one failed verification from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Callback of the purchase in flight, or null when none is waiting; updates that arrive while
     * it is null are ignored.
     */
    private var pending: ((Boolean, String?) -> Unit)? = null

    private val _products = MutableStateFlow<List<ProductDetails>>(emptyList())
    val products: StateFlow<List<ProductDetails>> = _products.asStateFlow()

    suspend fun initialize() {
        val connected = suspendCancellableCoroutine { cont ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // The isActive check stops a second resume, for example when a disconnect is
                    // reported after setup has already finished.
                    if (cont.isActive) cont.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
                }
                override fun onBillingServiceDisconnected() {
                    if (cont.isActive) cont.resume(false)
                }
            })
        }
        // Without a connection the product list keeps its previous value, which is empty on first
        // start.
        if (!connected) return
        _products.value = suspendCancellableCoroutine { cont ->
            client.queryProductDetailsAsync(CREDIT_AMOUNTS.map { "credit_$it" }) { _, list -> cont.resume(list) }
        }
    }

    /**
     * Maps an amount to its product id: 1000 looks up credit_1000. The result is null until the
     * products have loaded.
     */
    fun productForAmount(cents: Int): ProductDetails? =
        _products.value.firstOrNull { it.productId == "credit_$cents" }

    fun purchase(activity: Activity, productId: String, onResult: (Boolean, String?) -> Unit) {
        val product = _products.value.firstOrNull { it.productId == productId }
            ?: return onResult(false, "Product not available")
        pending = onResult
        val result = client.launchBillingFlow(activity, product)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            // A failed launch clears the callback, so a later stray update cannot fire it.
            pending = null
            onResult(false, result.debugMessage)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val onResult = pending ?: return
        // Cleared at once, so the callback runs at most once per purchase.
        pending = null
        // Only the first purchase in the update is checked and verified.
        val purchase = purchases?.firstOrNull()
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
            onResult(false, result.debugMessage.ifEmpty { "Purchase not completed" })
            return
        }
        scope.launch {
            val verified = runCatching {
                apiClient.verifyIAP(VerifyIAPRequest(receipt = purchase.purchaseToken, productId = purchase.products.first()))
            }
            val body = verified.getOrNull()?.body()
            if (verified.getOrNull()?.isSuccessful == true && body?.success == true) {
                // The purchase is consumed only after the backend accepts the receipt, and the
                // result of the consume is not awaited.
                client.consumeAsync(purchase.purchaseToken) { }
                onResult(true, null)
            } else {
                // The server's error text comes first, then the exception message, then the fixed
                // fallback.
                onResult(false, body?.error ?: verified.exceptionOrNull()?.message ?: "Purchase could not be verified")
            }
        }
    }

    companion object {
        /** The top-up amounts the Credit screen offers, in cents. */
        val CREDIT_AMOUNTS = listOf(500, 1000, 2000, 5000, 10000)
    }
}
