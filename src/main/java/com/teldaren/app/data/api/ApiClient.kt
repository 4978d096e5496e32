/*
 * Declares the app's HTTP contract with its backend as a Retrofit service interface: each suspend
 * method maps to one endpoint under "api/", and Retrofit generates the implementation that
 * serializes request models and parses responses. Every method returns a Response wrapping the
 * common ApiResponse envelope. A non-2xx status therefore doesn't throw; it comes back as an
 * unsuccessful Response, while transport failures do throw from the suspend call. Several
 * endpoints share one URL and are told apart only by HTTP method. The interface holds no state and
 * requires no call order.
 */
package com.teldaren.app.data.api

import com.teldaren.app.data.models.AIReceptionistConfig
import com.teldaren.app.data.models.AIReceptionistRequest
import com.teldaren.app.data.models.AddCreditRequest
import com.teldaren.app.data.models.ApiResponse
import com.teldaren.app.data.models.AuthResponse
import com.teldaren.app.data.models.AvailableNumber
import com.teldaren.app.data.models.BalanceResponse
import com.teldaren.app.data.models.BlockNumberRequest
import com.teldaren.app.data.models.BlockedNumber
import com.teldaren.app.data.models.CallForwardingRequest
import com.teldaren.app.data.models.CallLog
import com.teldaren.app.data.models.ChangePasswordRequest
import com.teldaren.app.data.models.Contact
import com.teldaren.app.data.models.Conversation
import com.teldaren.app.data.models.ConversationAction
import com.teldaren.app.data.models.DashboardData
import com.teldaren.app.data.models.DeleteAccountRequest
import com.teldaren.app.data.models.DeleteCallByNumberRequest
import com.teldaren.app.data.models.DeviceTokenRequest
import com.teldaren.app.data.models.DndRequest
import com.teldaren.app.data.models.ForgotPasswordRequest
import com.teldaren.app.data.models.IAPVerifyResponse
import com.teldaren.app.data.models.IVRConfig
import com.teldaren.app.data.models.IVRRequest
import com.teldaren.app.data.models.LoginRequest
import com.teldaren.app.data.models.LoginSession
import com.teldaren.app.data.models.Message
import com.teldaren.app.data.models.NumberRenewResult
import com.teldaren.app.data.models.PhoneNumber
import com.teldaren.app.data.models.PurchaseRequest
import com.teldaren.app.data.models.RateForNumber
import com.teldaren.app.data.models.RatesResponse
import com.teldaren.app.data.models.RegisterRequest
import com.teldaren.app.data.models.RenameNumberRequest
import com.teldaren.app.data.models.RenewRequest
import com.teldaren.app.data.models.SendMessageRequest
import com.teldaren.app.data.models.SipCredentials
import com.teldaren.app.data.models.SmsForwardingRequest
import com.teldaren.app.data.models.SmsMobileForwardingRequest
import com.teldaren.app.data.models.SupportMessageRequest
import com.teldaren.app.data.models.TokenResponse
import com.teldaren.app.data.models.TransactionItem
import com.teldaren.app.data.models.UpdateProfileRequest
import com.teldaren.app.data.models.UploadResponse
import com.teldaren.app.data.models.UsageLogItem
import com.teldaren.app.data.models.User
import com.teldaren.app.data.models.VerifyIAPRequest
import com.teldaren.app.data.models.Voicemail
import com.teldaren.app.data.models.VoicemailSettingsRequest

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations at runtime. The paths have no leading
 * slash, so each is resolved relative to the base URL the Retrofit instance is built with, keeping
 * any path prefix that base URL carries.
 */
interface ApiClient {

    // ── Auth ─────────────────────────────────────────────────
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthResponse>>

    /**
     * Register returns the same AuthResponse payload as login, so a successful sign-up and a
     * sign-in can be handled by the same code.
     */
    @POST("api/auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse<AuthResponse>>

    /**
     * Takes no argument, so nothing passed here chooses which user is returned; updateProfile
     * returns the same User type.
     */
    @GET("api/auth/me")
    suspend fun getProfile(): Response<ApiResponse<User>>

    /**
     * Sits with the auth calls but is served under the calls path. It is a POST with no body, so
     * no input from the caller shapes the token.
     */
    @POST("api/calls/token")
    suspend fun getCallToken(): Response<ApiResponse<TokenResponse>>

    @PUT("api/auth/profile")
    suspend fun updateProfile(@Body request: UpdateProfileRequest): Response<ApiResponse<User>>

    /**
     * The payload is untyped, so callers can rely only on the HTTP status and the envelope, not on
     * any data shape.
     */
    @POST("api/auth/change-password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): Response<ApiResponse<Any>>

    // ── Dashboard ─────────────────────────────────────────────
    @GET("api/dashboard")
    suspend fun getDashboard(): Response<ApiResponse<DashboardData>>

    // ── Numbers ───────────────────────────────────────────────
    @GET("api/numbers")
    suspend fun getMyNumbers(): Response<ApiResponse<List<PhoneNumber>>>

    /**
     * Default arguments are filled in at the call site, so country=US and limit=20 are always
     * sent, and Retrofit drops every nullable filter left null from the query string. For example,
     * searchNumbers(areaCode = "415") requests
     * api/numbers/search?country=US&area_code=415&limit=20.
     */
    @GET("api/numbers/search")
    suspend fun searchNumbers(
        @Query("country")   country: String = "US",
        @Query("area_code") areaCode: String? = null,
        @Query("state")     state: String? = null,
        @Query("city")      city: String? = null,
        @Query("contains")  contains: String? = null,
        @Query("limit")     limit: Int = 20
    ): Response<ApiResponse<List<AvailableNumber>>>

    @POST("api/numbers/purchase")
    suspend fun purchaseNumber(@Body request: PurchaseRequest): Response<ApiResponse<PhoneNumber>>

    /**
     * GET, DELETE and PUT on api/numbers/{id} hit the same URL and differ only by HTTP method. The
     * id is percent-encoded into the path by Retrofit.
     */
    @GET("api/numbers/{id}")
    suspend fun getNumberDetail(@Path("id") id: String): Response<ApiResponse<PhoneNumber>>

    /**
     * Uses DELETE on the same URL as getNumberDetail, so swapping the annotation would turn a read
     * into a release.
     */
    @DELETE("api/numbers/{id}")
    suspend fun releaseNumber(@Path("id") id: String): Response<ApiResponse<Any>>

    /**
     * Renaming is a PUT to the number's own URL rather than to a subpath, and it returns the
     * updated PhoneNumber.
     */
    @PUT("api/numbers/{id}")
    suspend fun renameNumber(
        @Path("id") id: String,
        @Body request: RenameNumberRequest
    ): Response<ApiResponse<PhoneNumber>>

    /**
     * Unlike the settings updates below, renewal is a POST and returns a typed NumberRenewResult
     * rather than an untyped payload.
     */
    @POST("api/numbers/{id}/renew")
    suspend fun renewNumber(
        @Path("id") id: String,
        @Body request: RenewRequest
    ): Response<ApiResponse<NumberRenewResult>>

    @PUT("api/numbers/{id}/forwarding")
    suspend fun updateCallForwarding(
        @Path("id") id: String,
        @Body request: CallForwardingRequest
    ): Response<ApiResponse<Any>>

    /**
     * SMS settings are split across two subpaths, sms-forwarding and sms-mobile-forwarding, each
     * with its own request type. Calling one sends nothing to the other.
     */
    @PUT("api/numbers/{id}/sms-forwarding")
    suspend fun updateSmsForwarding(
        @Path("id") id: String,
        @Body request: SmsForwardingRequest
    ): Response<ApiResponse<Any>>

    @PUT("api/numbers/{id}/sms-mobile-forwarding")
    suspend fun updateSmsToMobileForwarding(
        @Path("id") id: String,
        @Body request: SmsMobileForwardingRequest
    ): Response<ApiResponse<Any>>

    @PUT("api/numbers/{id}/voicemail")
    suspend fun updateVoicemail(
        @Path("id") id: String,
        @Body request: VoicemailSettingsRequest
    ): Response<ApiResponse<Any>>

    /**
     * Unlike the other settings updates, DND returns the whole PhoneNumber, so callers can take
     * the new state from the reply instead of refetching.
     */
    @PUT("api/numbers/{id}/dnd")
    suspend fun setDnd(
        @Path("id") id: String,
        @Body request: DndRequest
    ): Response<ApiResponse<PhoneNumber>>

    // ── Calls ─────────────────────────────────────────────────
    @GET("api/calls/logs")
    suspend fun getCallLogs(
        @Query("page") page: Int = 1
    ): Response<ApiResponse<List<CallLog>>>

    /**
     * Needs no argument; the credentials are returned in the ApiResponse envelope like every other
     * call here.
     */
    @GET("api/calls/sip-credentials")
    suspend fun getSipCredentials(): Response<ApiResponse<SipCredentials>>

    // ── Messages ──────────────────────────────────────────────
    @GET("api/messages/conversations")
    suspend fun getConversations(
        @Query("phoneNumberId") phoneNumberId: String? = null,
        @Query("archived") archived: Boolean? = null
    ): Response<ApiResponse<List<Conversation>>>

    /**
     * remoteNumber is placed in the path and percent-encoded by Retrofit. phoneNumberId is sent
     * only when it is non-null. With no arguments besides remoteNumber, page=1 and limit=50 are
     * sent.
     */
    @GET("api/messages/conversations/{remoteNumber}")
    suspend fun getThread(
        @Path("remoteNumber") remoteNumber: String,
        @Query("phoneNumberId") phoneNumberId: String? = null,
        @Query("page")  page: Int = 1,
        @Query("limit") limit: Int = 50
    ): Response<ApiResponse<List<Message>>>

    @POST("api/messages/send")
    suspend fun sendMessage(@Body request: SendMessageRequest): Response<ApiResponse<Message>>

    /**
     * Mark-read, delete-conversation, archive and unarchive all POST the same ConversationAction
     * body, so the path alone picks the operation.
     */
    @POST("api/messages/mark-read")
    suspend fun markConversationRead(@Body request: ConversationAction): Response<ApiResponse<Any>>

    @POST("api/messages/delete-conversation")
    suspend fun deleteConversation(@Body request: ConversationAction): Response<ApiResponse<Any>>

    @POST("api/messages/archive")
    suspend fun archiveConversation(@Body request: ConversationAction): Response<ApiResponse<Any>>

    /**
     * Reverses archiveConversation using the same body shape.
     */
    @POST("api/messages/unarchive")
    suspend fun unarchiveConversation(@Body request: ConversationAction): Response<ApiResponse<Any>>

    // ── Voicemails ────────────────────────────────────────────
    @GET("api/voicemails")
    suspend fun getVoicemails(): Response<ApiResponse<List<Voicemail>>>

    /**
     * Marking a voicemail read is a PUT on a subpath, while the two deletes below use DELETE on
     * the item URL and on the collection URL.
     */
    @PUT("api/voicemails/{id}/read")
    suspend fun markVoicemailRead(@Path("id") id: String): Response<ApiResponse<Any>>

    @DELETE("api/voicemails/{id}")
    suspend fun deleteVoicemail(@Path("id") id: String): Response<ApiResponse<Any>>

    /**
     * A DELETE on the collection URL with no id clears every voicemail in one request. It has the
     * same path as getVoicemails and differs only by method.
     */
    @DELETE("api/voicemails")
    suspend fun deleteAllVoicemails(): Response<ApiResponse<Any>>

    /**
     * Shares its path with getCallLogs, where pages start at 1 and the page size is left to the
     * server. Only the DELETE method separates clearing the whole log from reading a page of it.
     */
    @DELETE("api/calls/logs")
    suspend fun deleteAllCallLogs(): Response<ApiResponse<Any>>

    /**
     * Deleting calls by number uses POST with a body rather than DELETE with the number in the
     * path.
     */
    @POST("api/calls/logs/delete-by-number")
    suspend fun deleteCallLogsByNumber(@Body request: DeleteCallByNumberRequest): Response<ApiResponse<Any>>

    // ── Contacts ──────────────────────────────────────────────
    @GET("api/user/contacts")
    suspend fun getContacts(): Response<ApiResponse<List<Contact>>>

    /**
     * Uses the same path as getContacts. The POST sends the full Contact model as the body and
     * receives a Contact back.
     */
    @POST("api/user/contacts")
    suspend fun createContact(@Body contact: Contact): Response<ApiResponse<Contact>>

    @DELETE("api/user/contacts/{id}")
    suspend fun deleteContact(@Path("id") id: String): Response<ApiResponse<Any>>

    // ── Blocked Numbers ───────────────────────────────────────
    @GET("api/user/blocked")
    suspend fun getBlockedNumbers(): Response<ApiResponse<List<BlockedNumber>>>

    @POST("api/user/blocked")
    suspend fun blockNumber(@Body request: BlockNumberRequest): Response<ApiResponse<Any>>

    /**
     * Here the phone number itself is the path key, percent-encoded by Retrofit. blockNumber, by
     * contrast, sends the number inside a request body.
     */
    @DELETE("api/user/blocked/{phoneNumber}")
    suspend fun unblockNumber(@Path("phoneNumber") phoneNumber: String): Response<ApiResponse<Any>>

    // ── Notifications ─────────────────────────────────────────
    @GET("api/auth/notification-prefs")
    suspend fun getNotificationPrefs(): Response<ApiResponse<Map<String, Boolean>>>

    /**
     * Sends and receives a plain map of preference names to flags, so this interface fixes no
     * keys. The reply is a map of the same shape.
     */
    @PUT("api/auth/notification-prefs")
    suspend fun updateNotificationPrefs(@Body prefs: Map<String, Boolean>): Response<ApiResponse<Map<String, Boolean>>>

    @POST("api/auth/device-token")
    suspend fun updateDeviceToken(@Body request: DeviceTokenRequest): Response<ApiResponse<Any>>

    // ── IVR & AI Receptionist ─────────────────────────────────
    @GET("api/features/ivr/{phoneNumberId}")
    suspend fun getIVR(@Path("phoneNumberId") phoneNumberId: String): Response<ApiResponse<IVRConfig>>

    /**
     * IVR and AI receptionist settings are keyed by phoneNumberId in the path. Each pair reads a
     * typed config with GET and writes a request with PUT, which gets an untyped reply.
     */
    @PUT("api/features/ivr/{phoneNumberId}")
    suspend fun updateIVR(@Path("phoneNumberId") phoneNumberId: String, @Body request: IVRRequest): Response<ApiResponse<Any>>

    @GET("api/features/ai-receptionist/{phoneNumberId}")
    suspend fun getAIReceptionist(@Path("phoneNumberId") phoneNumberId: String): Response<ApiResponse<AIReceptionistConfig>>

    @PUT("api/features/ai-receptionist/{phoneNumberId}")
    suspend fun updateAIReceptionist(@Path("phoneNumberId") phoneNumberId: String, @Body request: AIReceptionistRequest): Response<ApiResponse<Any>>

    // ── Billing ───────────────────────────────────────────────
    @GET("api/billing/balance")
    suspend fun getBalance(): Response<ApiResponse<BalanceResponse>>

    /**
     * Returns a BalanceResponse, the same type getBalance yields, so the caller can update the
     * shown balance from this reply without another request.
     */
    @POST("api/billing/add-credit")
    suspend fun addCredit(@Body request: AddCreditRequest): Response<ApiResponse<BalanceResponse>>

    /**
     * Usage and transactions page from 1, like call logs, and leave the page size to the server.
     */
    @GET("api/billing/usage")
    suspend fun getUsage(@Query("page") page: Int = 1): Response<ApiResponse<List<UsageLogItem>>>

    @GET("api/billing/transactions")
    suspend fun getTransactions(@Query("page") page: Int = 1): Response<ApiResponse<List<TransactionItem>>>

    @GET("api/billing/rates")
    suspend fun getRates(): Response<ApiResponse<RatesResponse>>

    /**
     * The phone number travels as a query parameter, so Retrofit URL-encodes it. Because the
     * parameter is non-null, it is always sent.
     */
    @GET("api/billing/rate-for-number")
    suspend fun getRateForNumber(@Query("phoneNumber") phoneNumber: String): Response<ApiResponse<RateForNumber>>

    // ── IAP ───────────────────────────────────────────────────
    @POST("api/payments/verify-iap")
    suspend fun verifyIAP(@Body request: VerifyIAPRequest): Response<ApiResponse<IAPVerifyResponse>>

    // ── Support ───────────────────────────────────────────────
    @POST("api/user/support")
    suspend fun sendSupportMessage(@Body request: SupportMessageRequest): Response<ApiResponse<Any>>

    // ── Auth extras ───────────────────────────────────────────
    @POST("api/auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): Response<ApiResponse<Any>>

    /**
     * Account deletion is a POST with a body rather than an HTTP DELETE.
     */
    @POST("api/auth/delete-account")
    suspend fun deleteAccount(@Body request: DeleteAccountRequest): Response<ApiResponse<Any>>

    @GET("api/auth/sessions")
    suspend fun getSessions(): Response<ApiResponse<List<LoginSession>>>

    // ── Upload ────────────────────────────────────────────────
    @Multipart
    @POST("api/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): Response<ApiResponse<UploadResponse>>

    // ── OAuth ─────────────────────────────────────────────────
    @POST("api/auth/google")
    suspend fun googleLogin(@Body body: Map<String, Any>): Response<ApiResponse<AuthResponse>>

    /**
     * Both OAuth logins take a loose map body, so callers set the field names. They return the
     * same AuthResponse as login and register.
     */
    @POST("api/auth/apple")
    suspend fun appleLogin(@Body body: Map<String, Any>): Response<ApiResponse<AuthResponse>>

    // ── Email Verification ────────────────────────────────────
    @POST("api/auth/verify-email")
    suspend fun verifyEmail(@Body body: Map<String, String>): Response<ApiResponse<Any>>

    /**
     * Takes no body or argument, so nothing passed here picks the target. verifyEmail, above,
     * likewise takes an untyped string map.
     */
    @POST("api/auth/resend-verification")
    suspend fun resendVerification(): Response<ApiResponse<Any>>
}
