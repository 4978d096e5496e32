/*
 * Robolectric UI tests for the voicemail and recordings screens. Each test seeds one item in
 * BackendStandIn, registers its URL with ShadowMediaPlayer so that playback can start, and opens
 * the screen from the Settings tab. It then drives play, stop and delete or clear, checking both
 * the screen and the server's records, and every wait polls for up to 5000 ms.
 */
package com.teldaren.app.ui.voicemail

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.teldaren.app.MainActivity
import com.teldaren.app.SignedIn
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.backend.BackendStandIn

/** Voicemail and call recordings, opened from the Settings tab. */
@RunWith(RobolectricTestRunner::class)
class VoicemailRecordingsTest {
    private val account = SignedIn()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(account).around(compose)

    private fun waitUntil(check: () -> Boolean) = compose.waitUntil(5000, check)
    /**
     * Matches substrings, so a partial label such as a duration prefix counts as shown.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun described(text: String) = compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()

    /** Registers [url] with the shadow media player, as the media a run's player can open. */
    private fun playable(url: String) = ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(30_000, 0))

    private fun openFromSettings(entry: String, block: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        waitUntil { shown("Settings") }
        // Requiring a click action narrows the Settings text to its clickable node, because onNode
        // fails unless exactly one node matches.
        compose.onNode(hasText("Settings") and hasClickAction()).performClick()
        compose.onNodeWithText(entry).performScrollTo().performClick()
        block()
    }

    @Test
    fun voicemailIsListedUnreadMarkedReadOnPlayAndDeleted() {
        BackendStandIn.addVoicemail(account.email, "+12125550111", "+12125550100", 42)
        val voicemail = BackendStandIn.voicemails(account.email).single()
        playable(voicemail.recordingUrl)
        openFromSettings("Voicemail") {
            waitUntil { shown("+12125550111") && described("Unread") }
            compose.onNodeWithContentDescription("Play").performClick()
            // voicemail is the record fetched before launch; toList copies only the list, not its
            // items, so isRead shows the server marking that same object read.
            waitUntil { voicemail.isRead && !described("Unread") && described("Stop") }
            compose.onNodeWithContentDescription("Delete").performClick()
            waitUntil { BackendStandIn.voicemails(account.email).isEmpty() && shown("No voicemails") }
        }
    }

    @Test
    fun recordingsAreListedPlayedStoppedAndCleared() {
        BackendStandIn.addRecording(account.email, 125)
        playable(BackendStandIn.recordings(account.email).single().recordingUrl)
        openFromSettings("Recordings") {
            // The 125 seconds seeded above show as 2:05, since 125 = 2 × 60 + 5.
            waitUntil { shown("2:05 · ") }
            compose.onNodeWithContentDescription("Play").performClick()
            waitUntil { described("Stop") }
            compose.onNodeWithContentDescription("Stop").performClick()
            waitUntil { described("Play") }
            compose.onNodeWithText("Clear").performClick()
            // Clear must empty the server's recordings and bring up the empty-list text.
            waitUntil { BackendStandIn.recordings(account.email).isEmpty() && shown("No recordings") }
        }
    }
}
