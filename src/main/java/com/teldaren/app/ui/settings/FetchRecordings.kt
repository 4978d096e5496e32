/*
 * Sends a GET with a bearer token and returns the response body as text; an error status throws
 * from inputStream, and disconnect runs either way.
 */
package com.teldaren.app.ui.settings

import java.net.HttpURLConnection
import java.net.URL

/** Fetches the caller's recording list from the backend (synchronous). */
internal suspend fun fetchRecordings(token: String): String {
    val conn = URL("https://backend.example/api/features/recordings").openConnection() as HttpURLConnection
    conn.setRequestProperty("Authorization", "Bearer $token")
    try {
        return conn.inputStream.bufferedReader().use { it.readText() }
    } finally {
        conn.disconnect()
    }
}
