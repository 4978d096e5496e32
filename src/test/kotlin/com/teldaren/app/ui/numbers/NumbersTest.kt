/*
 * Tests the Numbers screens through the UI: listing owned numbers, searching and buying one, and
 * the detail screen's settings, renewal and release. It also calls NumberRepository directly for
 * the IVR and AI receptionist settings. BackendStandIn holds the account, the balance and the
 * number objects. The detail test keeps the number object it gets from BackendStandIn.numbers and
 * waits until its fields show the effect of each save.
 */
package com.teldaren.app.ui.numbers

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.teldaren.app.MainActivity
import com.teldaren.app.SignedIn
import com.teldaren.app.data.models.AIReceptionistRequest
import com.teldaren.app.data.models.IVRRequest
import com.teldaren.app.data.repository.NumberRepository
import com.teldaren.app.di.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class NumbersTest {
    private val account = SignedIn(balanceCents = 5000)
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(account).around(compose)

    /**
     * Matches by substring, so a partial number such as "+1212" also counts.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for the stand-in's state; idling lets chained requests resume on the main thread. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10000) { compose.waitForIdle(); condition() }

    /**
     * Picks the editable field whose text or label matches.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    private fun openNumbers(phone: String) {
        waitFor("Numbers")
        compose.onNodeWithText("Numbers").performClick()
        waitFor(phone)
    }

    @Test fun myNumbersListsOwnedNumbersAndOpensOne() {
        BackendStandIn.addOwnedNumber(account.email, "+12125550100")
        ActivityScenario.launch(MainActivity::class.java).use {
            openNumbers("+12125550100")
            compose.onNodeWithText("+12125550100").performClick()
            waitFor("Do not disturb")
        }
    }

    @Test fun searchByAreaCodeAndBuyShowsTheRefusalThenAddsTheNumber() {
        // 100 cents is too little to buy a number, so the first try must be refused.
        BackendStandIn.setBalance(account.email, 100)
        ActivityScenario.launch(MainActivity::class.java).use {
            openNumbers("Buy Number")
            compose.onNodeWithText("Buy Number").performClick()
            compose.onNodeWithText("United States").performClick()
            field("Area code").performTextReplacement("212")
            compose.onNodeWithText("Search").performClick()
            waitFor("+1212")
            compose.onAllNodesWithText("+1212", substring = true)[0].performClick()
            compose.onNodeWithText("Buy number").performClick()
            waitFor("Insufficient credit")
            BackendStandIn.setBalance(account.email, 5000)
            // After the balance is raised, the same selection is bought again without a new
            // search.
            compose.onNodeWithText("Buy number").performClick()
            waitFor("Number purchased")
            val bought = BackendStandIn.numbers(account.email).single()
            // The purchase takes one month's cost from the 5000 cents.
            assertEquals(5000 - bought.monthlyCostCents, BackendStandIn.account(account.email)!!.balanceCents)
            compose.onNodeWithText("Done").performClick()
            waitFor(bought.phoneNumber)
        }
    }

    @Test fun detailSavesSettingsRenewsAndReleases() {
        BackendStandIn.addOwnedNumber(account.email, "+12125550100")
        val number = BackendStandIn.numbers(account.email).single()
        ActivityScenario.launch(MainActivity::class.java).use {
            openNumbers("+12125550100")
            compose.onNodeWithText("+12125550100").performClick()
            waitFor("Do not disturb")
            // Switches in screen order: DND, forward calls, SMS to e-mail, SMS to mobile, voicemail.
            val switches = compose.onAllNodes(isToggleable())
            switches[0].performClick()
            // The DND switch is saved at once; the others wait for Save.
            until { number.dndEnabled }
            for (i in 1..4) switches[i].performScrollTo().performClick()
            field("Forward to this number").performTextReplacement("+15551230000")
            field("E-mail").performTextReplacement("me@example.com")
            field("International Format").performTextReplacement("+15557654321")
            compose.onNodeWithText("Save").performScrollTo().performClick()
            // Voicemail must end up off after its switch is toggled, together with the
            // SMS-to-mobile number.
            until { number.smsForwardingMobile == "+15557654321" && !number.voicemailEnabled }
            assertEquals("+15551230000", number.forwardingNumber)
            assertEquals("me@example.com", number.forwardingEmail)
            assertEquals(true, number.forwardCallsEnabled && number.forwardSmsEnabled && number.forwardSmsToMobile)

            field("Name").performScrollTo().performTextReplacement("Office")
            compose.onNodeWithText("Rename").performClick()
            until { number.friendlyName == "Office" }

            field("Months").performScrollTo().performTextReplacement("3")
            compose.onNodeWithText("Renew", substring = true).performScrollTo().performClick()
            waitFor("Renewed 3 months")
            // Renewing 3 months takes 3 times the monthly cost from 5000 cents.
            assertEquals(5000 - 3 * number.monthlyCostCents, BackendStandIn.account(account.email)!!.balanceCents)

            compose.onNodeWithText("Release number").performScrollTo().performClick()
            compose.onNodeWithText("Yes").performClick()
            // After release, the list shows "No Numbers", and the backend holds none.
            waitFor("No Numbers")
            assertEquals(0, BackendStandIn.numbers(account.email).size)
        }
    }

    @Test fun ivrAndAiReceptionistSettingsRoundTrip() = runBlocking {
        val id = BackendStandIn.addOwnedNumber(account.email, "+12125550100")
        val context = RuntimeEnvironment.getApplication()
        // Builds the repository from AppModule's providers, so it makes its requests the way the
        // app does, without any screen.
        val repo = NumberRepository(AppModule.provideApiClient(AppModule.provideRetrofit(
            AppModule.provideOkHttpClient(AppModule.provideAuthInterceptor(context)), AppModule.provideMoshi())))
        repo.updateIVR(id, IVRRequest(true, "Press 1 for sales")).getOrThrow()
        // Rebuilds a request from the response, so only the fields that were sent are compared.
        assertEquals(IVRRequest(true, "Press 1 for sales"), repo.getIVR(id).getOrThrow().let { IVRRequest(it.enabled, it.greeting) })
        val ai = AIReceptionistRequest(true, "Hi", "Be brief", "Telnyx.KatieV2", "+15550001111")
        repo.updateAIReceptionist(id, ai).getOrThrow()
        val back = repo.getAIReceptionist(id).getOrThrow()
        // Every field of the AI receptionist request must come back unchanged.
        assertEquals(ai, AIReceptionistRequest(back.enabled, back.greeting, back.systemPrompt, back.voicePreset, back.transferNumber))
    }
}
