/*
 * Steps of the number purchase flow, declared from Country through Success.
 */
package com.teldaren.app.ui.numbers

enum class PurchaseStep { Country, State, City, Browse, Pricing, Success }
