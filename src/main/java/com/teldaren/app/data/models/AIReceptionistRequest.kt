/*
 * Holds receptionist settings sent as JSON; transferNumber is optional and null when omitted.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AIReceptionistRequest(
    val enabled: Boolean,
    val greeting: String,
    val systemPrompt: String,
    val voicePreset: String,
    val transferNumber: String? = null
)
