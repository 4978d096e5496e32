/*
 * Turns each user-account call on the injected ApiClient into a Kotlin Result. Every method makes
 * one API call inside try, and any Throwable it throws becomes Result.failure instead of
 * propagating. Methods that read a body need both an HTTP success status and a body whose success
 * flag is true, and they prefer the body's error text over a fixed message. The other methods
 * judge by HTTP status alone. No state is held beyond the client, so the calls need no set order.
 */
package com.teldaren.app.data.repository

import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.models.BlockNumberRequest
import com.teldaren.app.data.models.BlockedNumber
import com.teldaren.app.data.models.ChangePasswordRequest
import com.teldaren.app.data.models.Contact
import com.teldaren.app.data.models.DeleteAccountRequest
import com.teldaren.app.data.models.SupportMessageRequest
import com.teldaren.app.data.models.UpdateProfileRequest
import com.teldaren.app.data.models.User
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance; it keeps no mutable state of its own, only the injected client.
 */
@Singleton
class UserRepository @Inject constructor(
    private val api: ApiClient
) {

    suspend fun getBlocked(): Result<List<BlockedNumber>> = try {
        val response = api.getBlockedNumbers()
        val body = response.body()
        if (response.isSuccessful && body?.success == true)
            // A successful reply with null data is read as an empty list, not a failure; a failed
            // reply with no body falls back to the fixed message.
            Result.success(body.data ?: emptyList())
        else Result.failure(Exception(body?.error ?: "Failed to load blocked numbers"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun block(phoneNumber: String, reason: String? = null): Result<Unit> = try {
        val response = api.blockNumber(BlockNumberRequest(phoneNumber, reason))
        // Only the HTTP status is checked here, and the body with any server error text is
        // ignored, as in unblock, deleteContact and sendSupport.
        if (response.isSuccessful) Result.success(Unit)
        else Result.failure(Exception("Failed to block"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun unblock(phoneNumber: String): Result<Unit> = try {
        val response = api.unblockNumber(phoneNumber)
        if (response.isSuccessful) Result.success(Unit)
        else Result.failure(Exception("Failed to unblock"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun getContacts(): Result<List<Contact>> = try {
        val response = api.getContacts()
        val body = response.body()
        if (response.isSuccessful && body?.success == true)
            Result.success(body.data ?: emptyList())
        else Result.failure(Exception(body?.error ?: "Failed to load contacts"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun createContact(contact: Contact): Result<Contact> = try {
        val response = api.createContact(contact)
        val body = response.body()
        // Data must also be present: a reply with success true but null data still fails, taking
        // body.error if set, otherwise the fixed message.
        if (response.isSuccessful && body?.success == true && body.data != null)
            Result.success(body.data)
        else Result.failure(Exception(body?.error ?: "Failed to create contact"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun deleteContact(id: String): Result<Unit> = try {
        val response = api.deleteContact(id)
        if (response.isSuccessful) Result.success(Unit)
        else Result.failure(Exception("Failed to delete contact"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun sendSupport(message: String, subject: String? = null): Result<Unit> = try {
        // The request takes subject first and message second, the reverse of this method's
        // parameter order.
        val response = api.sendSupportMessage(SupportMessageRequest(subject, message))
        if (response.isSuccessful) Result.success(Unit)
        else Result.failure(Exception("Failed to send message"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun updateProfile(displayName: String? = null, email: String? = null): Result<User> = try {
        // Both fields may be null, and named arguments keep the two String? values from being
        // swapped.
        val response = api.updateProfile(UpdateProfileRequest(displayName = displayName, email = email))
        val body = response.body()
        if (response.isSuccessful && body?.success == true && body.data != null)
            Result.success(body.data)
        else Result.failure(Exception(body?.error ?: "Failed to update profile"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun changePassword(oldPassword: String, newPassword: String): Result<Unit> = try {
        val response = api.changePassword(ChangePasswordRequest(oldPassword, newPassword))
        val body = response.body()
        // The success flag is required but any returned data is ignored; deleteAccount follows the
        // same rule.
        if (response.isSuccessful && body?.success == true) Result.success(Unit)
        else Result.failure(Exception(body?.error ?: "Failed to change password"))
    } catch (e: Throwable) { Result.failure(e) }

    suspend fun deleteAccount(password: String): Result<Unit> = try {
        val response = api.deleteAccount(DeleteAccountRequest(password))
        val body = response.body()
        if (response.isSuccessful && body?.success == true) Result.success(Unit)
        else Result.failure(Exception(body?.error ?: "Failed to delete account"))
    } catch (e: Throwable) { Result.failure(e) }
}
