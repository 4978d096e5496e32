/*
 * Returns the stored auth token from the first DataStore snapshot, or an empty string when the key
 * is absent.
 */
package com.teldaren.app.ui.settings

import android.content.Context
import com.teldaren.app.data.api.PrefsKeys
import com.teldaren.app.data.api.dataStore
import kotlinx.coroutines.flow.first

/** Reads the JWT from DataStore (synchronous). */
internal suspend fun readAuthToken(context: Context): String {
    // first() suspends until one snapshot arrives.
    val prefs = context.dataStore.data.first()
    return prefs[PrefsKeys.AUTH_TOKEN] ?: ""
}
