/*
 * Hosts the Compose UI and handles three things: an OAuth deep-link callback, a navigate_to extra,
 * and registering the device's FCM token with the server. Callback and navigation handling run
 * both on creation and in onNewIntent, so a link delivered to the running activity is handled too.
 * The callback saves the JWT to DataStore and then asks AuthViewModel to refresh, while the
 * navigation target is published through a process-wide StateFlow for the UI to collect. FCM
 * registration reads that same stored token and sends nothing when it is absent.
 */
package com.teldaren.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.activity.compose.setContent
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.teldaren.app.data.api.PrefsKeys
import com.teldaren.app.data.api.getDataStore
import com.teldaren.app.ui.auth.AuthViewModel
import com.teldaren.app.ui.auth.SocialAuthManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    private val authViewModel: AuthViewModel by viewModels()

    @Inject lateinit var socialAuthManager: SocialAuthManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            CallingApp()
        }
        handleAuthCallback(intent)
        handleNavigateTo(intent)
        // Runs on every onCreate, including recreation after a configuration change, but not from
        // onNewIntent.
        registerFcmTokenOnStart()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleAuthCallback(intent)
        handleNavigateTo(intent)
    }

    private fun handleNavigateTo(intent: Intent?) {
        val navigateTo = intent?.getStringExtra("navigate_to") ?: return
        Log.d("MainActivity", "Navigate to: $navigateTo")
        // A StateFlow drops a value equal to its current one, so the same target set twice in a
        // row reaches collectors once.
        NavigationTarget.target.value = navigateTo
    }

    object NavigationTarget {
        /**
         * Because this is an object, the value starts as null and outlives any single activity
         * instance.
         */
        val target = kotlinx.coroutines.flow.MutableStateFlow<String?>(null)
    }

    /**
     * Handle OAuth deep link: callnow://auth?token=JWT&state=S, taken only with the state of the
     * sign-in this app started.
     */
    private fun handleAuthCallback(intent: Intent?) {
        val data = intent?.data ?: return
        if (data.scheme != "callnow" || data.host != "auth") return

        val jwt = data.getQueryParameter("token") ?: return
        // The callback is dropped unless consumeState accepts the state parameter, which may be
        // null.
        if (!socialAuthManager.consumeState(data.getQueryParameter("state"))) return

        // Replaces the held intent so later reads of getIntent no longer see the token-bearing
        // link.
        setIntent(Intent())

        Log.d("MainActivity", "OAuth callback received JWT, saving...")

        lifecycleScope.launch {
            val prefs = getDataStore(applicationContext)
            // edit suspends until the write is stored, so refreshAuth below runs only after the
            // token is in place.
            prefs.edit { it[PrefsKeys.AUTH_TOKEN] = jwt }
            delay(100)
            // Trigger AuthViewModel to re-check auth state
            authViewModel.refreshAuth()
        }
    }

    /**
     * Получить FCM токен и зарегистрировать на сервере.
     */
    private fun registerFcmTokenOnStart() {
        lifecycleScope.launch {
            try {
                delay(3000)

                // first takes one snapshot, so a token saved after this point is not seen by this
                // run.
                val prefs = getDataStore(applicationContext).data.first()
                val authToken = prefs[PrefsKeys.AUTH_TOKEN]
                if (authToken.isNullOrEmpty()) {
                    Log.d("MainActivity", "No auth token — skip FCM")
                    return@launch
                }

                Log.d("MainActivity", "Getting FCM token...")
                // await suspends on the Firebase Task and throws if it fails, which lands in the
                // catch below.
                val fcmToken = com.google.firebase.messaging.FirebaseMessaging.getInstance()
                    .token
                    .await()

                Log.d("MainActivity", "FCM token received")

                // Отправить токен на сервер
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    val url = java.net.URL("https://app.example/api/auth/device-token")
                    val conn = url.openConnection() as java.net.HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.setRequestProperty("Authorization", "Bearer $authToken")
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.doOutput = true

                    val body = """{"fcmToken":"$fcmToken"}"""
                    try {
                        conn.outputStream.use { it.write(body.toByteArray()) }

                        // Reading responseCode sends the request; any status, including errors, is
                        // only logged.
                        val code = conn.responseCode
                        Log.d("MainActivity", "FCM token registered: HTTP $code")
                    } finally {
                        conn.disconnect()
                    }
                }

                Log.d("MainActivity", "FCM registered OK")

            } catch (e: Exception) {
                // Any failure from token retrieval or the network ends here, and nothing is
                // retried.
                Log.e("MainActivity", "FCM registration failed: ${e.message}", e)
            }
        }
    }
}
