/*
 * Acts as a click handler that starts or stops one recording's URL, keeping the playing flag and
 * recordingPlayer in step.
 */
package com.teldaren.app.ui.settings

import android.media.MediaPlayer
import android.util.Log
import androidx.compose.runtime.MutableState

/**
 * Toggle playback of a recording via MediaPlayer.
 */
internal class RecordingPlayerToggle(
    private val playing: MutableState<Boolean>,
    private val rec: RecordingItem,
) : () -> Unit {
    override fun invoke() {
        try {
            if (playing.value) {
                recordingPlayer?.stop()
                recordingPlayer?.release()
                recordingPlayer = null
                playing.value = false
            } else {
                recordingPlayer?.release()
                recordingPlayer = MediaPlayer().apply {
                    setDataSource(rec.recordingUrl)
                    // The flag turns true only after prepareAsync finishes, so the icon shows Play
                    // while loading.
                    setOnPreparedListener {
                        start()
                        playing.value = true
                    }
                    // When playback ends on its own, the flag resets and the player frees itself.
                    setOnCompletionListener {
                        playing.value = false
                        release()
                        recordingPlayer = null
                    }
                    prepareAsync()
                }
            }
        } catch (e: Exception) {
            // Failures such as a bad data source are only logged, and the flag is left unchanged.
            Log.e("Recordings", "Play failed: ${e.message}")
        }
    }
}
