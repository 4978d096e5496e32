package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.dialer.DialerViewModel

private class SetSelectedNumberAction(private val viewModel: DialerViewModel) : (String) -> Unit {
    override fun invoke(number: String) {
        viewModel.setSelectedNumber(number)
    }
}
