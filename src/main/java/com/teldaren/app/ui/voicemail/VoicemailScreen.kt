/*
 * Shows a caller's voicemails in two forms: an inline list, and a full screen with a top bar and a
 * back button. Both read state from VoicemailViewModel and keep one remembered MediaPlayer plus a
 * playingId that marks which row shows Stop. A row's play tap goes to a local togglePlay, which
 * resets the player, loads the recording URL and prepares it asynchronously. The prepared listener
 * starts playback, and the completion listener clears playingId. Delete taps go straight to
 * viewModel.delete, and VoicemailRow only draws a row and forwards its taps.
 */
package com.teldaren.app.ui.voicemail

import android.media.MediaPlayer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldaren.app.data.models.Voicemail
import com.teldaren.app.ui.theme.BrandColors

/**
 * Shows a spinner, an empty message or the list, with no top bar.
 */
@Composable
fun VoicemailInlineList(viewModel: VoicemailViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Holds the id of the row drawn as playing, or null. It is set before audio actually starts,
    // so Stop appears while the clip is still buffering.
    var playingId by remember { mutableStateOf<String?>(null) }
    // One player is reused for every voicemail and released in onDispose when this composable
    // leaves the composition.
    val mediaPlayer = remember { MediaPlayer() }
    DisposableEffect(Unit) {
        onDispose { mediaPlayer.release() }
    }

    // Stops the voicemail that is playing, or starts the selected one and marks it read.
    fun togglePlay(vm: Voicemail) {
        // A voicemail with no recording returns here. The row also disables its play button in
        // that case.
        val url = vm.recordingUrl ?: return
        if (playingId == vm.id) {
            // Calling stop in the wrong player state can throw, so it is wrapped. playingId is
            // cleared even if it throws, and reset returns the player to idle for the next source.
            runCatching { mediaPlayer.stop(); mediaPlayer.reset() }
            playingId = null
        } else {
            runCatching {
                // Reset comes first because the player may still hold the previous clip, and
                // setDataSource is only valid from the idle state.
                mediaPlayer.reset()
                mediaPlayer.setDataSource(url)
                // prepareAsync returns at once, so starting is deferred to this listener instead
                // of being called after prepareAsync.
                mediaPlayer.setOnPreparedListener { it.start() }
                // When playback ends naturally, the row's icon goes back to Play.
                mediaPlayer.setOnCompletionListener { playingId = null }
                mediaPlayer.prepareAsync()
                playingId = vm.id
                // Only unread items call markRead. This is skipped if any earlier step threw.
                if (!vm.isRead) viewModel.markRead(vm.id)
            }.onFailure { playingId = null }
        }
    }

    when {
        // The spinner shows only when nothing is listed yet. A reload that already has items keeps
        // the list on screen.
        state.isLoading && state.items.isEmpty() -> {
            Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
        }
        state.items.isEmpty() -> {
            Box(Modifier.fillMaxSize(), Alignment.Center) {
                Text("No voicemails", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        else -> {
            LazyColumn(Modifier.fillMaxSize()) {
                // Keying by id keeps each row tied to its voicemail when items are deleted or
                // reordered.
                items(state.items, key = { it.id }) { vm ->
                    VoicemailRow(
                        vm = vm,
                        isPlaying = playingId == vm.id,
                        onPlay = { togglePlay(vm) },
                        onDelete = { viewModel.delete(vm.id) },
                    )
                }
            }
        }
    }
}

/**
 * Same behaviour as the inline list, inside a Scaffold whose back button calls onBack. It has its
 * own player and playingId.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoicemailScreen(
    onBack: () -> Unit,
    viewModel: VoicemailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var playingId by remember { mutableStateOf<String?>(null) }
    val mediaPlayer = remember { MediaPlayer() }
    DisposableEffect(Unit) {
        MediaPlayerDisposer(this, mediaPlayer)
    }

    // Stops the voicemail that is playing, or starts the selected one and marks it read.
    fun togglePlay(vm: Voicemail) {
        val url = vm.recordingUrl ?: return
        if (playingId == vm.id) {
            runCatching { mediaPlayer.stop(); mediaPlayer.reset() }
            playingId = null
        } else {
            runCatching {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(url)
                mediaPlayer.setOnPreparedListener { it.start() }
                mediaPlayer.setOnCompletionListener { playingId = null }
                mediaPlayer.prepareAsync()
                playingId = vm.id
                if (!vm.isRead) viewModel.markRead(vm.id)
            }.onFailure { playingId = null }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Voicemail") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
            )
        },
    ) { padding ->
        when {
            // The Scaffold's padding is applied in every branch so content never sits under the
            // top bar.
            state.isLoading && state.items.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) { CircularProgressIndicator() }
            state.items.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) { Text("No voicemails", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            else -> LazyColumn(Modifier.padding(padding).fillMaxSize()) {
                items(state.items, key = { it.id }) { vm ->
                    VoicemailRow(
                        vm = vm,
                        isPlaying = playingId == vm.id,
                        onPlay = { togglePlay(vm) },
                        onDelete = { viewModel.delete(vm.id) },
                    )
                }
            }
        }
    }
}

/**
 * A stateless row: whether it shows Play or Stop, and what its taps do, come from the caller.
 */
@Composable
private fun VoicemailRow(
    vm: Voicemail,
    isPlaying: Boolean,
    onPlay: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The unread dot is an 8dp box with 6dp of end padding inside it, followed by a 6dp
            // spacer. Its semantics give screen readers the label "Unread".
            if (!vm.isRead) {
                Box(
                    modifier = Modifier.size(8.dp).padding(end = 6.dp).semantics { contentDescription = "Unread" },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        shape = MaterialTheme.shapes.small,
                        color = BrandColors.Primary,
                    ) {}
                }
                Spacer(modifier = Modifier.width(6.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(vm.fromNumber, fontWeight = FontWeight.SemiBold)
                // A missing duration shows as 0s. createdAt is cut to 16 characters and its T is
                // replaced, so YYYY-MM-DDTHH:MM:SS becomes YYYY-MM-DD HH:MM. A shorter string is
                // kept whole.
                Text(
                    "${vm.durationSeconds ?: 0}s • ${vm.createdAt.take(16).replace('T', ' ')}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                )
            }
            // The button is disabled when recordingUrl is null, which matches the early return in
            // togglePlay.
            IconButton(onClick = onPlay, enabled = vm.recordingUrl != null) {
                Icon(if (isPlaying) Icons.Filled.Stop else Icons.Filled.PlayArrow, if (isPlaying) "Stop" else "Play")
            }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "Delete") }
        }
        // A null or blank transcription hides the whole section, its spacer included.
        val t = vm.transcription?.takeIf { it.isNotBlank() }
        if (t != null) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                t,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                fontStyle = FontStyle.Italic,
            )
        }
    }
}
