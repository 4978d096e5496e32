/*
 * Asks the service for the active call's control id with a bearer GET, then stores that id in the
 * given state, or null when no match is found.
 */
package com.teldaren.app.ui.dialer

import androidx.compose.runtime.MutableState

import java.net.HttpURLConnection
import java.net.URL

suspend fun fetchActiveCallId(token: String, realCallControlId: MutableState<String?>) {
    val url = URL("https://service.example/api/calls/active-call-id")
    val conn = url.openConnection() as HttpURLConnection
    conn.setRequestProperty("Authorization", "Bearer $token")
    val resp = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
    // A regex, not a JSON parse, finds the id, so it matches only with no whitespace around the
    // colon: "callControlId":"abc" yields abc.
    val match = Regex("\"callControlId\":\"([^\"]+)\"").find(resp)
    realCallControlId.value = match?.groupValues?.get(1)
}
