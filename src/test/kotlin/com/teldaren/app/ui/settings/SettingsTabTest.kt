/*
 * Robolectric UI tests that launch MainActivity, move to the Settings tab through Compose
 * semantics, and check each action's effect both on screen and in BackendStandIn's in-memory
 * state. Each UI test goes through inSettings, which opens the tab, waits for the profile,
 * optionally opens one entry, and then runs the test body inside an ActivityScenario that use
 * closes afterwards. Every wait polls for up to 5000 ms, so a test fails when the expected text or
 * server state never shows up. The last test skips the UI and calls the ApiClient directly.
 */
package com.teldaren.app.ui.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.teldaren.app.MainActivity
import com.teldaren.app.SignedIn
import com.teldaren.app.di.AppModule
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    /**
     * Outer rule of the chain; its email and password identify the backend account that the
     * assertions below read from BackendStandIn.
     */
    private val account = SignedIn()
    private val compose = createEmptyComposeRule()
    /**
     * RuleChain runs account's setup before the compose rule's setup and its teardown after, so
     * the compose rule always works inside what account prepares.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(account).around(compose)

    /**
     * Polls until at least one node carries exactly this text; after 5000 ms waitUntil throws
     * ComposeTimeoutException, which fails the test.
     */
    private fun waitFor(text: String) = compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun waitUntil(check: () -> Boolean) = compose.waitUntil(5000, check)
    /**
     * Scrolls the matching node into view before clicking, so entries lower in the settings list
     * can be reached; onNodeWithText fails if no node or several nodes match.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Launches the app on the Settings tab (profile loaded), opening [entry] if given, and runs [body]. */
    private fun inSettings(entry: String? = null, body: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        waitFor("Settings")
        compose.onNodeWithText("Settings").performClick()
        waitFor("Test User")
        // After an entry is clicked, a node described as Back is taken as the sign that the
        // entry's own screen is showing.
        entry?.let { click(it); compose.waitUntil(5000) { compose.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isNotEmpty() } }
        body()
    }

    @Test fun everyEntryOpensItsScreenAndComesBack() = inSettings {
        for (entry in listOf("Notifications", "Blocked numbers", "Contacts", "Voicemail", "Recordings", "Login activity", "Appearance",
            "Refer a friend", "Port a number", "Support", "Help")) {
            click(entry)
            // Save profile belongs to the main settings list, so its disappearance shows the
            // entry's screen replaced it, and the waitFor below shows the list came back before
            // the next entry.
            compose.waitUntil(5000) { compose.onAllNodes(hasText("Save profile")).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithContentDescription("Back").performClick()
            waitFor("Save profile")
        }
    }

    @Test fun profileUpdateReachesTheServer() = inSettings {
        compose.onNodeWithText("Display name").performTextReplacement("Ann Lee")
        click("Save profile")
        // Polls the account the server stored rather than the screen, so it passes only once the
        // save request has been handled.
        waitUntil { BackendStandIn.account(account.email)?.displayName == "Ann Lee" }
        waitFor("Profile updated")
    }

    @Test fun wrongOldPasswordIsRefused() = inSettings {
        compose.onNodeWithText("Current password").performTextReplacement("wrong")
        compose.onNodeWithText("New password").performTextReplacement("newpass1")
        click("Change password")
        waitFor("Current password is incorrect")
        // The stored password must still equal the original one, which shows the refused request
        // changed nothing.
        assertEquals(account.password, BackendStandIn.account(account.email)!!.password)
    }

    @Test fun blockThenUnblock() = inSettings("Blocked numbers") {
        compose.onNodeWithText("Phone number").performTextReplacement("+12125550199")
        click("Block")
        // Requires exactly one blocked entry, and it must carry this number.
        waitUntil { BackendStandIn.blocked(account.email).map { it.phoneNumber } == listOf("+12125550199") }
        waitFor("Unblock")
        click("Unblock")
        waitUntil { BackendStandIn.blocked(account.email).isEmpty() }
    }

    @Test fun addThenDeleteContact() = inSettings("Contacts") {
        compose.onNodeWithText("Name").performTextReplacement("Bo")
        compose.onNodeWithText("Phone number").performTextReplacement("+12125550111")
        click("Add contact")
        waitUntil { BackendStandIn.contacts(account.email).map { it.name } == listOf("Bo") }
        click("Delete")
        waitUntil { BackendStandIn.contacts(account.email).isEmpty() }
    }

    @Test fun togglingANotificationPrefReachesTheServer() = inSettings("Notifications") {
        waitFor("Marketing")
        click("Marketing")
        // The stored value for marketing must be true, so this passes only when the tap sent true.
        waitUntil { BackendStandIn.notificationPrefs(account.email)["marketing"] == true }
    }

    @Test fun feedbackIsSent() = inSettings("Support") {
        compose.onNodeWithText("Message").performTextReplacement("Calls drop")
        click("Send")
        waitUntil { BackendStandIn.supportMessages(account.email).map { it.message } == listOf("Calls drop") }
        waitFor("Message sent")
    }

    @Test fun sessionsAreListed() = inSettings("Login activity") {
        waitFor("stand-in (this device)")
    }

    @Test fun referralCopiesItsCodeAndShares() = inSettings("Refer a friend") {
        // The referral code expected on screen is the account's id as the server stored it.
        val code = BackendStandIn.account(account.email)!!.id
        waitFor(code)
        click("Copy")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
        click("Share")
        // nextStartedActivity takes the latest intent started through the application, which must
        // be the chooser; the share intent itself travels inside it as EXTRA_INTENT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ref=$code"))
    }

    @Test fun logOutAfterConfirmingReturnsToSignIn() = inSettings {
        click("Log out")
        // The confirming button has the same text as the settings entry, so only the node with a
        // dialog ancestor is clicked.
        compose.onNode(hasText("Log out") and hasAnyAncestor(isDialog())).performClick()
        waitFor("Forgot password")
    }

    @Test fun deleteAccountRemovesItAndSignsOut() = inSettings {
        click("Delete account")
        compose.onNode(hasText("Password") and hasAnyAncestor(isDialog())).performTextReplacement(account.password)
        compose.onNodeWithText("Delete").performClick()
        waitFor("Forgot password")
        // A null account shows the server removed it, not only that the app signed out.
        assertNull(BackendStandIn.account(account.email))
    }

    /** The calls no screen uses, on the ApiClient as AppModule builds it, with the stored token. */
    @Test fun dashboardVerificationAndUploadCalls() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Chains the providers in order: interceptor into the OkHttp client, client and Moshi into
        // Retrofit, Retrofit into the ApiClient.
        val api = AppModule.provideApiClient(AppModule.provideRetrofit(
            AppModule.provideOkHttpClient(AppModule.provideAuthInterceptor(context)), AppModule.provideMoshi()))
        // body()!! also requires a 2xx reply, since Retrofit's Response.body() is null otherwise.
        assertTrue(api.getDashboard().body()!!.success)
        assertTrue(api.resendVerification().body()!!.success)
        // A code that does not match must come back as a parsed body with success false, not as an
        // HTTP error.
        assertEquals(false, api.verifyEmail(mapOf("code" to "000000x")).body()!!.success)
        assertTrue(api.verifyEmail(mapOf("code" to BackendStandIn.verificationCode(account.email))).body()!!.success)
        assertTrue(BackendStandIn.account(account.email)!!.emailVerified)
        val part = MultipartBody.Part.createFormData("file", "a.png", byteArrayOf(1, 2).toRequestBody("image/png".toMediaType()))
        val url = api.uploadFile(part).body()!!.data!!.url
        // uploads() lists only media with an original file name, and single() requires exactly one
        // of them; the returned url must end with its stored name.
        assertTrue(url.endsWith(BackendStandIn.uploads().single().name))
    }
}
