/*
 * Stand-in for the voice SDK's call states (com.telnyx.webrtc.sdk.model), which can't be had here;
 * only the states the app matches, each an object so `is` checks work.
 */
package com.telnyx.webrtc.sdk.model

sealed class CallState {
    data object NEW : CallState()
    data object CONNECTING : CallState()
    data object RINGING : CallState()
    data object ACTIVE : CallState()
    data object DONE : CallState()
    data object ERROR : CallState()
}
