/*
 * Tests the Credit tab, with the balance and history coming from the backend. Top-ups go through
 * StoreStandIn, whose catalogue and pay outcome each test sets. onCreditTab lists the products,
 * launches MainActivity, and opens the tab by its balance label once that is known. Closing the
 * store after each test keeps one test's catalogue and payment outcome from reaching the next.
 */
package com.teldaren.app.ui.credit

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.android.billingclient.api.StoreStandIn
import com.teldaren.app.MainActivity
import com.teldaren.app.SignedIn
import com.teldaren.app.data.repository.PlayBillingRepository
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** The Credit tab: balance and history from the backend, top-ups through the store, rates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class CreditTest {
    private val account = SignedIn(balanceCents = 5000)
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(account).around(compose)

    /**
     * Resets the store: no products, and payments fail unless a test says otherwise.
     */
    @After fun closeStore() { StoreStandIn.catalogue.clear(); StoreStandIn.pay = { false } }

    private fun waitForText(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Read live, so it shows the balance after any top-up or charge.
     */
    private val balance get() = BackendStandIn.account(account.email)!!.balanceCents

    /** Lists the credit products in the store's catalogue (if [listed]) and opens the Credit tab. */
    private fun onCreditTab(listed: Boolean = true, block: () -> Unit) {
        // Each amount becomes a product named credit_ plus the amount, priced at 10_000 times it;
        // for example, 1000 becomes credit_1000 at 10_000_000.
        if (listed) PlayBillingRepository.CREDIT_AMOUNTS.forEach { StoreStandIn.catalogue["credit_$it"] = it * 10_000L }
        ActivityScenario.launch(MainActivity::class.java).use {
            // Once the balance is known, the Credit tab's label is the balance.
            val label = "$%.2f".format(balance / 100.0)
            waitForText(label)
            compose.onNodeWithText(label).performClick()
            waitForText("Balance shown in USD")
            block()
        }
    }

    private fun addCredit() = compose.onNode(hasText("Add credit") and hasClickAction()).performClick()

    @Test
    fun showsBalanceUsageAndTransactions() {
        BackendStandIn.recordCall(BackendStandIn.account(account.email)!!.sipLogin, "outbound", "+12125550100", "+12125550199", "completed", 61)
        onCreditTab {
            // A 61 s call is shown as 2 minutes.
            waitForText("Call to +12125550199 (2 min)")
            // 5000 cents less 4 cents for that call leaves $49.96, in line with the $0.02 per
            // minute the rates list.
            waitForText("$49.96")
            compose.onNodeWithText("Transactions").performClick()
            waitForText("No transactions yet")
        }
    }

    @Test
    fun anUnpaidTopUpSaysSoAndLeavesTheBalance() = onCreditTab {
        compose.onNodeWithText("$20").performClick()
        addCredit()
        // With pay returning false, the purchase fails, and the balance must stay at 5000.
        waitForText("Payment not completed")
        assertEquals(5000, balance)
    }

    @Test
    fun aPaidTopUpIsVerifiedAndRaisesTheBalance() {
        StoreStandIn.pay = { true }
        onCreditTab {
            addCredit()
            // Without a pick, the top-up is $10.00, so 5000 cents becomes 6000.
            waitForText("Added $10.00 to your balance")
            assertEquals(6000, balance)
            // Lets 1.5 s of main-looper work run before the transactions are opened.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            compose.onNodeWithText("Transactions").performClick()
            waitForText("In-app purchase credit_1000 (android)")
        }
    }

    @Test
    fun anAmountTheStoreDoesNotListIsRefused() = onCreditTab(listed = false) {
        addCredit()
        waitForText("Google Play payment is being set up. Please try again later.")
    }

    @Test
    fun ratesListCountriesAndPrices() = onCreditTab {
        compose.onNodeWithText("Rates").performClick()
        waitForText("Calls $0.02/min · SMS $0.01")
        compose.onNodeWithText("United States", substring = true).assertExists()
    }
}
