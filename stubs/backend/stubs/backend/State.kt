package stubs.backend

import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

class Rate(
    val country: String,
    val name: String,
    val dialCode: String,
    val callCents: Int,
    val smsCents: Int,
    val monthlyCents: Int,
    val defaultArea: String,
    val subscriberLength: Int,
) {
    val flag: String = country.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
}

val RATES = listOf(
    Rate("US", "United States", "+1", 2, 1, 150, "415", 7),
    Rate("JM", "Jamaica", "+1876", 15, 6, 400, "", 7),
    Rate("GB", "United Kingdom", "+44", 3, 4, 200, "20", 8),
    Rate("DE", "Germany", "+49", 4, 8, 250, "30", 8),
    Rate("FR", "France", "+33", 4, 7, 250, "1", 8),
    Rate("AU", "Australia", "+61", 5, 6, 300, "2", 8),
    Rate("IN", "India", "+91", 3, 2, 350, "11", 8),
    Rate("MX", "Mexico", "+52", 4, 3, 250, "55", 8),
)

internal fun digits(s: String) = s.filter { it.isDigit() }

internal fun canon(number: String) = digits(number).ifEmpty { number.trim().lowercase() }

internal fun sameNumber(a: String, b: String) = canon(a) == canon(b)

fun rateForNumber(number: String): Rate? {
    val d = digits(number)
    if (d.isEmpty()) return null
    return RATES.filter { d.startsWith(digits(it.dialCode)) }.maxByOrNull { it.dialCode.length }
}

internal fun rateForCountry(code: String) = RATES.find { it.country.equals(code.trim(), ignoreCase = true) }

internal fun nowInstant(): Instant = Instant.now().truncatedTo(ChronoUnit.MILLIS)

internal fun plusMonths(t: Instant, months: Int): Instant = t.atZone(ZoneOffset.UTC).plusMonths(months.toLong()).toInstant()

private val random = SecureRandom()
private const val ALNUM = "abcdefghijklmnopqrstuvwxyz0123456789"
internal const val DIGITS = "0123456789"

internal fun randomToken(length: Int, alphabet: String = ALNUM) =
    String(CharArray(length) { alphabet[random.nextInt(alphabet.length)] })

internal fun newId(prefix: String) = "${prefix}_${randomToken(12)}"

class Account(
    val id: String,
    var email: String,
    var password: String,
    var displayName: String?,
    val createdAt: Instant,
) {
    var phone: String? = null
    var avatarUrl: String? = null
    var autoRenewNumbers = true
    var balanceCents = 0
    val notificationPrefs = linkedMapOf("calls" to true, "messages" to true, "voicemail" to true, "marketing" to false)
    var deviceToken: String? = null
    val sipLogin = "sip" + randomToken(10, DIGITS)
    val sipPassword = randomToken(16)
    var deleted = false
    var emailVerified = false
    var verificationCode = randomToken(6, DIGITS)
    var verificationCodesSent = 0
    val passwordResetRequests = mutableListOf<Instant>()
    var activeCallControlId: String? = null
    val sessions = mutableListOf<Session>()
    val numbers = mutableListOf<OwnedNumber>()
    val threads = mutableListOf<SmsThread>()
    val callLogs = mutableListOf<CallRecord>()
    val voicemails = mutableListOf<VoicemailRecord>()
    val recordings = mutableListOf<RecordingRecord>()
    val usage = mutableListOf<UsageEntry>()
    val transactions = mutableListOf<TransactionEntry>()
    val contacts = mutableListOf<ContactEntry>()
    val blocked = mutableListOf<BlockedEntry>()
    val supportMessages = mutableListOf<SupportMessage>()
}

class Session(
    val id: String,
    val accountId: String,
    val token: String,
    val device: String,
    val ipAddress: String,
    val createdAt: Instant,
) {
    var lastActive: Instant = createdAt
}

class OwnedNumber(
    val id: String,
    val accountId: String,
    val phoneNumber: String,
    val monthlyCostCents: Int,
    var expiresAt: Instant,
    val createdAt: Instant,
) {
    var friendlyName: String? = null
    var forwardCallsEnabled = false
    var forwardingNumber: String? = null
    var forwardSmsEnabled = false
    var forwardingEmail: String? = null
    var forwardSmsToMobile = false
    var smsForwardingMobile: String? = null
    var voicemailEnabled = true
    var dndEnabled = false
    var ivr: IvrSettings? = null
    var ai: AiSettings? = null
    val isActive get() = expiresAt.isAfter(Instant.now())
}

class IvrSettings(val id: String, var enabled: Boolean, var greeting: String)

class AiSettings(
    val id: String,
    var enabled: Boolean,
    var greeting: String,
    var systemPrompt: String,
    var voicePreset: String,
    var transferNumber: String?,
)

class Sms(
    val id: String,
    val phoneNumberId: String,
    val direction: String,
    val fromNumber: String,
    val toNumber: String,
    val body: String,
    val mediaUrls: List<String>,
    val status: String,
    val createdAt: Instant,
    val seq: Long,
) {
    var read = direction == "outbound"
}

class SmsThread(val phoneNumberId: String, val remoteNumber: String) {
    val messages = mutableListOf<Sms>()
    var archived = false
    val unreadCount get() = messages.count { !it.read }
}

class CallRecord(
    val id: String,
    val direction: String,
    val fromNumber: String,
    val toNumber: String,
    val status: String,
    val durationSeconds: Int,
    val startedAt: Instant,
    val endedAt: Instant,
    val phoneNumberId: String?,
    val chargedCents: Int,
    val seq: Long,
) {
    val remoteNumber get() = if (direction == "inbound") fromNumber else toNumber
    val localNumber get() = if (direction == "inbound") toNumber else fromNumber
}

class VoicemailRecord(
    val id: String,
    val fromNumber: String,
    val toNumber: String,
    val durationSeconds: Int,
    val recordingUrl: String,
    val createdAt: Instant,
    val seq: Long,
) {
    var isRead = false
    var transcription: String? = null
}

data class RecordingRecord(val id: String, val recordingUrl: String, val durationSeconds: Int, val status: String, val createdAt: Instant)

data class UsageEntry(
    val id: String,
    val type: String,
    val description: String,
    val totalCents: Int,
    val balanceBefore: Int,
    val balanceAfter: Int,
    val createdAt: Instant,
)

data class TransactionEntry(
    val id: String,
    val type: String,
    val amountCents: Int,
    val status: String,
    val description: String,
    val createdAt: Instant,
)

data class ContactEntry(val id: String, val name: String, val phoneNumber: String, val email: String?, val notes: String?)

data class BlockedEntry(val phoneNumber: String, val reason: String?, val createdAt: Instant)

data class SupportMessage(val id: String, val subject: String?, val message: String, val createdAt: Instant)

data class Participant(val from: String?, val to: String, val addedAt: Instant)

class Conference(val id: String, val accountId: String, val name: String, val callControlId: String, val createdAt: Instant) {
    val participants = mutableListOf<Participant>()
}

data class FeatureRequest(val accountId: String, val email: String, val feature: String, val body: String, val createdAt: Instant)

class MediaFile(val name: String, val contentType: String, val bytes: ByteArray, val ownerId: String?, val originalName: String?)

internal class Store {
    val jwt = Jwt()
    val accounts = linkedMapOf<String, Account>()
    val deletedAccounts = mutableListOf<Account>()
    val sessionsByToken = hashMapOf<String, Session>()
    val numbers = linkedMapOf<String, OwnedNumber>()
    val conferences = linkedMapOf<String, Conference>()
    val featureRequests = mutableListOf<FeatureRequest>()
    val media = linkedMapOf<String, MediaFile>()
    val usedReceipts = hashMapOf<String, String>()
    private var seq = 0L

    fun nextSeq() = ++seq

    fun accountByEmail(email: String) = accounts.values.find { it.email.equals(email.trim(), ignoreCase = true) }

    fun accountBySip(login: String) = accounts.values.find { it.sipLogin == login }

    fun numberByPhone(phone: String) = numbers.values.find { sameNumber(it.phoneNumber, phone) }

    fun createAccount(email: String, password: String, displayName: String?): Account {
        val account = Account(newId("usr"), email.trim().lowercase(), password, displayName, nowInstant())
        accounts[account.id] = account
        // The voice provider knows every account's SIP credentials.
        com.telnyx.webrtc.sdk.VoiceServer.register(account.sipLogin, account.sipPassword)
        return account
    }

    fun openSession(account: Account, device: String?, ip: String): Session {
        val id = newId("ses")
        val token = jwt.sign(obj("sub" to account.id, "sid" to id, "iat" to Instant.now().epochSecond))
        val session = Session(id, account.id, token, device?.takeIf { it.isNotBlank() } ?: "Unknown device", ip, nowInstant())
        account.sessions += session
        sessionsByToken[token] = session
        return session
    }

    fun authenticate(token: String): Session? =
        sessionsByToken[token]?.takeIf { jwt.verify(token) && accounts.containsKey(it.accountId) }

    fun removeAccount(account: Account) {
        accounts.remove(account.id)
        account.deleted = true
        account.sessions.forEach { sessionsByToken.remove(it.token) }
        account.numbers.forEach { numbers.remove(it.id) }
        account.numbers.clear()
        conferences.values.removeAll { it.accountId == account.id }
        deletedAccounts += account
    }

    fun debit(account: Account, cents: Int, type: String, description: String, transaction: Boolean = false, allowNegative: Boolean = false) {
        if (!allowNegative && account.balanceCents < cents) refuse(402, "Insufficient credit")
        val before = account.balanceCents
        account.balanceCents -= cents
        account.usage += UsageEntry(newId("use"), type, description, cents, before, account.balanceCents, nowInstant())
        if (transaction) account.transactions += TransactionEntry(newId("txn"), type, -cents, "completed", description, nowInstant())
    }

    fun credit(account: Account, cents: Int, type: String, description: String) {
        account.balanceCents += cents
        account.transactions += TransactionEntry(newId("txn"), type, cents, "completed", description, nowInstant())
    }

    fun addNumber(account: Account, phone: String, monthlyCents: Int): OwnedNumber {
        val now = nowInstant()
        val number = OwnedNumber(newId("num"), account.id, phone, monthlyCents, plusMonths(now, 1), now)
        numbers[number.id] = number
        account.numbers += number
        return number
    }

    fun addSms(account: Account, number: OwnedNumber, direction: String, remote: String, body: String, mediaUrls: List<String>, status: String): Sms {
        val thread = account.threads.find { it.phoneNumberId == number.id && sameNumber(it.remoteNumber, remote) }
            ?: SmsThread(number.id, remote).also { account.threads += it }
        val outbound = direction == "outbound"
        val sms = Sms(
            newId("msg"), number.id, direction,
            if (outbound) number.phoneNumber else remote,
            if (outbound) remote else number.phoneNumber,
            body, mediaUrls, status, nowInstant(), nextSeq(),
        )
        thread.messages += sms
        thread.archived = false
        return sms
    }

    fun addMedia(name: String, contentType: String, bytes: ByteArray, ownerId: String?, originalName: String? = null): String {
        media[name] = MediaFile(name, contentType, bytes, ownerId, originalName)
        return "https://media.example/media/$name"
    }

    fun recordCall(sipLogin: String, direction: String, from: String, to: String, status: String, durationSeconds: Int): CallRecord {
        val account = accountBySip(sipLogin) ?: throw IllegalArgumentException("No account with SIP login $sipLogin")
        val inbound = direction.equals("inbound", ignoreCase = true)
        val local = if (inbound) to else from
        val number = account.numbers.find { sameNumber(it.phoneNumber, local) }
            ?: account.numbers.find { sameNumber(it.phoneNumber, if (inbound) from else to) }
        val seconds = durationSeconds.coerceAtLeast(0)
        var cost = 0
        if (!inbound && status.lowercase() in setOf("answered", "completed") && seconds > 0) {
            val minutes = (seconds + 59) / 60
            val rate = rateForNumber(to) ?: number?.let { rateForNumber(it.phoneNumber) } ?: RATES[0]
            cost = minutes * rate.callCents
            debit(account, cost, "call", "Call to $to ($minutes min)", allowNegative = true)
        }
        val end = nowInstant()
        val record = CallRecord(
            newId("call"), direction.lowercase(), from, to, status, seconds,
            end.minusSeconds(seconds.toLong()), end, number?.id, cost, nextSeq(),
        )
        account.callLogs += record
        return record
    }
}
