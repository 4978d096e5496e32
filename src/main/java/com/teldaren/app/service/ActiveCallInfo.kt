/*
 * Immutable snapshot of one call that CallManager publishes through its StateFlow; the defaults
 * describe an idle outbound call with nothing set.
 */
package com.teldaren.app.service

import java.util.UUID

data class ActiveCallInfo(
    val callId: UUID? = null,
    val callerNumber: String = "",
    val localNumber: String = "",
    val callControlId: String? = null,
    val direction: CallDirection = CallDirection.OUTBOUND,
    val state: AppCallState = AppCallState.IDLE,
    val durationSeconds: Int = 0,
    val muted: Boolean = false,
    val speakerOn: Boolean = false
)
