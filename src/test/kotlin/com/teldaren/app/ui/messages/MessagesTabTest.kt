/*
 * Tests the Messages tab and a chat, with texts delivered to the owned number `mine` through
 * BackendStandIn before launch. openChat seeds one text from `alice`, opens the tab and the chat,
 * and waits for that text before handing over the scenario. Tests then act through the UI. They
 * check the backend's conversations, messages, media and block list, where threads() reads the
 * live conversation objects.
 */
package com.teldaren.app.ui.messages

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.teldaren.app.MainActivity
import com.teldaren.app.SignedIn
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class MessagesTabTest {
    private val account = SignedIn(balanceCents = 5000)
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(account).around(compose)

    private val mine = "+12125550100"
    private val alice = "+13105550111"
    private val bob = "+14155550122"

    /**
     * With unmerged set, it matches nodes whose text is hidden from the merged tree, such as the
     * tab badge.
     */
    private fun seen(text: String, unmerged: Boolean = false) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text, useUnmergedTree = unmerged).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Returns the backend's conversation objects, so fields set on them, such as archived, are
     * seen by the backend.
     */
    private fun threads() = BackendStandIn.conversations(account.email)

    /** Seeds inbound texts, starts the app and opens the chat with alice from the Messages tab. */
    private fun openChat(block: (ActivityScenario<MainActivity>) -> Unit) {
        BackendStandIn.addOwnedNumber(account.email, mine)
        BackendStandIn.deliverInboundSms(mine, alice, "Hi there")
        ActivityScenario.launch(MainActivity::class.java).use {
            seen("Messages")
            compose.onNodeWithText("Messages").performClick()
            seen(alice)
            compose.onNodeWithText(alice).performClick()
            seen("Hi there")
            block(it)
        }
    }

    @Test fun listShowsUnreadCountsBadgeAndUnarchives() {
        BackendStandIn.addOwnedNumber(account.email, mine)
        BackendStandIn.deliverInboundSms(mine, alice, "One")
        BackendStandIn.deliverInboundSms(mine, alice, "Two")
        BackendStandIn.deliverInboundSms(mine, bob, "Old")
        // Archived in the backend before launch, so the list must open without bob's thread.
        threads().first { it.remoteNumber == bob }.archived = true
        ActivityScenario.launch(MainActivity::class.java).use {
            seen("2", unmerged = true)                  // tab badge (its semantics are cleared): alice's two unread
            compose.onNodeWithText("Messages").performClick()
            seen(alice)
            compose.onNodeWithText("Two").assertExists()
            assertEquals(0, compose.onAllNodesWithText(bob).fetchSemanticsNodes().size)
            // The only toggleable node switches the list to archived threads.
            compose.onNode(isToggleable()).performClick()
            seen(bob)
            compose.onNodeWithText("Unarchive").performClick()
            compose.waitUntil(5000) { threads().none { it.archived } }
        }
    }

    @Test fun chatMarksReadSendsArchivesAndDeletes() = openChat {
        // Opening the chat must bring alice's unread count to 0.
        compose.waitUntil(5000) { threads().single().unreadCount == 0 }
        compose.onNode(hasSetTextAction()).performTextInput("Hello back")
        compose.onNodeWithContentDescription("Send").performClick()
        seen("Hello back")
        assertEquals("Hello back", BackendStandIn.messages(account.email).last().body)
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Archive").performClick()
        // The archived thread is then reached through the archived toggle and opened again.
        compose.waitUntil(5000) { threads().single().archived }
        compose.onNode(isToggleable()).performClick()
        seen(alice)
        compose.onNodeWithText(alice).performClick()
        seen("Hello back")
        compose.onNodeWithContentDescription("More").performClick()
        // The first Delete is the menu item; a confirmation follows.
        compose.onNodeWithText("Delete").performClick()
        seen("Delete this conversation?")
        compose.onNodeWithText("Delete").performClick()                  // the confirmation's button
        compose.waitUntil(5000) { threads().isEmpty() }
    }

    @Test fun pickedImageIsUploadedAndSentWithItsUrl() = openChat { scenario ->
        val image = Uri.parse("content://media/external/images/1")
        val bytes = byteArrayOf(1, 2, 3, 4)
        // Registers the bytes under the content URI, so the app reads them when it opens that URI.
        scenario.onActivity { a -> shadowOf(a.contentResolver).registerInputStream(image, ByteArrayInputStream(bytes)) }
        compose.onNodeWithContentDescription("Attach").performClick()
        scenario.onActivity { a ->
            val picker = shadowOf(a).nextStartedActivityForResult
            // Hands the picked URI back as the result of the picker the Attach button launched.
            shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image))
        }
        seen("[Image]")
        val url = BackendStandIn.messages(account.email).last().mediaUrls.single()
        // The media id is the last path segment of the sent URL, and the stored bytes must equal
        // the four picked ones.
        assertEquals(bytes.toList(), BackendStandIn.media(url.substringAfterLast('/'))!!.bytes.toList())
    }

    @Test fun blockFromChatMenuBlocksTheNumber() = openChat {
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Block").performClick()
        compose.waitUntil(5000) { BackendStandIn.blocked(account.email).any { it.phoneNumber == alice } }
    }

    @Test fun refusedSendShowsErrorAndKeepsThread() = openChat {
        // Sending with an empty field is refused with this error, and the existing message stays
        // shown.
        compose.onNodeWithContentDescription("Send").performClick()
        seen("Message text is required")
        compose.onNodeWithText("Hi there").assertExists()
    }
}
