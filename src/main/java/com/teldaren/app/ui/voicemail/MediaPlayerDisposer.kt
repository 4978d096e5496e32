package com.teldaren.app.ui.voicemail

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

// Releases the voicemail player when the effect leaves composition; release failures are ignored.
class MediaPlayerDisposer(
    private val scope: DisposableEffectScope,
    private val player: MediaPlayer,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        with(scope) {
            // A released player cannot be reused.
            runCatching { player.release() }
        }
    }
}
