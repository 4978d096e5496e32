/*
 * Wraps the voicemail endpoints in Result. A call succeeds only when the HTTP reply succeeds and
 * the envelope's success flag is true; otherwise the failure carries the server's error text or a
 * fixed message. Thrown errors also become failures, so none of these methods throw.
 */
package com.teldaren.app.data.repository

import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.models.Voicemail
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VoicemailRepository @Inject constructor(private val api: ApiClient) {

    suspend fun getVoicemails(): Result<List<Voicemail>> = try {
        val response = api.getVoicemails()
        val body = response.body()
        if (response.isSuccessful && body?.success == true)
            // A successful reply with no data gives an empty list.
            Result.success(body.data ?: emptyList())
        else Result.failure(Exception(body?.error ?: "Failed to load voicemails"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun markRead(id: String): Result<Unit> = runAction("Failed to mark voicemail read") {
        api.markVoicemailRead(id)
    }

    suspend fun delete(id: String): Result<Unit> = runAction("Failed to delete voicemail") {
        api.deleteVoicemail(id)
    }

    suspend fun deleteAll(): Result<Unit> = runAction("Failed to delete voicemails") {
        api.deleteAllVoicemails()
    }

    /**
     * Shared by the actions whose reply data is ignored; fallback is used when the body has no
     * error text.
     */
    private suspend fun runAction(
        fallback: String,
        call: suspend () -> retrofit2.Response<com.teldaren.app.data.models.ApiResponse<Any>>
    ): Result<Unit> = try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body?.success == true) Result.success(Unit)
        else Result.failure(Exception(body?.error ?: fallback))
    } catch (e: Throwable) { Result.failure(e) }
}
