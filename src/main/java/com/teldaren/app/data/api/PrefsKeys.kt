/*
 * Typed keys for the preferences store; the string names are what gets saved, so renaming one
 * orphans stored values.
 */
package com.teldaren.app.data.api

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object PrefsKeys {
    val AUTH_TOKEN = stringPreferencesKey("auth_token")
    val HAS_SEEN_ONBOARDING = booleanPreferencesKey("has_seen_onboarding")
}
