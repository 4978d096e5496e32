/*
 * Sends an authenticated POST with an empty JSON object to the feature endpoint named by the
 * caller. The response status is read only so that the request goes out, and the body is never
 * read.
 */
package com.teldaren.app.ui.dialer

import java.net.HttpURLConnection
import java.net.URL

suspend fun callFeatureRequest(endpoint: String, token: String) {
    // The endpoint string goes into the path as given, with no encoding, so it may hold further
    // path segments.
    val url = URL("https://service.example/api/features/$endpoint")
    val conn = url.openConnection() as HttpURLConnection
    conn.requestMethod = "POST"
    conn.setRequestProperty("Authorization", "Bearer $token")
    conn.setRequestProperty("Content-Type", "application/json")
    conn.doOutput = true
    try {
        conn.outputStream.use { it.write("{}".toByteArray()) }
        // Reading the response code sends the request
        conn.responseCode
    } finally {
        // Disconnect runs even when writing or reading throws, and the exception still reaches the
        // caller.
        conn.disconnect()
    }
}
