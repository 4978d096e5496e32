/*
 * Wraps the injected ApiClient's messaging calls in suspend functions that report each outcome as
 * a Kotlin Result rather than throwing. Reads and sends need both a successful HTTP status and a
 * body whose success flag is true. On failure they take the message from the body's error field,
 * falling back to fixed text. Conversation actions check only the HTTP status. No state is kept
 * between calls.
 */
package com.teldaren.app.data.repository

import android.util.Log
import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.models.Conversation
import com.teldaren.app.data.models.ConversationAction
import com.teldaren.app.data.models.Message
import com.teldaren.app.data.models.SendMessageRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Message Repository: Handles messaging API calls
 */
@Singleton
class MessageRepository @Inject constructor(
    private val api: ApiClient
) {
    suspend fun getConversations(
        phoneNumberId: String? = null,
        archived: Boolean = false
    ): Result<List<Conversation>> {
        return try {
            // Archived false is sent as null rather than false, so true is the only value ever
            // passed for that parameter.
            val response = api.getConversations(phoneNumberId, if (archived) true else null)
            if (response.isSuccessful && response.body()?.success == true) {
                // A successful body with null data yields an empty list, not a failure.
                Result.success(response.body()?.data ?: emptyList())
            } else {
                Result.failure(Exception(response.body()?.error ?: "Failed to load conversations"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getThread(remoteNumber: String, phoneNumberId: String? = null, page: Int = 1): Result<List<Message>> {
        return try {
            // Page defaults to 1 and is passed through unchanged.
            val response = api.getThread(remoteNumber, phoneNumberId, page)
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(response.body()?.data ?: emptyList())
            } else {
                Result.failure(Exception(response.body()?.error ?: "Failed to load messages"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun sendMessage(phoneNumberId: String, to: String, text: String, mediaUrls: List<String>? = null): Result<Message> {
        return try {
            val response = api.sendMessage(SendMessageRequest(phoneNumberId, to, text, mediaUrls))
            // Unlike the list calls, a null data field counts as failure, because there is no
            // Message to return; this check keeps the !! on the next line from throwing.
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                Result.success(response.body()!!.data!!)
            } else {
                Result.failure(Exception(response.body()?.error ?: "Send failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun markConversationRead(remoteNumber: String, phoneNumberId: String): Result<Unit> {
        return try {
            val response = api.markConversationRead(ConversationAction(remoteNumber, phoneNumberId))
            // Only the HTTP status decides success here; the body's success flag is never read.
            if (response.isSuccessful) {
                Log.d("MessageRepo", "Mark read OK: ${response.code()}")
                Result.success(Unit)
            } else {
                // The error body is read only for this log line; the returned failure carries just
                // the status code.
                Log.e("MessageRepo", "Mark read failed: ${response.code()} ${response.errorBody()?.string()}")
                Result.failure(Exception("Mark read failed: ${response.code()}"))
            }
        } catch (e: Exception) {
            Log.e("MessageRepo", "Mark read error: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun archiveConversation(remoteNumber: String, phoneNumberId: String): Result<Unit> {
        // runCatching turns both a thrown API error and the non-success exception below into
        // Result.failure; the response body is ignored.
        return runCatching {
            val res = api.archiveConversation(ConversationAction(remoteNumber, phoneNumberId))
            if (!res.isSuccessful) throw Exception("Archive failed")
        }
    }

    suspend fun unarchiveConversation(remoteNumber: String, phoneNumberId: String): Result<Unit> {
        return runCatching {
            val res = api.unarchiveConversation(ConversationAction(remoteNumber, phoneNumberId))
            if (!res.isSuccessful) throw Exception("Unarchive failed")
        }
    }

    suspend fun deleteConversation(remoteNumber: String, phoneNumberId: String): Result<Unit> {
        return runCatching {
            val res = api.deleteConversation(ConversationAction(remoteNumber, phoneNumberId))
            if (!res.isSuccessful) throw Exception("Delete failed")
        }
    }
}
