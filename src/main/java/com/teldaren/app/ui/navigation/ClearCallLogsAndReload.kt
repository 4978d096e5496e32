/*
 * Deletes all call logs, then asks the dialer to reload them, swallowing any exception from either
 * step.
 */
package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.calls.CallsExtrasViewModel
import com.teldaren.app.ui.dialer.DialerViewModel

internal suspend fun clearCallLogsAndReload(
    extras: CallsExtrasViewModel,
    dialerViewModel: DialerViewModel,
) {
    try {
        extras.callRepository.deleteAllCallLogs()
    } catch (_: Exception) {
        // A failed delete returns early, so the reload runs only after a successful delete.
        return
    }
    try {
        dialerViewModel.loadCallLogs()
    } catch (_: Exception) {
    }
}
