/*
 * Draws a recording row's play or stop icon in the brand primary color, following the shared
 * playing flag.
 */
package com.teldaren.app.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.teldaren.app.ui.theme.BrandColors

/**
 * Play / stop icon for a recording row.
 */
@Composable
internal fun PlayStopIcon(playing: MutableState<Boolean>) {
    // While playing, it shows Stop, which is the action a tap would take.
    Icon(
        imageVector = if (playing.value) Icons.Filled.Stop else Icons.Filled.PlayArrow,
        contentDescription = if (playing.value) "Stop" else "Play",
        tint = BrandColors.Primary,
    )
}
