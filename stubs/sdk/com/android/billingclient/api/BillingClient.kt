/*
 * Stand-in for the store's billing library (com.android.billingclient.api): the store's billing
 * service can't be had here. Only the members the app calls. The catalogue is what the run lists
 * in StoreStandIn.catalogue; a purchase flow asks StoreStandIn.pay, which by default answers
 * unpaid (the flow ends with no purchase).
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

object StoreStandIn {
    /** Product id to its price in micros, as listed in the store's console. */
    val catalogue = mutableMapOf<String, Long>()

    /** Decides whether the buyer pays for a product; the store here answers unpaid. */
    var pay: (productId: String) -> Boolean = { false }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class ProductDetails(val productId: String, val priceAmountMicros: Long)

class Purchase(val purchaseToken: String, val products: List<String>)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
    }

    private val main = Handler(Looper.getMainLooper())

    fun startConnection(stateListener: BillingClientStateListener) {
        main.post { stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun queryProductDetailsAsync(
        productIds: List<String>,
        onResult: (BillingResult, List<ProductDetails>) -> Unit
    ) {
        val found = productIds.mapNotNull { id -> StoreStandIn.catalogue[id]?.let { ProductDetails(id, it) } }
        main.post { onResult(BillingResult(BillingResponseCode.OK), found) }
    }

    fun launchBillingFlow(activity: Activity, product: ProductDetails): BillingResult {
        if (product.productId !in StoreStandIn.catalogue) {
            return BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Product not available")
        }
        main.post {
            if (StoreStandIn.pay(product.productId)) {
                val purchase = Purchase("gpa." + UUID.randomUUID(), listOf(product.productId))
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
            } else {
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "Payment not completed"), null)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun consumeAsync(purchaseToken: String, onConsumed: (BillingResult) -> Unit) {
        main.post { onConsumed(BillingResult(BillingResponseCode.OK)) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(requireNotNull(listener) { "setListener first" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
