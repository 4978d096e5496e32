/*
 * Names the two history lists the credit screen switches between.
 */
package com.teldaren.app.ui.credit

internal enum class HistoryTab { Usage, Transactions }
