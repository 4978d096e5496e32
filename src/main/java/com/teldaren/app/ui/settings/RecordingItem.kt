/*
 * A recording entry with a nullable URL, seconds, status and creation text.
 */
package com.teldaren.app.ui.settings

data class RecordingItem(val id: String, val recordingUrl: String?, val durationSeconds: Int, val status: String, val createdAt: String)
