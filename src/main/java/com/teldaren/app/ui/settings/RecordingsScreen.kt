package com.teldaren.app.ui.settings

import android.media.MediaPlayer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The one recording player; RecordingPlayerToggle replaces it, so at most one recording plays. */
internal var recordingPlayer: MediaPlayer? = null

/** The caller's call recordings: play or stop one, or clear them all. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordingsScreen(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val recordings = remember { mutableStateOf<List<RecordingItem>>(emptyList()) }
    LaunchedEffect(Unit) {
        // The reply is the backend's {success, data: [...]} envelope; a failed load leaves the list empty.
        recordings.value = runCatching {
            val data = JSONObject(withContext(Dispatchers.IO) { fetchRecordings(readAuthToken(context)) }).getJSONArray("data")
            List(data.length()) { i ->
                data.getJSONObject(i).run {
                    RecordingItem(getString("id"), optString("recordingUrl").ifEmpty { null }, optInt("durationSeconds"), optString("status"), optString("createdAt"))
                }
            }
        }.getOrDefault(emptyList())
    }
    DisposableEffect(Unit) {
        onDispose { recordingPlayer?.release(); recordingPlayer = null }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Call recordings") },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    if (recordings.value.isNotEmpty()) {
                        TextButton(onClick = { scope.launch { clearRecordings(context, recordings) } }) { Text("Clear") }
                    }
                },
            )
        },
    ) { padding ->
        if (recordings.value.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) {
                Text("No recordings", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(Modifier.padding(padding).fillMaxSize()) {
                items(recordings.value, key = { it.id }) { rec ->
                    val playing = remember { mutableStateOf(false) }
                    ListItem(
                        headlineContent = { Text("Recording") },
                        supportingContent = { RecordingDuration(rec) },
                        trailingContent = {
                            IconButton(onClick = remember(rec) { RecordingPlayerToggle(playing, rec) }, enabled = rec.recordingUrl != null) {
                                PlayStopIcon(playing)
                            }
                        },
                    )
                    HorizontalDivider()
                }
            }
        }
    }
}
