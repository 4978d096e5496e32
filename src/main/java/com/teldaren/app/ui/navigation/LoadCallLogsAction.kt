/*
 * Wraps the dialer view model's loadCallLogs as a no-argument function value.
 */
package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.dialer.DialerViewModel

internal class LoadCallLogsAction(private val viewModel: DialerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadCallLogs()
    }
}
