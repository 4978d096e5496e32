/*
 * Wraps ApiClient calls for the call token, SIP credentials and call logs in Kotlin Result, so
 * callers get the payload or an exception instead of a throw. The three fetches share one check:
 * HTTP success plus a true success flag in the body.
 */
package com.teldaren.app.data.repository

import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.models.CallLog
import com.teldaren.app.data.models.SipCredentials
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CallRepository @Inject constructor(private val api: ApiClient) {
    suspend fun getCallToken(): Result<String> {
        return try {
            val response = api.getCallToken()
            val body = response.body()
            // Both the HTTP status and the body's own success flag must hold; a successful HTTP
            // reply with success false still fails, carrying the server's error text or the
            // fallback message.
            if (response.isSuccessful && body?.success == true && body.data != null)
                Result.success(body.data.token)
            else Result.failure(Exception(body?.error ?: "Failed to get token"))
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun getSipCredentials(): Result<SipCredentials> {
        return try {
            val response = api.getSipCredentials()
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null)
                Result.success(body.data)
            else Result.failure(Exception(body?.error ?: "No SIP credentials"))
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun getCallLogs(page: Int = 1): Result<List<CallLog>> {
        return try {
            val response = api.getCallLogs(page)
            val body = response.body()
            // Unlike the token and credential fetches, null data here counts as success with an
            // empty list.
            if (response.isSuccessful && body?.success == true)
                Result.success(body.data ?: emptyList())
            else Result.failure(Exception(body?.error ?: "Failed to load call logs"))
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun deleteAllCallLogs(): Result<Unit> {
        // runCatching turns only a thrown exception into a failure; the returned response is
        // discarded.
        return runCatching {
            api.deleteAllCallLogs()
            Unit
        }
    }
}
