package com.teldaren.app.ui.calls

import com.teldaren.app.data.models.CallLog
import com.teldaren.app.data.models.Voicemail

/** A history entry: a call or a voicemail, with its timestamp. */
internal sealed class HistoryItem(val timestamp: String) {
    /**
     * Calls take their timestamp from start time, voicemails from creation time.
     */
    class Call(val log: CallLog) : HistoryItem(log.startedAt)
    class VM(val voicemail: Voicemail) : HistoryItem(voicemail.createdAt)
}
