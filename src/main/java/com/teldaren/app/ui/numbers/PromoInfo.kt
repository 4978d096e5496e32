/*
 * A promotion's id, name, percent discount and end date as text.
 */
package com.teldaren.app.ui.numbers

data class PromoInfo(
    val id: String,
    val name: String,
    val discountPercent: Int,
    val endDate: String,
)
