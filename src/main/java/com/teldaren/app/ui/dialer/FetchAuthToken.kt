/*
 * Reads the saved auth token from the current preferences snapshot, or returns an empty string
 * when none is stored.
 */
package com.teldaren.app.ui.dialer

import android.content.Context

import com.teldaren.app.data.api.PrefsKeys
import com.teldaren.app.data.api.dataStore

import kotlinx.coroutines.flow.first

suspend fun fetchAuthToken(context: Context): String {
    val prefs = context.dataStore.data.first()
    return prefs[PrefsKeys.AUTH_TOKEN] ?: ""
}
