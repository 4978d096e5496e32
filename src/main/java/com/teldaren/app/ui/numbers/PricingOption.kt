/*
 * One purchasable duration with its label and optional prices in cents.
 */
package com.teldaren.app.ui.numbers

data class PricingOption(
    val duration: Int,
    val label: String,
    val totalCents: Int?,
    val originalCents: Int?,
    val monthlyCents: Int?,
    val iapProductId: String?,
    val savePercent: Int?,
)
