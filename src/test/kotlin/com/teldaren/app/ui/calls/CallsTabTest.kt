/*
 * Tests the Calls tab, the keypad and the in-call screen as a signed-in user, on a screen 900dp
 * tall. launch is the shared harness for all seven tests. It adds the owned number, runs any
 * seeding, and launches MainActivity. Unless withVoice is false, it also catches the voice service
 * the activity requests, runs it, and passes its CallManager once connected. Steps go through
 * visible text and content descriptions. Outcomes are checked on screen, in VoiceServer for the
 * live call, and in BackendStandIn for logs, conferences, contacts and blocks. dial, endCall and
 * openLog each end by waiting for the screen that should follow, so the next step never races the
 * navigation.
 */
package com.teldaren.app.ui.calls

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.teldaren.app.MainActivity
import com.teldaren.app.SignedIn
import com.teldaren.app.service.CallManager
import com.teldaren.app.service.TelnyxCallService
import com.telnyx.webrtc.sdk.VoiceServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** The Calls tab and the in-call screen, driven as a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class CallsTabTest {
    private val account = SignedIn(balanceCents = 5000)
    private val compose = createEmptyComposeRule()
    /**
     * account runs outside compose, so the backend account exists before the compose rule starts.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(account).around(compose)
    private val own = "+12125550100"
    /**
     * A getter, because a plain property would be read while the test class is built, before the
     * rule has created the account.
     */
    private val sip get() = BackendStandIn.account(account.email)!!.sipLogin

    /**
     * Polls for up to 30 s, advancing the main looper 50 ms before each check so posted work can
     * land.
     */
    private fun waitFor(check: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); check()
    }
    private fun waitText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Checks only the current tree, without waiting.
     */
    private fun gone(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    /**
     * A digit can appear in several nodes, such as the typed number, and the last match is taken
     * to be the keypad key.
     */
    private fun key(digit: String) = compose.onAllNodesWithText(digit).onLast()

    /** Signs in owning [own], runs the voice service MainActivity asks for, and hands over its CallManager. */
    private fun launch(withVoice: Boolean = true, seed: () -> Unit = {}, block: (CallManager?) -> Unit) {
        BackendStandIn.addOwnedNumber(account.email, own)
        // Seeding runs after the owned number is added and before launch, so the app loads both at
        // start-up.
        seed()
        ActivityScenario.launch(MainActivity::class.java).use {
            var calls: CallManager? = null
            if (withVoice) {
                var intent: Intent? = null
                waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService; intent != null }
                // Created with the intent MainActivity sent, then started with flags 0 and start
                // id 1, as the system would.
                calls = Robolectric.buildService(TelnyxCallService::class.java, intent).create().startCommand(0, 1).get().callManager
                waitFor { calls.isConnected.value }
            }
            // calls is null when withVoice is false; tests that skip voice ignore it.
            block(calls)
        }
    }

    private fun dial(digits: String) {
        // Opens the Keypad tab each time, so dial works from any tab, then taps the digits one by
        // one.
        compose.onNodeWithText("Keypad").performClick()
        digits.forEach { key("$it").performClick() }
        compose.onNodeWithContentDescription("Call").performClick()
    }

    /**
     * Arguments run SIP login, direction, from, to, status and seconds: one answered inbound call
     * of 5 s.
     */
    private fun seedOneCall() { BackendStandIn.recordCall(sip, "inbound", "+13105550111", own, "answered", 5) }

    /**
     * "History" showing again marks the return to the Calls tab.
     */
    private fun endCall() { compose.onNodeWithContentDescription("End call").performClick(); waitText("History") }

    /**
     * "Via" marks the log's detail screen.
     */
    private fun openLog(remote: String) { waitText(remote); compose.onNodeWithText(remote).performClick(); waitText("Via") }

    @Test fun theKeypadCallsFromThePickedNumberWithTheDoubleZeroPrefix() = launch(seed = {
        BackendStandIn.addOwnedNumber(account.email, "+13125550100")
    }) { _ ->
        compose.onNodeWithText("Keypad").performClick()
        // Tapping the current number opens the picker, and the next tap switches the caller ID.
        waitText(own); compose.onNodeWithText(own).performClick()
        compose.onNodeWithText("+13125550100").performClick()
        // A leading 00 is expected to become +, so 00442071234567 is dialled as +442071234567 from
        // the picked number.
        dial("00442071234567")
        waitText("+442071234567")
        endCall()
        val log = BackendStandIn.callLogs(account.email).single()
        assertEquals("+13125550100" to "+442071234567", log.fromNumber to log.toNumber)
    }

    @Test fun aPlainNumberTakesThePillsCodeAndLongPressZeroDialsAsTyped() = launch { _ ->
        compose.onNodeWithText("Keypad").performClick()
        // The first "+1" is taken as the country pill; picking the United Kingdom makes 2071234567
        // dial as +442071234567.
        compose.onAllNodesWithText("+1").onFirst().performClick()
        compose.onNodeWithText("United Kingdom").performClick()
        dial("2071234567")
        waitText("+442071234567")
        endCall()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        compose.onNodeWithText("Keypad").performClick()
        // Empties the number with backspace (the one unlabelled button): a tap takes one digit, a
        // long press the rest.
        val backspace = compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher("unlabelled") { SemanticsProperties.ContentDescription !in it.config })
        backspace.performClick()
        // The keypad still holds 2071234567 from the call, so one tap on backspace leaves
        // 207123456.
        waitText("207123456")
        backspace.performTouchInput { longClick() }
        waitFor { gone("207123456") }
        // With the number empty, the Call button must be disabled.
        compose.onNodeWithContentDescription("Call").assertIsNotEnabled()
        // After a long press on 0, the digits 33123456789 are expected to dial as +33123456789,
        // not with the pill's +44.
        key("0").performTouchInput { longClick() }
        dial("33123456789")
        waitText("+33123456789")
    }

    @Test fun inCallControlsActOnTheCallAndEndingReturnsToTheTab() = launch { calls ->
        dial("3105550123")
        waitText("Call in progress")
        // Once 0:00 is gone while "Duration 0:0" still matches, the shown time is between 0:01 and
        // 0:09.
        waitFor { gone("Duration 0:00") }
        compose.onNodeWithText("Duration 0:0", substring = true).assertExists()
        compose.onNodeWithContentDescription("Mute").performClick()
        // The Mute button's label turns to Unmute once the call is muted.
        waitText("Unmute")
        compose.onNodeWithContentDescription("Speaker").performClick()
        compose.onNodeWithContentDescription("Keypad").performClick()
        compose.onNodeWithText("7").performClick()
        val call = VoiceServer.call(calls!!.callState.value.callId!!)!!
        assertTrue(call.isMuted && call.isOnLoudSpeaker)
        assertEquals(listOf("7"), call.dtmfSent)
        endCall()
        waitText("+13105550123")
        // The call log must record the call as answered.
        assertEquals("answered", BackendStandIn.callLogs(account.email).single().status)
    }

    @Test fun addingAParticipantBuildsAConferenceOnTheCall() = launch { _ ->
        dial("3105550123")
        waitText("Call in progress")
        compose.onNodeWithContentDescription("Add call").performClick()
        compose.onNodeWithText("Number").performTextInput("+13105550199")
        compose.onNodeWithText("Add").performClick()
        // The participant counts as added once a conference on the backend includes the new
        // number.
        waitFor { BackendStandIn.conferences().any { c -> c.participants.any { it.to == "+13105550199" } } }
    }

    @Test fun historyMergesVoicemailsFiltersShowsTheRateCallsBackAndClears() = launch(seed = {
        BackendStandIn.recordCall(sip, "inbound", "+13105550111", own, "missed", 0)
        BackendStandIn.recordCall(sip, "outbound", own, "+442071234567", "answered", 65)
        BackendStandIn.addVoicemail(account.email, "+13105550122", own, 20)
    }) { _ ->
        waitText("+442071234567"); waitText("+13105550122")
        compose.onNodeWithContentDescription("Filter").performClick()
        compose.onNodeWithText("Missed").performClick(); compose.onNodeWithText("Done").performClick()
        // With the Missed filter, only the missed inbound call stays. The answered call and the
        // voicemail are hidden.
        assertTrue(gone("+442071234567") && gone("+13105550122") && !gone("+13105550111"))
        compose.onNodeWithContentDescription("Filter").performClick()
        compose.onNodeWithText("All").performClick(); compose.onNodeWithText("Done").performClick()
        openLog("+442071234567")
        // The detail for the +44 call shows a rate of 3.0¢ per minute.
        waitText("3.0¢/min")
        compose.onNodeWithContentDescription("Call").performClick()
        waitText("Call in progress")
        endCall()
        // Calling back adds a third log to the two seeded ones.
        waitFor { BackendStandIn.callLogs(account.email).size == 3 }
        // The overflow menu's item here removes voicemails. The list must lose the voicemail row,
        // and the backend must have none left.
        compose.onNodeWithContentDescription("더보기").performClick()
        compose.onNodeWithText("음성메일 삭제").performClick()
        compose.onNodeWithText("Delete").performClick()
        waitFor { BackendStandIn.voicemails(account.email).isEmpty() && gone("+13105550122") }
        compose.onNodeWithContentDescription("더보기").performClick()
        compose.onNodeWithText("전체 기록 삭제").performClick()
        // Nothing is deleted until the confirmation's Delete is tapped.
        assertEquals(3, BackendStandIn.callLogs(account.email).size)
        compose.onNodeWithText("Delete").performClick()
        waitFor { BackendStandIn.callLogs(account.email).isEmpty() && gone("+13105550111") }
    }

    @Test fun aNumberFromHistoryIsSavedAsAContactOnceNamed() = launch(false, ::seedOneCall) { _ ->
        openLog("+13105550111")
        compose.onNodeWithContentDescription("Add").performClick()
        // Save stays disabled until a name is entered.
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.onNodeWithText("Name").performTextInput("Ann Lee")
        compose.onNodeWithText("Save").assertIsEnabled().performClick()
        waitText("Ann Lee")
        assertEquals("+13105550111", BackendStandIn.contacts(account.email).single { it.name == "Ann Lee" }.phoneNumber)
    }

    @Test fun aNumberFromHistoryIsBlocked() = launch(false, ::seedOneCall) { _ ->
        openLog("+13105550111")
        compose.onNodeWithContentDescription("Block").performClick()
        waitFor { BackendStandIn.blocked(account.email).any { it.phoneNumber == "+13105550111" } }
    }
}
