/*
 * Wraps the single required enabled flag sent as the voicemail settings body.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoicemailSettingsRequest(
    val enabled: Boolean,
)
