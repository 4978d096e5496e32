/*
 * Tests the signed-in call flow under Robolectric. MainActivity asks for the voice service, and
 * the test catches that request and runs TelnyxCallService itself. The test then drives the
 * service's CallManager through view models, an FCM data message, a broadcast and the full-screen
 * incoming-call activity. All four tests run inside startConnected. It hands over the manager once
 * it reports connected, and afterwards it ends any call and destroys the service. Results are read
 * from CallManager's state flow and from VoiceServer and BackendStandIn. The main looper only
 * moves when idled, so waits pair real sleeps with looper time.
 */
package com.teldaren.app.service

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.teldaren.app.MainActivity
import com.teldaren.app.SignedIn
import com.teldaren.app.ui.auth.AuthViewModel
import com.teldaren.app.ui.dialer.DialerViewModel
import com.teldaren.app.ui.dialer.IncomingCallActivity
import com.telnyx.webrtc.sdk.VoiceServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** The voice and push services as the signed-in app starts and drives them. */
@RunWith(RobolectricTestRunner::class)
class CallServicesTest {
    /**
     * Supplies the email and password the tests use to look up the account in BackendStandIn.
     */
    @get:Rule val account = SignedIn()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the main-looper tasks that fall due within ms. With the default 0, only tasks already
     * due run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: String, check: () -> Boolean) {
        // Checks first, so a condition that is already true returns at once. Otherwise each of the
        // 300 rounds sleeps 50 ms and then advances the looper 50 ms, about 15 s in all before
        // failing. The sleep lets background threads finish, and the idle delivers what they
        // posted to the main thread.
        repeat(300) { if (check()) return; Thread.sleep(50); idle(50) }
        throw AssertionError("timed out: $what")
    }

    /** Starts MainActivity signed in and runs the voice service it asks for, as the system would. */
    private fun startConnected(block: (Activity, CallManager) -> Unit) {
        // use closes the scenario, destroying MainActivity, only after the block and the cleanup
        // below have run.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var intent: Intent? = null
            // Robolectric does not run services itself; nextStartedService hands back the intent
            // the activity passed when starting one, or null until it has.
            waitFor("service start") { intent = shadowOf(app).nextStartedService; intent != null }
            // Creating the service with that same intent, then calling startCommand with flags 0
            // and start id 1, follows the order in which the system would start it.
            val controller = Robolectric.buildService(TelnyxCallService::class.java, intent).create().startCommand(0, 1)
            val calls = controller.get().callManager
            waitFor("connected") { calls.isConnected.value }
            // The start-up push-token registration (3 s after launch) is over before the test acts.
            idle(3_100)
            scenario.onActivity { block(it, calls) }
            // Nothing of this test's call or service outlives it.
            calls.endCall()
            controller.destroy()
        }
    }

    @Test
    fun anOutgoingCallFromAnOwnedNumberGoesActiveAndEnds() = startConnected { activity, calls ->
        val dialer = ViewModelProvider(activity as MainActivity)[DialerViewModel::class.java]
        // With no owned number picked yet, this call is expected to leave the state at IDLE.
        dialer.makeCall("911")
        assertEquals(AppCallState.IDLE, calls.callState.value.state)
        BackendStandIn.addOwnedNumber(account.email, "+12125550100")
        dialer.setSelectedNumber("+12125550100")
        dialer.makeCall("+442071234567")
        waitFor("active") { calls.callState.value.state == AppCallState.ACTIVE }
        // Two seconds of looper time let the duration counter tick, so the next assertion can
        // require at least 1 second.
        idle(2_000)
        assertTrue(calls.callState.value.durationSeconds >= 1)
        dialer.toggleMute(); dialer.toggleSpeaker(); dialer.sendDtmf("5")
        // Looks the call up by the manager's callId; both !! fail the test if the call never
        // reached VoiceServer.
        val call = VoiceServer.call(calls.callState.value.callId!!)!!
        assertTrue(call.isMuted && call.isOnLoudSpeaker)
        assertEquals(listOf("5"), call.dtmfSent)
        dialer.endCall()
        // The state is checked straight away, so endCall must move it to ENDED without waiting on
        // the looper. The call log, checked next, arrives later.
        assertEquals(AppCallState.ENDED, calls.callState.value.state)
        waitFor("call log") { BackendStandIn.callLogs(account.email).isNotEmpty() }
    }

    @Test
    fun aPushThenTheInviteRingsAndTheNotificationAnswers() = startConnected { _, calls ->
        val login = BackendStandIn.account(account.email)!!.sipLogin
        // The message goes straight to onMessageReceived, so Firebase delivery plays no part.
        Robolectric.buildService(FCMService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("type" to "incoming_call", "callerNumber" to "+15550001111", "callId" to "c-1")))
        assertEquals(AppCallState.RINGING, calls.callState.value.state)
        val nm = app.getSystemService(NotificationManager::class.java)
        // Id 2001 is where the test expects the ringing notification. After answering, it expects
        // none there.
        assertNotNull(shadowOf(nm).getNotification(2001))
        // The invite links to the ringing call instead of ringing a second time.
        VoiceServer.ringIn(login, "+15550001111")
        idle(100)
        // Answering goes through CallActionReceiver's answer action, as a notification button
        // would. The following idle delivers the broadcast.
        app.sendBroadcast(Intent(app, CallActionReceiver::class.java).setAction(CallActionReceiver.ACTION_ANSWER))
        idle(100)
        assertEquals(AppCallState.ACTIVE, calls.callState.value.state)
        assertNull(shadowOf(nm).getNotification(2001))
    }

    @Test
    fun declineFromTheFullScreenActivityEndsTheRingingCall() = startConnected { _, calls ->
        VoiceServer.ringIn(BackendStandIn.account(account.email)!!.sipLogin, "+15550002222")
        waitFor("ringing") { calls.callState.value.state == AppCallState.RINGING }
        // setup takes the activity through create, start and resume, with the caller number as an
        // extra.
        val screen = Robolectric.buildActivity(
            IncomingCallActivity::class.java,
            Intent(app, IncomingCallActivity::class.java).putExtra("caller_number", "+15550002222")
        ).setup()
        // Declines through the activity's own callManager; the assertion then reads calls, so both
        // must be the same manager.
        screen.get().callManager.declineCall()
        screen.destroy()
        assertEquals(AppCallState.ENDED, calls.callState.value.state)
        // A new call within 5 s of the end is dropped.
        idle(2_100)
        // At 2.1 s after the end, the state is expected to be back at IDLE while this second call
        // is still refused.
        calls.handleIncomingCall("+15550003333", "c-2")
        assertEquals(AppCallState.IDLE, calls.callState.value.state)
    }

    @Test
    fun loginRegistersThePushTokenAndLogoutStopsVoiceAndClearsIt() = startConnected { activity, calls ->
        val auth = ViewModelProvider(activity as MainActivity)[AuthViewModel::class.java]
        auth.login(account.email, account.password)
        // The token the app should send to the backend after login.
        val token = FirebaseMessaging.getInstance().token.result
        waitFor("device token") { BackendStandIn.deviceToken(account.email) == token }
        auth.logout()
        // Logout must both drop the voice connection and clear the stored device token, which may
        // end up null or empty.
        waitFor("logged out") { !calls.isConnected.value && BackendStandIn.deviceToken(account.email).isNullOrEmpty() }
        assertFalse(VoiceServer.isLoggedIn(BackendStandIn.account(account.email)!!.sipLogin))
    }
}
