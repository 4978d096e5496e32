package com.teldaren.app.ui.dialer

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.teldaren.app.MainActivity
import com.teldaren.app.R
import com.teldaren.app.service.AppCallState
import com.teldaren.app.service.CallManager
import com.teldaren.app.ui.theme.BrandColors
import com.teldaren.app.ui.theme.CallingTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Full-screen incoming call UI, shown over the lock screen. It closes itself once the call is
 * over (ENDED or IDLE).
 */
@AndroidEntryPoint
class IncomingCallActivity : ComponentActivity() {

    @Inject lateinit var callManager: CallManager

    private var callerNumber by mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        readCaller(intent)
        setContent {
            CallingTheme {
                IncomingCallScreen(callerNumber, onAnswer = ::answer, onDecline = ::decline)
            }
        }
        lifecycleScope.launch {
            callManager.callState.first { it.state == AppCallState.IDLE || it.state == AppCallState.ENDED }
            Log.d("IncomingCall", "Call over — closing")
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readCaller(intent)
    }

    private fun readCaller(intent: Intent?) {
        callerNumber = intent?.getStringExtra("caller_number") ?: callManager.callState.value.callerNumber
    }

    private fun answer() {
        callManager.answerCall()
        startActivity(Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    private fun decline() {
        callManager.declineCall()
        finish()
    }
}

@Composable
private fun IncomingCallScreen(callerNumber: String, onAnswer: () -> Unit, onDecline: () -> Unit) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            Modifier.fillMaxSize().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(Modifier.height(64.dp))
                Text(stringResource(R.string.call_incoming), style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(16.dp))
                Text(callerNumber, style = MaterialTheme.typography.headlineMedium)
            }
            Row(Modifier.fillMaxWidth().padding(bottom = 48.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                Button(onClick = onDecline, colors = ButtonDefaults.buttonColors(containerColor = BrandColors.Danger)) {
                    Text(stringResource(R.string.call_decline))
                }
                Button(onClick = onAnswer, colors = ButtonDefaults.buttonColors(containerColor = BrandColors.Success)) {
                    Text(stringResource(R.string.call_answer))
                }
            }
        }
    }
}
