package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.calls.CallsExtrasViewModel

private suspend fun clearVoicemails(extras: CallsExtrasViewModel) {
    try {
        extras.voicemailRepository.deleteAll()
    } catch (_: Exception) {
    }
}
