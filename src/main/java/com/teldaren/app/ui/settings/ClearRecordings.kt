package com.teldaren.app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes all recordings from the backend and clears the local list.
 */
internal suspend fun clearRecordings(
    context: Context,
    recordings: MutableState<List<RecordingItem>>,
) {
    try {
        // Both blocking calls run on the IO dispatcher. The list update below runs back on the
        // caller's dispatcher.
        val token = withContext(Dispatchers.IO) { readAuthToken(context) }
        withContext(Dispatchers.IO) { deleteRecordings(token) }
    } catch (e: Exception) {
        // The local list is kept when the server-side delete fails
        return
    }
    try {
        recordings.value = emptyList()
    } catch (e: Exception) {
    }
}
