/*
 * Holds one country tier's price in whole cents, its options, and a nullable promo.
 */
package com.teldaren.app.ui.numbers

data class NumberPricing(
    val country: String,
    val tierKey: String,
    val tierName: String,
    val monthlyCents: Int,
    val has1moOption: Boolean,
    val options: List<PricingOption>,
    val promo: PromoInfo?
)
