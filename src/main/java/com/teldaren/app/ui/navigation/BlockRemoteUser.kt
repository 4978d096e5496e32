/*
 * Blocks a remote user by handing its identifier to the extras' user repository.
 */
package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.calls.CallsExtrasViewModel

private suspend fun blockRemoteUser(extras: CallsExtrasViewModel, remote: String) {
    extras.userRepository.block(remote)
}
