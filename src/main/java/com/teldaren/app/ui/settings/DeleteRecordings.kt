package com.teldaren.app.ui.settings

import java.net.HttpURLConnection
import java.net.URL

/** Calls DELETE /features/recordings to remove all recordings server-side (synchronous). */
internal suspend fun deleteRecordings(token: String) {
    val conn = URL("https://backend.example/api/features/recordings").openConnection() as HttpURLConnection
    conn.requestMethod = "DELETE"
    conn.setRequestProperty("Authorization", "Bearer $token")
    // Reading responseCode is what sends the request. An error reply throws, so the caller keeps
    // its list.
    val code = conn.responseCode
    conn.disconnect()
    if (code !in 200..299) throw java.io.IOException("HTTP $code")
}
