/*
 * Deletes every voicemail through the extras' repository and ignores any exception the delete
 * throws.
 */
package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.calls.CallsExtrasViewModel

internal suspend fun clearVoicemails(extras: CallsExtrasViewModel) {
    try {
        extras.voicemailRepository.deleteAll()
    } catch (_: Exception) {
    }
}
