/*
 * Shows a small label with the recording's m:ss length and its trimmed creation time.
 */
package com.teldaren.app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Formatted duration / timestamp label.
 */
@Composable
internal fun RecordingDuration(rec: RecordingItem) {
    // For 125 seconds this gives 2:05; zero leaves it blank, but the separator still prints.
    val dur = if (rec.durationSeconds > 0) {
        "${rec.durationSeconds / 60}:${String.format("%02d", rec.durationSeconds % 60)}"
    } else ""
    Text(
        text = "$dur · ${rec.createdAt.take(16).replace("T", " ")}",
        fontSize = 12.sp,
    )
}
