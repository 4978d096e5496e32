/*
 * Blocks the given remote number through the extras view model's user repository.
 */
package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.calls.CallsExtrasViewModel

internal suspend fun blockRemoteNumber(extras: CallsExtrasViewModel, remoteNumber: String) {
    extras.userRepository.block(remoteNumber)
}
