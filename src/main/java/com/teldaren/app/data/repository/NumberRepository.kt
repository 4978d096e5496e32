/*
 * Wraps the phone-number endpoints of ApiClient and turns each HTTP response into a Kotlin Result,
 * so callers get either a model object or an exception. Calls that return data count as failed
 * unless the HTTP status is successful and the body's success flag is exactly true. In that case
 * they throw the body's error text, or a fixed fallback message when the body has none. Plain
 * update calls check only the HTTP status and ignore the body. The AI receptionist and IVR getters
 * instead fall back to a default config when the server reports failure.
 */
package com.teldaren.app.data.repository

import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.models.AIReceptionistConfig
import com.teldaren.app.data.models.AIReceptionistRequest
import com.teldaren.app.data.models.AvailableNumber
import com.teldaren.app.data.models.CallForwardingRequest
import com.teldaren.app.data.models.DndRequest
import com.teldaren.app.data.models.IVRConfig
import com.teldaren.app.data.models.IVRRequest
import com.teldaren.app.data.models.NumberRenewResult
import com.teldaren.app.data.models.PhoneNumber
import com.teldaren.app.data.models.PurchaseRequest
import com.teldaren.app.data.models.RenameNumberRequest
import com.teldaren.app.data.models.RenewRequest
import com.teldaren.app.data.models.SmsForwardingRequest
import com.teldaren.app.data.models.SmsMobileForwardingRequest
import com.teldaren.app.data.models.VoicemailSettingsRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is injected everywhere; it holds no state besides the ApiClient, so
 * concurrent calls do not interfere.
 */
@Singleton
class NumberRepository @Inject constructor(private val api: ApiClient) {

    /**
     * Filters left null are passed through to the API unchanged; with no arguments the search is
     * country "US" with at most 20 results.
     */
    suspend fun searchNumbers(
        country: String = "US", areaCode: String? = null,
        state: String? = null, city: String? = null, contains: String? = null, limit: Int = 20
    ): Result<List<AvailableNumber>> = runCatching {
        val response = api.searchNumbers(country, areaCode, state, city, contains, limit)
        // A missing body, a false success flag and a null success flag all fail this check,
        // because each makes the comparison with true false.
        if (!response.isSuccessful || response.body()?.success != true)
            throw Exception(response.body()?.error ?: "Search failed")
        // A successful response whose data is null yields an empty list rather than an error, so
        // "no matches" and "no data" look the same to callers.
        response.body()?.data ?: emptyList()
    }

    /**
     * Both forwarding targets are optional and are sent inside PurchaseRequest as given, including
     * null.
     */
    suspend fun purchaseNumber(phoneNumber: String, paymentMethodId: String, forwardingNumber: String? = null, forwardingEmail: String? = null): Result<PhoneNumber> = runCatching {
        val response = api.purchaseNumber(PurchaseRequest(phoneNumber, paymentMethodId, forwardingNumber, forwardingEmail))
        if (!response.isSuccessful || response.body()?.success != true)
            throw Exception(response.body()?.error ?: "Purchase failed")
        // Unlike the list calls, a success response without data is treated as an error here,
        // because there is no sensible empty PhoneNumber to return.
        response.body()?.data ?: throw Exception(response.body()?.error ?: "Purchase failed")
    }

    suspend fun getMyNumbers(): Result<List<PhoneNumber>> = runCatching {
        val response = api.getMyNumbers()
        if (!response.isSuccessful || response.body()?.success != true)
            throw Exception(response.body()?.error ?: "Failed to load numbers")
        response.body()?.data ?: emptyList()
    }

    suspend fun getNumberDetail(id: String): Result<PhoneNumber> = runCatching {
        val response = api.getNumberDetail(id)
        if (!response.isSuccessful || response.body()?.success != true)
            throw Exception(response.body()?.error ?: "Failed to load number")
        response.body()?.data ?: throw Exception(response.body()?.error ?: "Failed to load number")
    }

    /**
     * Only the HTTP status is checked, so any error text the server sends is dropped and the fixed
     * message is reported instead.
     */
    suspend fun releaseNumber(id: String): Result<Unit> = runCatching {
        val response = api.releaseNumber(id)
        if (!response.isSuccessful) throw Exception("Failed to release number")
    }

    /**
     * A null forwardingNumber is sent as-is together with the enabled flag; any meaning of that
     * combination is left to the server.
     */
    suspend fun updateCallForwarding(id: String, forwardingNumber: String?, enabled: Boolean): Result<Unit> = runCatching {
        val response = api.updateCallForwarding(id, CallForwardingRequest(forwardingNumber, enabled))
        if (!response.isSuccessful) throw Exception("Failed to update call forwarding")
    }

    suspend fun updateSmsForwarding(id: String, forwardingEmail: String?, enabled: Boolean): Result<Unit> = runCatching {
        val response = api.updateSmsForwarding(id, SmsForwardingRequest(forwardingEmail, enabled))
        if (!response.isSuccessful) throw Exception("Failed to update SMS forwarding")
    }

    suspend fun updateSmsToMobileForwarding(id: String, mobileNumber: String?, enabled: Boolean): Result<Unit> = runCatching {
        val response = api.updateSmsToMobileForwarding(id, SmsMobileForwardingRequest(mobileNumber, enabled))
        if (!response.isSuccessful) throw Exception("Failed to update SMS-to-mobile forwarding")
    }

    suspend fun updateVoicemailEnabled(id: String, enabled: Boolean): Result<Unit> = runCatching {
        val response = api.updateVoicemail(id, VoicemailSettingsRequest(enabled))
        if (!response.isSuccessful) throw Exception("Failed to update voicemail")
    }

    /**
     * Passing null as friendlyName is allowed and is forwarded in RenameNumberRequest; the updated
     * PhoneNumber from the response is returned.
     */
    suspend fun renameNumber(id: String, friendlyName: String?): Result<PhoneNumber> = runCatching {
        val response = api.renameNumber(id, RenameNumberRequest(friendlyName))
        if (!response.isSuccessful || response.body()?.success != true)
            throw Exception(response.body()?.error ?: "Rename failed")
        response.body()?.data ?: throw Exception(response.body()?.error ?: "Rename failed")
    }

    suspend fun setDnd(id: String, enabled: Boolean): Result<PhoneNumber> = runCatching {
        val response = api.setDnd(id, DndRequest(enabled))
        if (!response.isSuccessful || response.body()?.success != true)
            throw Exception(response.body()?.error ?: "DND update failed")
        response.body()?.data ?: throw Exception(response.body()?.error ?: "DND update failed")
    }

    /**
     * The months value is sent without range checks, so zero or negative counts reach the server
     * unchanged.
     */
    suspend fun renewNumber(id: String, months: Int): Result<NumberRenewResult> = runCatching {
        val response = api.renewNumber(id, RenewRequest(months))
        if (!response.isSuccessful || response.body()?.success != true)
            throw Exception(response.body()?.error ?: "Renew failed")
        response.body()?.data ?: throw Exception(response.body()?.error ?: "Renew failed")
    }

    // --- AI Receptionist ---
    suspend fun getAIReceptionist(phoneNumberId: String): Result<AIReceptionistConfig> = runCatching {
        val response = api.getAIReceptionist(phoneNumberId)
        if (!response.isSuccessful || response.body()?.success != true)
            // Server-reported failure becomes a successful Result holding a default
            // AIReceptionistConfig. Only exceptions thrown by the API call itself surface as a
            // failed Result.
            return@runCatching AIReceptionistConfig()
        response.body()?.data ?: AIReceptionistConfig()
    }

    /**
     * The request object is sent unchanged, and only the HTTP status decides success.
     */
    suspend fun updateAIReceptionist(phoneNumberId: String, request: AIReceptionistRequest): Result<Unit> = runCatching {
        val response = api.updateAIReceptionist(phoneNumberId, request)
        if (!response.isSuccessful) throw Exception("Failed to update AI Receptionist")
    }

    // --- IVR ---
    suspend fun getIVR(phoneNumberId: String): Result<IVRConfig> = runCatching {
        val response = api.getIVR(phoneNumberId)
        if (!response.isSuccessful || response.body()?.success != true)
            // Same fallback as the AI receptionist getter: a rejected or unsuccessful response
            // yields an empty IVRConfig wrapped as success.
            return@runCatching IVRConfig()
        response.body()?.data ?: IVRConfig()
    }

    suspend fun updateIVR(phoneNumberId: String, request: IVRRequest): Result<Unit> = runCatching {
        val response = api.updateIVR(phoneNumberId, request)
        // Only the HTTP status is checked, so the server's own failure message for this update is
        // not reported.
        if (!response.isSuccessful) throw Exception("Failed to update IVR")
    }
}
