package com.teldaren.app.data

import android.content.Context
import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.repository.AuthRepository
import com.teldaren.app.data.repository.NumberRepository
import com.teldaren.app.data.repository.VoicemailRepository
import com.teldaren.app.di.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/** The data layer as AppModule joins it, against the backend stand-in over TLS. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private lateinit var context: Context
    private lateinit var api: ApiClient
    private lateinit var auth: AuthRepository

    @Before
    fun setUp() {
        BackendStandIn.start().reset()
        context = RuntimeEnvironment.getApplication()
        api = AppModule.provideApiClient(
            AppModule.provideRetrofit(
                AppModule.provideOkHttpClient(AppModule.provideAuthInterceptor(context)),
                AppModule.provideMoshi()
            )
        )
        auth = AuthRepository(api, context)
    }

    @Test
    fun registerThenLoginCarriesTheTokenToLaterCalls() = runBlocking {
        val user = auth.register("ann@example.com", "secret1", null).getOrThrow()
        assertEquals("ann@example.com", user.email)
        assertTrue(auth.isLoggedIn())
        assertEquals("ann@example.com", auth.login("ann@example.com", "secret1").getOrThrow().email)
        assertEquals(user.id, auth.getProfile().getOrThrow().id)
    }

    @Test
    fun refusalsReachTheResultWithTheServerText() = runBlocking {
        BackendStandIn.seedAccount("bob@example.com", "secret1", "Bob")
        assertEquals("Invalid email or password", auth.login("bob@example.com", "wrong").exceptionOrNull()?.message)
        auth.login("bob@example.com", "secret1").getOrThrow()
        val numbers = NumberRepository(api)
        val candidate = numbers.searchNumbers("US", "212", null, null, null, 1).getOrThrow().single()
        assertEquals("Insufficient credit", numbers.purchaseNumber(candidate.phoneNumber, "direct").exceptionOrNull()?.message)
    }

    @Test
    fun voicemailsListMarkReadAndDelete() = runBlocking {
        BackendStandIn.seedAccount("cy@example.com", "secret1", "Cy")
        auth.login("cy@example.com", "secret1").getOrThrow()
        val id = BackendStandIn.addVoicemail("cy@example.com", "+15550001111", "+12125550100", 12)
        val repo = VoicemailRepository(api)
        repo.markRead(id).getOrThrow()
        assertTrue(repo.getVoicemails().getOrThrow().single().isRead)
        repo.deleteAll().getOrThrow()
        assertTrue(repo.getVoicemails().getOrThrow().isEmpty())
    }

    @Test
    fun aNetworkFailureBecomesAFailedResult() = runBlocking {
        BackendStandIn.stop()
        try {
            assertTrue(auth.login("nobody@example.com", "secret1").isFailure)
            assertTrue(VoicemailRepository(api).getVoicemails().isFailure)
        } finally {
            BackendStandIn.start()
        }
    }
}
