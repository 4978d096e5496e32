package com.teldaren.app

import androidx.datastore.preferences.core.edit
import com.teldaren.app.data.api.PrefsKeys
import com.teldaren.app.data.api.getDataStore
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/**
 * Test rule: a fresh backend stand-in with one account. With [signedIn] its token is stored as a
 * login leaves it; with [seenOnboarding] the first-start pages are skipped. Put it before the
 * Compose rule in a RuleChain, so the app starts in that state.
 */
class SignedIn(
    val email: String = "user@example.com",
    val password: String = "secret1",
    private val balanceCents: Int = 0,
    private val signedIn: Boolean = true,
    private val seenOnboarding: Boolean = true
) : ExternalResource() {
    override fun before() {
        BackendStandIn.start().reset()
        BackendStandIn.seedAccount(email, password, "Test User", balanceCents)
        val context = RuntimeEnvironment.getApplication()
        runBlocking {
            getDataStore(context).edit {
                it.clear()
                if (seenOnboarding) it[PrefsKeys.HAS_SEEN_ONBOARDING] = true
                if (signedIn) it[PrefsKeys.AUTH_TOKEN] = BackendStandIn.tokenFor(email)
            }
        }
    }
}
