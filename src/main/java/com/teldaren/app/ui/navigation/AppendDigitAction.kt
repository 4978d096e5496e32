/*
 * Forwards each digit it is invoked with to the dialer view model's appendDigit.
 */
package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.dialer.DialerViewModel

internal class AppendDigitAction(private val viewModel: DialerViewModel) : (String) -> Unit {
    override fun invoke(digit: String) {
        viewModel.appendDigit(digit)
    }
}
