package com.teldaren.app.ui.dialer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Dialpad
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.teldaren.app.R
import com.teldaren.app.service.ActiveCallInfo
import com.teldaren.app.service.AppCallState
import com.teldaren.app.ui.theme.BrandColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The call in progress: number, duration, mute, speaker, a DTMF keypad, hold, adding a
 * participant (a conference on the server's id for this call leg), and end.
 */
@Composable
fun InCallScreen(callState: ActiveCallInfo, viewModel: DialerViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var showKeypad by remember { mutableStateOf(false) }
    val showAddCall = remember { mutableStateOf(false) }
    val participantNum = remember { mutableStateOf("") }
    val realCallControlId = remember { mutableStateOf<String?>(null) }
    val active = callState.state == AppCallState.ACTIVE

    // The server knows the call leg only once it is answered.
    LaunchedEffect(active) {
        if (active) runCatching { withContext(Dispatchers.IO) { fetchActiveCallId(fetchAuthToken(context), realCallControlId) } }
    }

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(24.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
            Spacer(Modifier.height(32.dp))
            Text(if (active) stringResource(R.string.call_active) else callState.state.name.lowercase().replaceFirstChar { it.uppercase() },
                color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(callState.callerNumber, fontSize = 30.sp)
            Text("${stringResource(R.string.call_duration)} ${callState.durationSeconds / 60}:${"%02d".format(callState.durationSeconds % 60)}")
            if (showKeypad) {
                listOf("123", "456", "789", "*0#").forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        row.forEach { d -> TextButton(onClick = { viewModel.sendDtmf(d.toString()) }) { Text(d.toString(), fontSize = 24.sp) } }
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Control(if (callState.muted) Icons.Filled.MicOff else Icons.Filled.Mic,
                    stringResource(if (callState.muted) R.string.call_unmute else R.string.call_mute), callState.muted) { viewModel.toggleMute() }
                Control(Icons.AutoMirrored.Filled.VolumeUp, stringResource(R.string.call_speaker), callState.speakerOn) { viewModel.toggleSpeaker() }
                Control(Icons.Filled.Dialpad, stringResource(R.string.call_keypad), showKeypad) { showKeypad = !showKeypad }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Control(Icons.Filled.Pause, stringResource(R.string.call_hold), false) {
                    scope.launch { runCatching { withContext(Dispatchers.IO) { callFeatureRequest("hold", fetchAuthToken(context)) } } }
                }
                Control(Icons.Filled.PersonAdd, "Add call", showAddCall.value) { showAddCall.value = true }
            }
            Button(
                onClick = { viewModel.endCall() },
                modifier = Modifier.size(72.dp),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(containerColor = BrandColors.Danger),
            ) { Icon(Icons.Filled.CallEnd, stringResource(R.string.call_end), tint = Color.White) }
        }
    }

    if (showAddCall.value) {
        AlertDialog(
            onDismissRequest = { showAddCall.value = false },
            confirmButton = {
                TextButton(enabled = participantNum.value.isNotBlank(), onClick = {
                    scope.launch {
                        addCallToConference(context, realCallControlId.value ?: callState.callControlId.orEmpty(),
                            callState, participantNum, showAddCall)
                    }
                }) { Text("Add") }
            },
            dismissButton = { TextButton(onClick = { showAddCall.value = false }) { Text(stringResource(R.string.common_cancel)) } },
            title = { Text("Add participant") },
            text = {
                OutlinedTextField(participantNum.value, { participantNum.value = it }, label = { Text("Number") }, singleLine = true)
            },
        )
    }
}

@Composable
private fun Control(icon: ImageVector, label: String, checked: Boolean, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        FilledIconToggleButton(checked, { onClick() }, Modifier.size(60.dp)) { Icon(icon, label) }
        Text(label, fontSize = 12.sp)
    }
}
