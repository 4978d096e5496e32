/*
 * Creates a conference from the active call, then adds a participant to it, using two
 * authenticated POSTs in order. The first sends the call's control id and a time-based name, then
 * reads the reply body. The second runs only if that body holds data.id. It posts the caller's
 * number and the participant's number to that conference's add endpoint. Errors from either
 * connection propagate out.
 */
package com.teldaren.app.ui.dialer

import androidx.compose.runtime.MutableState

import com.teldaren.app.service.ActiveCallInfo

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

suspend fun createConference(
    token: String,
    callId: String,
    callState: ActiveCallInfo,
    participantNum: MutableState<String>
) {
    val confUrl = URL("https://service.example/api/features/conference/create")
    val confConn = confUrl.openConnection() as HttpURLConnection
    confConn.requestMethod = "POST"
    confConn.setRequestProperty("Authorization", "Bearer $token")
    confConn.setRequestProperty("Content-Type", "application/json")
    confConn.doOutput = true
    val confBody = try {
        // The name is "conf_" followed by the epoch milliseconds at the moment of the call.
        confConn.outputStream.use { it.write(JSONObject().put("callControlId", callId).put("name", "conf_" + System.currentTimeMillis()).toString().toByteArray()) }
        confConn.inputStream.bufferedReader().use { it.readText() }
    } finally {
        confConn.disconnect()
    }
    // A missing data object gives null and the elvis turns it into an empty string, while a
    // missing id already yields an empty string from optString. Either way the add step is
    // skipped.
    val confId = JSONObject(confBody).optJSONObject("data")?.optString("id") ?: ""
    if (confId.isNotEmpty()) {
        val addUrl = URL("https://service.example/api/features/conference/$confId/add")
        val addConn = addUrl.openConnection() as HttpURLConnection
        addConn.requestMethod = "POST"
        addConn.setRequestProperty("Authorization", "Bearer $token")
        addConn.setRequestProperty("Content-Type", "application/json")
        addConn.doOutput = true
        try {
            // participantNum is read at this point, so the number currently in the state is the
            // one that gets added.
            addConn.outputStream.use { it.write(JSONObject().put("from", callState.callerNumber).put("to", participantNum.value).toString().toByteArray()) }
            // Reading the response code sends the request
            addConn.responseCode
        } finally {
            addConn.disconnect()
        }
    }
}
