/*
 * Stand-in for the app's backend server (which can't be had here): a small working replacement
 * of its REST API, written from the app's callers (ApiClient, the models and the direct
 * HttpURLConnection/OkHttp calls). One HTTPS server on 127.0.0.1 answers every backend host by
 * path. All answers are computed from in-memory state that the requests change: accounts,
 * sessions with signed tokens, numbers, messages, calls, voicemails, billing and features.
 * Every JSON answer is the envelope {"success":true,"data":...} or {"success":false,"error":"..."};
 * a refusal comes with status 200 (401 only for a missing or unknown token). The functions below the server ones let a run or a test seed and inspect
 * that state, and play the parts of the outside world (inbound SMS, calls, voicemails).
 */
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object BackendStandIn {
    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null
    private var store = Store()

    val port: Int @Synchronized get() = server?.address?.port ?: -1

    @Synchronized
    fun start(): BackendStandIn {
        if (server != null) return this
        val port = System.getProperty("standin.port", "443").toInt()
        val keystorePath = System.getProperty("standin.keystore") ?: error("System property standin.keystore is not set")
        val password = System.getProperty("standin.keystore.password", "changeit").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply { FileInputStream(keystorePath).use { load(it, password) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        val tls = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        val pool = Executors.newFixedThreadPool(4) { task -> Thread(task, "backend-stand-in").apply { isDaemon = true } }
        val https = HttpsServer.create(InetSocketAddress(InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), port), 64)
        https.httpsConfigurator = HttpsConfigurator(tls)
        https.createContext("/") { handle(it) }
        https.executor = pool
        try {
            https.start()
        } catch (e: Exception) {
            pool.shutdownNow()
            throw e
        }
        server = https
        executor = pool
        linkVoiceServer()
        return this
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    @Synchronized
    fun reset() {
        store = Store()
        linkVoiceServer()
    }

    /** Calls on the voice stand-in become this backend's call logs, and its active call id. */
    private fun linkVoiceServer() {
        val voice = com.telnyx.webrtc.sdk.VoiceServer
        voice.reset()
        voice.onCallActive = { login, callId -> runCatching { setActiveCall(login, callId.toString()) } }
        voice.onCallEnded = { login, direction, from, to, status, seconds ->
            runCatching { setActiveCall(login, null); recordCall(login, direction, from, to, status, seconds) }
        }
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val request = Req.from(exchange)
            when (val result = synchronized(this) { store.route(request) }) {
                is Raw -> result
                else -> json(200, obj("success" to true, "data" to result))
            }
        } catch (e: Refusal) {
            // The app reads a refusal's text from the body of a successful reply, so only a missing
            // or unknown token keeps its 401 status.
            json(if (e.status == 401 && e.message == "Unauthorized") 401 else 200, obj("success" to false, "error" to e.message))
        } catch (e: IllegalArgumentException) {
            json(400, obj("success" to false, "error" to "Bad request: ${e.message}"))
        } catch (e: Exception) {
            System.err.println("BackendStandIn: ${exchange.requestMethod} ${exchange.requestURI} failed: $e")
            json(500, obj("success" to false, "error" to "Internal server error"))
        }
        try {
            reply.headers.forEach { (k, v) -> exchange.responseHeaders.set(k, v) }
            exchange.responseHeaders.set("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        } finally {
            exchange.close()
        }
    }

    private fun json(status: Int, body: org.json.JSONObject) =
        Raw(status, "application/json; charset=utf-8", body.toString().toByteArray(Charsets.UTF_8))

    private fun find(email: String) = store.accountByEmail(email) ?: throw IllegalArgumentException("No account $email")

    @Synchronized
    fun seedAccount(email: String, password: String, displayName: String, balanceCents: Int = 0): String {
        require(store.accountByEmail(email) == null) { "Account $email already exists" }
        return store.createAccount(email, password, displayName).also { it.balanceCents = balanceCents }.id
    }

    @Synchronized
    fun tokenFor(email: String, device: String = "stand-in"): String = store.openSession(find(email), device, "127.0.0.1").token

    @Synchronized
    fun setBalance(email: String, cents: Int) {
        find(email).balanceCents = cents
    }

    @Synchronized
    fun addOwnedNumber(email: String, phoneNumber: String): String {
        val account = find(email)
        val phone = "+" + digits(phoneNumber)
        require(store.numberByPhone(phone) == null) { "$phone is already owned" }
        return store.addNumber(account, phone, (rateForNumber(phone) ?: RATES[0]).monthlyCents).id
    }

    @Synchronized
    fun account(email: String): Account? = store.accountByEmail(email)

    @Synchronized
    fun accounts(): List<Account> = store.accounts.values.toList()

    @Synchronized
    fun deletedAccounts(): List<Account> = store.deletedAccounts.toList()

    @Synchronized
    fun numbers(email: String): List<OwnedNumber> = find(email).numbers.toList()

    @Synchronized
    fun ownerOf(phoneNumber: String): Account? = store.numberByPhone(phoneNumber)?.let { store.accounts[it.accountId] }

    @Synchronized
    fun conversations(email: String): List<SmsThread> = find(email).threads.toList()

    @Synchronized
    fun messages(email: String): List<Sms> = find(email).threads.flatMap { it.messages }.sortedBy { it.seq }

    @Synchronized
    fun callLogs(email: String): List<CallRecord> = find(email).callLogs.toList()

    @Synchronized
    fun voicemails(email: String): List<VoicemailRecord> = find(email).voicemails.toList()

    @Synchronized
    fun recordings(email: String): List<RecordingRecord> = find(email).recordings.toList()

    @Synchronized
    fun usage(email: String): List<UsageEntry> = find(email).usage.toList()

    @Synchronized
    fun transactions(email: String): List<TransactionEntry> = find(email).transactions.toList()

    @Synchronized
    fun contacts(email: String): List<ContactEntry> = find(email).contacts.toList()

    @Synchronized
    fun blocked(email: String): List<BlockedEntry> = find(email).blocked.toList()

    @Synchronized
    fun supportMessages(email: String): List<SupportMessage> = find(email).supportMessages.toList()

    @Synchronized
    fun sessions(email: String): List<Session> = find(email).sessions.toList()

    @Synchronized
    fun deviceToken(email: String): String? = find(email).deviceToken

    @Synchronized
    fun notificationPrefs(email: String): Map<String, Boolean> = find(email).notificationPrefs.toMap()

    @Synchronized
    fun passwordResetRequests(email: String): List<Instant> = find(email).passwordResetRequests.toList()

    @Synchronized
    fun verificationCode(email: String): String = find(email).verificationCode

    @Synchronized
    fun conferences(): List<Conference> = store.conferences.values.toList()

    @Synchronized
    fun featureRequests(): List<FeatureRequest> = store.featureRequests.toList()

    @Synchronized
    fun featureRequests(email: String): List<FeatureRequest> = find(email).let { a -> store.featureRequests.filter { it.accountId == a.id } }

    @Synchronized
    fun uploads(): List<MediaFile> = store.media.values.filter { it.originalName != null }

    @Synchronized
    fun media(name: String): MediaFile? = store.media[name]

    @Synchronized
    fun deliverInboundSms(toPhoneNumber: String, from: String, text: String): String? {
        val number = store.numberByPhone(toPhoneNumber) ?: throw IllegalArgumentException("$toPhoneNumber is not owned by anyone")
        val account = store.accounts.getValue(number.accountId)
        if (account.blocked.any { sameNumber(it.phoneNumber, from) }) return null
        return store.addSms(account, number, "inbound", from, text, emptyList(), "received").id
    }

    @Synchronized
    fun recordCall(sipLogin: String, direction: String, from: String, to: String, status: String, durationSeconds: Int): String =
        store.recordCall(sipLogin, direction, from, to, status, durationSeconds).id

    @Synchronized
    fun setActiveCall(sipLogin: String, callControlId: String?) {
        val account = store.accountBySip(sipLogin) ?: throw IllegalArgumentException("No account with SIP login $sipLogin")
        account.activeCallControlId = callControlId
    }

    @Synchronized
    fun addVoicemail(email: String, from: String, toNumber: String, durationSeconds: Int): String =
        store.addVoicemail(find(email), from, toNumber, durationSeconds).id

    @Synchronized
    fun addRecording(email: String, durationSeconds: Int): String = store.addRecording(find(email), durationSeconds).id
}
