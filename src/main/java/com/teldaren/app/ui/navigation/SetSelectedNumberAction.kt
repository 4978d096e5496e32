/*
 * Passes the chosen number to the dialer view model's setSelectedNumber whenever it is invoked.
 */
package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.dialer.DialerViewModel

internal class SetSelectedNumberAction(private val viewModel: DialerViewModel) : (String) -> Unit {
    override fun invoke(number: String) {
        viewModel.setSelectedNumber(number)
    }
}
