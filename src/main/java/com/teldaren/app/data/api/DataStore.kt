package com.teldaren.app.data.api

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's one preferences store (auth token, onboarding flag). Both names below give the same
 * instance, so a token written through one is read through the other.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

@JvmName("dataStoreOf")
fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore
