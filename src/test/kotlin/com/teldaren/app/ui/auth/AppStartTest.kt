/*
 * Runs MainActivity as a user who is neither signed in nor past onboarding, and drives the Compose
 * UI by its visible text. Every test first taps through the onboarding pages to the login form. It
 * then exercises sign-up, a rejected password followed by a login, a password reset, or Google
 * sign-in through a deep link. Outcomes are checked on screen and in BackendStandIn. The rule
 * chain runs account outside compose, so the account exists before the compose rule starts and
 * stays until it ends.
 */
package com.teldaren.app.ui.auth

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.google.firebase.messaging.FirebaseMessaging
import com.teldaren.app.MainActivity
import com.teldaren.app.SignedIn
import android.os.Looper
import java.net.HttpURLConnection
import java.time.Duration
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** The app as a new user meets it: onboarding, sign-in in its forms, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The backend account still exists and is used for logging in; only the app's own state starts
     * signed out and before onboarding.
     */
    private val account = SignedIn(signedIn = false, seenOnboarding = false)
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(account).around(compose)

    /**
     * Waits up to 10 s. Each poll first advances the paused main looper 50 ms, so work posted to
     * the main thread can bring the text in.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun skipOnboarding() {
        // Three Continue taps pass the onboarding pages; "Forgot password" appearing marks the
        // login form.
        repeat(3) { compose.onNodeWithText("Continue").performClick() }
        waitForText("Forgot password")
    }

    /**
     * performTextInput adds to the field's text, and onNodeWithText requires exactly one node with
     * that label.
     */
    private fun fill(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    @Test
    fun onboardingThenRegisterOpensTheMainScreen() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Continue")
            skipOnboarding()
            compose.onNodeWithText("No account? Sign up").performClick()
            fill("Display name", "New User")
            fill("Email", "new@example.com")
            fill("Password", "secret1")
            compose.onNodeWithText("Sign up").performClick()
            // The Numbers tab and then the four other tabs mark the main screen.
            waitForText("Numbers")
            listOf("Calls", "Messages", "Credit", "Settings").forEach { waitForText(it) }
            assertEquals("New User", BackendStandIn.account("new@example.com")!!.displayName)
        }
    }

    @Test
    fun aWrongPasswordShowsTheServerErrorThenLoginRegistersThePushToken() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Continue")
            skipOnboarding()
            fill("Email", account.email)
            fill("Password", "wrong")
            // Two nodes carry "Log in"; the second is the one that submits the form, as the server
            // error that follows shows.
            compose.onAllNodesWithText("Log in")[1].performClick()
            waitForText("Invalid email or password")
            // Clears the wrong password first, since typing again would add to it.
            compose.onNodeWithText("Password").performTextClearance()
            fill("Password", account.password)
            compose.onAllNodesWithText("Log in")[1].performClick()
            waitForText("Numbers")
            val token = FirebaseMessaging.getInstance().token.result
            // Token registration runs after login completes, so it is awaited rather than
            // asserted.
            compose.waitUntil(10_000) { BackendStandIn.deviceToken(account.email) == token }
        }
    }

    @Test
    fun forgotPasswordAsksTheServerForAReset() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Continue")
            skipOnboarding()
            compose.onNodeWithText("Forgot password").performClick()
            fill("Email", account.email)
            // On this form, Continue submits the reset request.
            compose.onNodeWithText("Continue").performClick()
            waitForText("Check your e-mail for a reset link")
            // Exactly one reset request must be recorded for the email.
            assertEquals(1, BackendStandIn.passwordResetRequests(account.email).size)
        }
    }

    @Test
    fun googleOpensTheProviderAndOnlyItsDeepLinkSignsIn() {
        var state: String? = null
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitForText("Continue")
            skipOnboarding()
            compose.onNodeWithText("Continue with Google").performScrollTo().performClick()
            scenario.onActivity {
                // The activity started is the provider's page. Its state parameter is kept so that
                // the later callback matches the app's own attempt.
                val provider = shadowOf(it).nextStartedActivity.data!!
                assertEquals("accounts.google.com", provider.host)
                state = provider.getQueryParameter("state")
            }
        }
        // A link that another app sends with a session of its own choosing is not taken.
        val foreign = Uri.parse("callnow://auth?token=" + BackendStandIn.tokenFor(account.email))
        // Built directly: the activity swaps its intent once read, which ActivityScenario can't follow.
        val activity = Robolectric.buildActivity(MainActivity::class.java, deepLink(foreign)).setup()
        // Gives the foreign link about 3 s of looper time and 1.5 s of real time. The check that
        // follows looks for no change, so it cannot wait for one.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        waitForText("Forgot password")
        // The main screen must not appear for a link the app did not start.
        assertTrue(compose.onAllNodesWithText("Numbers").fetchSemanticsNodes().isEmpty())
        // The provider's page is the browser's part; it sends the user to the redirect URI.
        val callback = URL("https://app.example/api/auth/oauth-callback?code=gabby&state=$state")
            .openConnection() as HttpURLConnection
        // Reads the redirect instead of following it; the Location header holds the app's deep
        // link.
        callback.instanceFollowRedirects = false
        val link = Uri.parse(callback.getHeaderField("Location"))
        assertEquals("callnow", link.scheme)
        // Delivers the link to the running activity as a new intent, as a browser would.
        activity.newIntent(deepLink(link))
        waitForText("Numbers")
        // Signing in through the callback is expected to create this account from the code passed.
        assertNotNull(BackendStandIn.account("gabby@oauth.example"))
        // Built without ActivityScenario, so the lifecycle is wound down by hand.
        activity.pause().stop().destroy()
    }

    private fun deepLink(uri: Uri) = Intent(Intent.ACTION_VIEW, uri).setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
}
