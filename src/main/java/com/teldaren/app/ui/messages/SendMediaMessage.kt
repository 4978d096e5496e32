/*
 * Reads the image bytes behind a content Uri and posts them as a multipart form file with the
 * stored auth token. It passes the returned URL to the media callback. The DataStore read and the
 * blocking HTTP call run on Dispatchers.IO, and the rest runs on the caller's dispatcher.
 */
package com.teldaren.app.ui.messages

import android.content.Context
import android.net.Uri
import android.util.Log
import com.teldaren.app.data.api.PrefsKeys
import com.teldaren.app.data.api.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads the image at a media Uri as JPEG to the `/api/upload`
 * endpoint, then invokes `onSendWithMedia` with the resulting URL.
 * If the Uri cannot be opened nothing is sent; on any other error
 * the text is sent alone.
 */
internal suspend fun sendMediaMessage(
    context: Context,
    mediaUri: Uri,
    onSendWithMedia: (String, List<String>) -> Unit,
    text: String,
    onSend: (String) -> Unit,
) {
    try {
        val inputStream = context.contentResolver.openInputStream(mediaUri)
        // A null stream returns at once and nothing is sent, not even the text. The whole file is
        // read into memory.
        val mediaBytes = inputStream?.readBytes() ?: return
        inputStream.close()

        // The name has the form image_<millis>.jpg, and the part is labelled JPEG whatever the
        // source format is.
        val filename = "image_${System.currentTimeMillis()}.jpg"
        val requestBody = mediaBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())

        val token = withContext(Dispatchers.IO) {
            context.dataStore.data.first()[PrefsKeys.AUTH_TOKEN].orEmpty()
        }
        val multipart = okhttp3.MultipartBody.Builder()
            .setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("file", filename, requestBody)
            .build()

        val request = okhttp3.Request.Builder()
            .url("https://media.example/api/upload")
            .addHeader("Authorization", "Bearer $token")
            .post(multipart)
            .build()

        val response = withContext(Dispatchers.IO) {
            okhttp3.OkHttpClient().newCall(request).execute()
        }
        // A missing body parses as an empty object, where optBoolean("success") is false, so the
        // text is sent alone.
        val json = org.json.JSONObject(response.body?.string() ?: "{}")
        if (json.optBoolean("success")) {
            // If data or url is missing, these calls throw a JSONException, and the catch below
            // still sends the text.
            val mediaUrl = json.getJSONObject("data").getString("url")
            onSendWithMedia(text, listOf(mediaUrl))
        } else {
            onSend(text)
        }
    } catch (e: Exception) {
        Log.e("Chat", "MMS upload failed: ${e.message}")
        onSend(text)
    }
}
