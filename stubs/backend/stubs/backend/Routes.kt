/*
 * Dispatches each HTTP request against the in-memory Store and returns either a JSON-style object
 * or list for the caller to serialize, or a Raw response for media bytes and the OAuth redirect.
 * Route first resolves a Bearer token into r.session and r.account and refreshes the session's
 * lastActive. It answers 401 unless an account was found or the path is in PUBLIC or is a GET
 * under media. It then tries the when branches top to bottom and takes the first match, so the
 * generic POST api/features branch only catches feature paths that no earlier branch handled.
 * Handlers validate input through refuse, which returns Nothing and so ends the request with the
 * given status. Lookups by id check that the number or conference belongs to the caller's account
 * before reading or changing it.
 */
package stubs.backend

import org.json.JSONObject
import java.net.URLEncoder
import java.time.LocalDate
import java.time.ZoneOffset

private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

private val PUBLIC = setOf(
    "api/auth/register", "api/auth/login", "api/auth/forgot-password",
    "api/auth/google", "api/auth/apple", "api/auth/oauth-callback",
)

private class Area(val code: String, val state: String, val city: String)

private val US_AREAS = listOf(
    Area("415", "CA", "San Francisco"), Area("213", "CA", "Los Angeles"), Area("212", "NY", "New York"),
    Area("512", "TX", "Austin"), Area("305", "FL", "Miami"), Area("312", "IL", "Chicago"),
    Area("206", "WA", "Seattle"), Area("617", "MA", "Boston"), Area("404", "GA", "Atlanta"),
)

private val US_STATES = mapOf(
    "CALIFORNIA" to "CA", "NEW YORK" to "NY", "TEXAS" to "TX", "FLORIDA" to "FL",
    "ILLINOIS" to "IL", "WASHINGTON" to "WA", "MASSACHUSETTS" to "MA", "GEORGIA" to "GA",
)

private val CONVERSATION_ACTIONS = setOf("mark-read", "archive", "unarchive", "delete-conversation")

private val FAKE_AUDIO = byteArrayOf(0x49, 0x44, 0x33, 3, 0, 0, 0, 0, 0, 0, -1, -5, -112, 100, 0, 0, 0, 0)

internal fun Store.route(r: Req): Any? {
    val auth = r.header("Authorization").orEmpty()
    if (auth.startsWith("Bearer ", ignoreCase = true)) {
        authenticate(auth.substring(7).trim())?.let { s ->
            r.session = s
            r.account = accounts[s.accountId]
            s.lastActive = nowInstant()
        }
    }
    val open = r.path in PUBLIC || (r.method == "GET" && r.segments.firstOrNull() == "media")
    if (r.account == null && !open) refuse(401, "Unauthorized")
    return when {
        r.on("POST", "api/auth/register") -> register(r)
        r.on("POST", "api/auth/login") -> login(r)
        r.on("POST", "api/auth/forgot-password") -> forgotPassword(r)
        r.on("POST", "api/auth/google") -> socialLogin(r, r.json.text("idToken") ?: refuse(400, "idToken is required"), null)
        r.on("POST", "api/auth/apple") ->
            socialLogin(r, r.json.text("identityToken") ?: refuse(400, "identityToken is required"), r.json.text("fullName"))
        r.on("GET|POST", "api/auth/oauth-callback") -> oauthCallback(r)
        r.on("GET", "media/{name}") -> serveMedia(r.param("name"))
        r.on("GET", "api/auth/me") -> userJson(r.acc)
        r.on("PUT", "api/auth/profile") -> updateProfile(r)
        r.on("POST", "api/auth/change-password") -> changePassword(r)
        r.on("POST", "api/auth/delete-account") -> deleteAccount(r)
        r.on("GET", "api/auth/sessions") -> r.acc.sessions.map { sessionJson(it, it === r.session) }
        r.on("GET", "api/auth/notification-prefs") -> r.acc.notificationPrefs
        r.on("PUT", "api/auth/notification-prefs") -> updatePrefs(r)
        r.on("POST", "api/auth/device-token") -> {
            r.acc.deviceToken = r.json.str("fcmToken")?.trim()?.takeIf { it.isNotEmpty() }
            obj("fcmToken" to r.acc.deviceToken)
        }
        r.on("POST", "api/auth/verify-email") -> verifyEmail(r)
        r.on("POST", "api/auth/resend-verification") -> resendVerification(r)
        r.on("GET", "api/dashboard") -> dashboard(r.acc)

        r.on("GET", "api/numbers") -> r.acc.numbers.map(::numberJson)
        r.on("GET", "api/numbers/search") -> searchNumbers(r)
        r.on("POST", "api/numbers/purchase") -> purchase(r)
        r.on("GET", "api/numbers/{id}") -> numberJson(owned(r))
        r.on("DELETE", "api/numbers/{id}") -> release(r)
        r.on("PUT", "api/numbers/{id}") -> owned(r).also { it.friendlyName = r.json.text("friendlyName") }.let(::numberJson)
        r.on("POST", "api/numbers/{id}/renew") -> renew(r)
        r.on("PUT", "api/numbers/{id}/forwarding") -> updateNumber(r) { n, on ->
            val target = r.json.text("forwardingNumber")
            if (on && target == null && n.forwardingNumber == null) refuse(400, "Forwarding number is required")
            n.forwardCallsEnabled = on
            if (target != null) n.forwardingNumber = target
        }
        r.on("PUT", "api/numbers/{id}/sms-forwarding") -> updateNumber(r) { n, on ->
            val target = r.json.text("forwardingEmail")
            if (target != null && !EMAIL.matches(target)) refuse(400, "Invalid email address")
            if (on && target == null && n.forwardingEmail == null) refuse(400, "Forwarding email is required")
            n.forwardSmsEnabled = on
            if (target != null) n.forwardingEmail = target
        }
        r.on("PUT", "api/numbers/{id}/sms-mobile-forwarding") -> updateNumber(r) { n, on ->
            val target = r.json.text("mobileNumber")
            if (on && target == null && n.smsForwardingMobile == null) refuse(400, "Mobile number is required")
            n.forwardSmsToMobile = on
            if (target != null) n.smsForwardingMobile = target
        }
        r.on("PUT", "api/numbers/{id}/voicemail") -> updateNumber(r) { n, on -> n.voicemailEnabled = on }
        r.on("PUT", "api/numbers/{id}/dnd") -> updateNumber(r) { n, on -> n.dndEnabled = on }

        r.on("GET", "api/messages/conversations") -> conversations(r)
        r.on("GET", "api/messages/conversations/{remote}") -> thread(r)
        r.on("POST", "api/messages/send") -> sendMessage(r)
        r.on("POST", "api/messages/{action}") && r.param("action") in CONVERSATION_ACTIONS ->
            conversationAction(r, r.param("action"))

        r.on("GET", "api/calls/logs") -> r.acc.callLogs.asReversed().page(r.intQuery("page", 1, 1..100000), 50).map(::callJson)
        r.on("DELETE", "api/calls/logs") -> r.acc.callLogs.size.also { r.acc.callLogs.clear() }.let { obj("deleted" to it) }
        r.on("POST", "api/calls/logs/delete-by-number") -> {
            val remote = r.json.text("remoteNumber") ?: refuse(400, "remoteNumber is required")
            val before = r.acc.callLogs.size
            r.acc.callLogs.removeAll { sameNumber(it.remoteNumber, remote) }
            obj("deleted" to before - r.acc.callLogs.size)
        }
        r.on("GET", "api/calls/sip-credentials") -> obj("login" to r.acc.sipLogin, "password" to r.acc.sipPassword)
        r.on("GET|POST", "api/calls/token") -> obj(
            "token" to jwt.sign(
                obj("sub" to r.acc.id, "sip" to r.acc.sipLogin, "typ" to "call", "jti" to randomToken(12),
                    "iat" to java.time.Instant.now().epochSecond),
            ),
        )
        r.on("GET", "api/calls/active-call-id") ->
            obj("callControlId" to (r.acc.activeCallControlId ?: refuse(404, "No active call")))

        r.on("GET", "api/voicemails") -> r.acc.voicemails.asReversed().map(::voicemailJson)
        r.on("PUT", "api/voicemails/{id}/read") -> voicemail(r).also { it.isRead = true }.let(::voicemailJson)
        r.on("DELETE", "api/voicemails/{id}") -> voicemail(r).also { r.acc.voicemails.remove(it) }.let { obj("deleted" to it.id) }
        r.on("DELETE", "api/voicemails") ->
            r.acc.voicemails.size.also { r.acc.voicemails.clear() }.let { obj("deleted" to it) }

        r.on("GET", "api/user/contacts") -> r.acc.contacts.map(::contactJson)
        r.on("POST", "api/user/contacts") -> createContact(r)
        r.on("DELETE", "api/user/contacts/{id}") -> {
            val contact = r.acc.contacts.find { it.id == r.param("id") } ?: refuse(404, "Contact not found")
            r.acc.contacts.remove(contact)
            obj("deleted" to contact.id)
        }
        r.on("GET", "api/user/blocked") -> r.acc.blocked.map { obj("phoneNumber" to it.phoneNumber, "reason" to it.reason) }
        r.on("POST", "api/user/blocked") -> {
            val number = r.json.text("phoneNumber") ?: refuse(400, "Phone number is required")
            if (r.acc.blocked.any { sameNumber(it.phoneNumber, number) }) refuse(409, "Number is already blocked")
            r.acc.blocked += BlockedEntry(number, r.json.text("reason"), nowInstant())
            obj("phoneNumber" to number, "reason" to r.json.text("reason"))
        }
        r.on("DELETE", "api/user/blocked/{number}") -> {
            val entry = r.acc.blocked.find { sameNumber(it.phoneNumber, r.param("number")) } ?: refuse(404, "Number is not blocked")
            r.acc.blocked.remove(entry)
            obj("phoneNumber" to entry.phoneNumber)
        }
        r.on("POST", "api/user/support") -> {
            val message = r.json.text("message") ?: refuse(400, "Message is required")
            val entry = SupportMessage(newId("sup"), r.json.text("subject"), message, nowInstant())
            r.acc.supportMessages += entry
            obj("id" to entry.id)
        }

        r.on("GET", "api/billing/balance") -> balanceJson(r.acc)
        r.on("POST", "api/billing/add-credit") -> addCredit(r)
        r.on("GET", "api/billing/usage") -> r.acc.usage.asReversed().page(r.intQuery("page", 1, 1..100000), 50).map(::usageJson)
        r.on("GET", "api/billing/transactions") ->
            r.acc.transactions.asReversed().page(r.intQuery("page", 1, 1..100000), 50).map(::transactionJson)
        r.on("GET", "api/billing/rates") -> obj("countries" to RATES.map(::rateJson))
        r.on("GET", "api/billing/rate-for-number") -> {
            val number = r.q("phoneNumber") ?: refuse(400, "phoneNumber is required")
            val rate = rateForNumber(number) ?: refuse(404, "No rate for that number")
            obj("country" to rate.country, "callOutboundCents" to rate.callCents.toDouble(), "smsOutboundCents" to rate.smsCents.toDouble())
        }
        r.on("POST", "api/payments/verify-iap") -> verifyIap(r)

        r.on("GET", "api/features/recordings") -> r.acc.recordings.asReversed().map(::recordingJson)
        r.on("DELETE", "api/features/recordings") -> r.acc.recordings.size.also { r.acc.recordings.clear() }.let { obj("deleted" to it) }
        r.on("GET", "api/features/ivr/{id}") -> ivrJson(owned(r).ivr)
        r.on("PUT", "api/features/ivr/{id}") -> updateIvr(r)
        r.on("GET", "api/features/ai-receptionist/{id}") -> aiJson(owned(r).ai)
        r.on("PUT", "api/features/ai-receptionist/{id}") -> updateAi(r)
        r.on("POST", "api/features/conference/create") -> createConference(r)
        r.on("POST", "api/features/conference/{id}/add") -> {
            val conference = conference(r)
            val to = r.json.text("to") ?: refuse(400, "Participant number is required")
            conference.participants += Participant(r.json.text("from"), to, nowInstant())
            conferenceJson(conference)
        }
        r.on("GET", "api/features/conference/{id}") -> conferenceJson(conference(r))
        r.method == "POST" && r.segments.size > 2 && r.segments[0] == "api" && r.segments[1] == "features" -> {
            val feature = r.segments.drop(2).joinToString("/")
            featureRequests += FeatureRequest(r.acc.id, r.acc.email, feature, r.json.toString(), nowInstant())
            obj("feature" to feature)
        }

        r.on("POST", "api/upload") -> upload(r)
        else -> refuse(404, "Not found")
    }
}

private fun Store.session(account: Account, r: Req) = openSession(account, r.header("User-Agent"), r.remoteIp)

private fun authJson(account: Account, session: Session) = obj("token" to session.token, "user" to userJson(account))

private fun Store.register(r: Req): Any {
    val email = r.json.text("email") ?: refuse(400, "Email is required")
    val password = r.json.str("password").orEmpty()
    if (!EMAIL.matches(email)) refuse(400, "Invalid email address")
    if (password.length < 6) refuse(400, "Password must be at least 6 characters")
    if (accountByEmail(email) != null) refuse(409, "Email is already registered")
    val account = createAccount(email, password, r.json.text("displayName"))
    account.verificationCodesSent++
    return authJson(account, session(account, r))
}

private fun Store.login(r: Req): Any {
    val account = accountByEmail(r.json.text("email").orEmpty())
    if (account == null || account.password != r.json.str("password")) refuse(401, "Invalid email or password")
    return authJson(account, session(account, r))
}

private fun Store.forgotPassword(r: Req): Any {
    val email = r.json.text("email") ?: refuse(400, "Email is required")
    val account = accountByEmail(email) ?: refuse(404, "No account with that email")
    account.passwordResetRequests += nowInstant()
    return obj("sent" to true)
}

private fun Store.socialAccount(code: String?, fullName: String?): Account {
    val key = code.orEmpty().filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }.lowercase().take(64)
    if (key.isEmpty()) refuse(400, "Missing authorization code")
    val email = "$key@oauth.example"
    val existing = accountByEmail(email)
    if (existing != null) {
        if (existing.displayName == null && fullName != null) existing.displayName = fullName
        return existing
    }
    return createAccount(email, randomToken(24), fullName).also { it.emailVerified = true }
}

private fun Store.socialLogin(r: Req, token: String, fullName: String?): Any {
    val account = socialAccount(token, fullName)
    return authJson(account, session(account, r))
}

private fun Store.oauthCallback(r: Req): Raw {
    val code = r.q("code") ?: r.json.text("code") ?: r.q("id_token") ?: r.json.text("id_token")
    val name = r.json.text("user")?.let { user ->
        try {
            JSONObject(user).optJSONObject("name")?.let { n ->
                listOfNotNull(n.text("firstName"), n.text("lastName")).joinToString(" ").ifEmpty { null }
            }
        } catch (e: Exception) {
            null
        }
    }
    val account = socialAccount(code, name)
    val token = session(account, r).token
    val state = r.q("state") ?: r.json.text("state")
    return Raw(302, "text/plain; charset=utf-8", "Redirecting to the app".toByteArray(), mapOf("Location" to "callnow://auth?token=$token" + (state?.let { "&state=" + URLEncoder.encode(it, "UTF-8") } ?: "")))
}

internal fun userJson(a: Account) = obj(
    "id" to a.id, "email" to a.email, "displayName" to a.displayName, "phone" to a.phone,
    "avatarUrl" to a.avatarUrl, "autoRenewNumbers" to a.autoRenewNumbers, "emailVerified" to a.emailVerified,
)

private fun sessionJson(s: Session, current: Boolean) = obj(
    "id" to s.id, "device" to s.device, "ipAddress" to s.ipAddress, "current" to current, "lastActive" to s.lastActive,
)

private fun Store.updateProfile(r: Req): Any {
    val a = r.acc
    val j = r.json
    j.text("email")?.let { email ->
        if (!EMAIL.matches(email)) refuse(400, "Invalid email address")
        val other = accountByEmail(email)
        if (other != null && other !== a) refuse(409, "Email is already registered")
        if (!email.equals(a.email, ignoreCase = true)) {
            a.email = email.lowercase()
            a.emailVerified = false
        }
    }
    j.str("displayName")?.let { a.displayName = it.trim() }
    j.str("phone")?.let { a.phone = it.trim() }
    j.str("avatarUrl")?.let { a.avatarUrl = it.trim() }
    j.bool("autoRenewNumbers")?.let { a.autoRenewNumbers = it }
    return userJson(a)
}

private fun changePassword(r: Req): Any {
    val newPassword = r.json.str("newPassword") ?: refuse(400, "New password is required")
    if (r.json.str("oldPassword") != r.acc.password) refuse(400, "Current password is incorrect")
    if (newPassword.length < 6) refuse(400, "Password must be at least 6 characters")
    r.acc.password = newPassword
    return obj("changed" to true)
}

private fun Store.deleteAccount(r: Req): Any {
    if (r.json.str("password") != r.acc.password) refuse(403, "Incorrect password")
    removeAccount(r.acc)
    return obj("deleted" to true)
}

private fun updatePrefs(r: Req): Any {
    val j = r.json
    val changes = j.keys().asSequence().toList().associateWith { k -> j.bool(k) ?: refuse(400, "Preference $k must be true or false") }
    r.acc.notificationPrefs.putAll(changes)
    return r.acc.notificationPrefs
}

private fun verifyEmail(r: Req): Any {
    val a = r.acc
    if (!a.emailVerified) {
        val code = r.json.text("code") ?: refuse(400, "Verification code is required")
        if (code != a.verificationCode) refuse(400, "Invalid verification code")
        a.emailVerified = true
    }
    return obj("verified" to true)
}

private fun resendVerification(r: Req): Any {
    val a = r.acc
    if (a.emailVerified) refuse(409, "Email is already verified")
    a.verificationCode = randomToken(6, DIGITS)
    a.verificationCodesSent++
    return obj("sent" to true)
}

private fun Store.dashboard(a: Account): Any {
    val today = LocalDate.now(ZoneOffset.UTC)
    val items = mutableListOf<Pair<Long, JSONObject>>()
    a.callLogs.forEach { c ->
        items += c.seq to obj(
            "id" to c.id, "type" to "call", "direction" to c.direction, "remoteNumber" to c.remoteNumber,
            "localNumber" to c.localNumber, "preview" to "Call, ${c.durationSeconds}s", "timestamp" to c.startedAt, "status" to c.status,
        )
    }
    a.threads.forEach { t ->
        t.messages.forEach { m ->
            items += m.seq to obj(
                "id" to m.id, "type" to "sms", "direction" to m.direction, "remoteNumber" to t.remoteNumber,
                "localNumber" to numbers[m.phoneNumberId]?.phoneNumber, "preview" to m.body.take(80),
                "timestamp" to m.createdAt, "status" to m.status,
            )
        }
    }
    a.voicemails.forEach { v ->
        items += v.seq to obj(
            "id" to v.id, "type" to "voicemail", "direction" to "inbound", "remoteNumber" to v.fromNumber,
            "localNumber" to v.toNumber, "preview" to (v.transcription ?: "Voicemail, ${v.durationSeconds}s"),
            "timestamp" to v.createdAt, "status" to if (v.isRead) "read" else "unread",
        )
    }
    return obj(
        "numbers" to a.numbers.map(::numberJson),
        "recentActivity" to items.sortedByDescending { it.first }.take(10).map { it.second },
        "stats" to obj(
            "callsToday" to a.callLogs.count { it.startedAt.atZone(ZoneOffset.UTC).toLocalDate() == today },
            "unreadMessages" to a.threads.sumOf { it.unreadCount },
            "unreadVoicemails" to a.voicemails.count { !it.isRead },
        ),
        "balance" to obj("cents" to a.balanceCents, "formatted" to money(a.balanceCents)),
    )
}

internal fun numberJson(n: OwnedNumber) = obj(
    "id" to n.id, "phoneNumber" to n.phoneNumber, "friendlyName" to n.friendlyName, "isActive" to n.isActive,
    "monthlyCostCents" to n.monthlyCostCents, "forwardCallsEnabled" to n.forwardCallsEnabled,
    "forwardSmsEnabled" to n.forwardSmsEnabled, "forwardSmsToMobile" to n.forwardSmsToMobile,
    "voicemailEnabled" to n.voicemailEnabled, "forwardingNumber" to n.forwardingNumber,
    "forwardingEmail" to n.forwardingEmail, "smsForwardingMobile" to n.smsForwardingMobile,
    "dndEnabled" to n.dndEnabled, "expiresAt" to n.expiresAt, "createdAt" to n.createdAt,
)

private fun Store.owned(r: Req): OwnedNumber =
    numbers[r.param("id")]?.takeIf { it.accountId == r.acc.id } ?: refuse(404, "Number not found")

private fun Store.updateNumber(r: Req, change: (OwnedNumber, Boolean) -> Unit): Any {
    val number = owned(r)
    change(number, r.json.bool("enabled") ?: refuse(400, "enabled is required"))
    return numberJson(number)
}

private fun keypad(s: String) = s.uppercase().mapNotNull { c ->
    when (c) {
        in '0'..'9' -> c
        in 'A'..'Z' -> "22233344455566677778889999"[c - 'A']
        else -> null
    }
}.joinToString("")

private fun derivedArea(key: String, length: Int): String {
    if (length == 0) return ""
    var low = 2
    repeat(length - 1) { low *= 10 }
    return (low + Math.floorMod(key.lowercase().hashCode(), low * 5 - low)).toString()
}

private fun Store.searchNumbers(r: Req): Any {
    val rate = rateForCountry(r.q("country") ?: "US") ?: refuse(400, "Numbers in that country are not offered")
    val city = r.q("city")
    val state = r.q("state")
    val stateCode = state?.let { US_STATES[it.uppercase()] ?: it.uppercase() }
    val known = if (rate.country == "US") US_AREAS else emptyList()
    val areaLength = rate.defaultArea.length
    val area = when {
        areaLength == 0 -> ""
        else -> r.q("area_code")?.let(::digits)?.takeIf { it.isNotEmpty() }
            ?: city?.let { c -> known.find { it.city.equals(c, ignoreCase = true) }?.code }
            ?: stateCode?.let { s -> known.find { it.state == s }?.code }
            ?: (city ?: state)?.let { derivedArea(it, areaLength) }
            ?: rate.defaultArea
    }
    val limit = r.intQuery("limit", 20, 1..100)
    val contains = keypad(r.q("contains").orEmpty())
    val national = area.length + rate.subscriberLength
    val positions = (0..national - contains.length).filter { p ->
        contains.indices.all { i -> p + i >= area.length || area[p + i] == contains[i] }
    }
    if (contains.isNotEmpty() && positions.isEmpty()) return emptyList<Any>()
    val seed = listOf(rate.country, area, stateCode, city?.lowercase(), contains).joinToString("|").hashCode().toLong()
    val found = linkedSetOf<String>()
    var attempt = 0
    while (found.size < limit && attempt < limit * 50) {
        val rnd = java.util.Random(seed * 31 + attempt++)
        val subscriber = CharArray(rate.subscriberLength) { i -> '0' + if (i == 0) 2 + rnd.nextInt(8) else rnd.nextInt(10) }
        var digitsOnly = area + String(subscriber)
        if (contains.isNotEmpty()) {
            val p = positions[rnd.nextInt(positions.size)]
            digitsOnly = digitsOnly.substring(0, p) + contains + digitsOnly.substring(p + contains.length)
        }
        val candidate = rate.dialCode + digitsOnly
        if (numberByPhone(candidate) == null) found += candidate
    }
    val place = known.find { it.code == area }
    return found.map {
        obj(
            "phoneNumber" to it, "region" to (city ?: place?.city ?: state ?: rate.name),
            "state" to (stateCode ?: place?.state), "type" to "local",
            "monthlyCost" to dollars(rate.monthlyCents), "upfrontCost" to dollars(rate.monthlyCents),
        )
    }
}

private fun Store.purchase(r: Req): Any {
    val a = r.acc
    val requested = r.json.text("phoneNumber") ?: refuse(400, "Phone number is required")
    if (digits(requested).length < 8) refuse(400, "Invalid phone number")
    val phone = "+" + digits(requested)
    if (numberByPhone(phone) != null) refuse(409, "Number is not available")
    val rate = rateForNumber(phone) ?: refuse(400, "Numbers in that country are not offered")
    debit(a, rate.monthlyCents, "number_purchase", "Number $phone, 1 month", transaction = true)
    val number = addNumber(a, phone, rate.monthlyCents)
    r.json.text("forwardingNumber")?.let {
        number.forwardingNumber = it
        number.forwardCallsEnabled = true
    }
    r.json.text("forwardingEmail")?.let {
        number.forwardingEmail = it
        number.forwardSmsEnabled = true
    }
    return numberJson(number)
}

private fun Store.release(r: Req): Any {
    val number = owned(r)
    numbers.remove(number.id)
    r.acc.numbers.remove(number)
    r.acc.threads.removeAll { it.phoneNumberId == number.id }
    return obj("released" to number.id)
}

private fun Store.renew(r: Req): Any {
    val number = owned(r)
    val months = r.json.int("months") ?: refuse(400, "months is required")
    if (months !in 1..36) refuse(400, "months must be between 1 and 36")
    val cost = months * number.monthlyCostCents
    debit(r.acc, cost, "number_renewal", "Renew ${number.phoneNumber}, $months month(s)", transaction = true)
    number.expiresAt = plusMonths(maxOf(number.expiresAt, nowInstant()), months)
    return obj("number" to numberJson(number), "chargedCents" to cost, "months" to months)
}

private fun Store.ownedNumberOf(r: Req, id: String?): OwnedNumber =
    numbers[id ?: refuse(400, "phoneNumberId is required")]?.takeIf { it.accountId == r.acc.id } ?: refuse(404, "Number not found")

private fun smsJson(m: Sms) = obj(
    "id" to m.id, "phoneNumberId" to m.phoneNumberId, "direction" to m.direction, "fromNumber" to m.fromNumber,
    "toNumber" to m.toNumber, "body" to m.body, "mediaUrls" to m.mediaUrls, "status" to m.status, "createdAt" to m.createdAt,
)

private fun Store.conversations(r: Req): Any {
    val numberId = r.q("phoneNumberId")
    val archived = r.q("archived")?.toBoolean() == true
    return r.acc.threads
        .filter { it.messages.isNotEmpty() && (numberId == null || it.phoneNumberId == numberId) && it.archived == archived }
        .sortedByDescending { it.messages.last().seq }
        .map { t ->
            val last = t.messages.last()
            obj(
                "remoteNumber" to t.remoteNumber, "phoneNumberId" to t.phoneNumberId,
                "localNumber" to numbers[t.phoneNumberId]?.phoneNumber.orEmpty(),
                "lastMessage" to last.body.ifEmpty { if (last.mediaUrls.isEmpty()) "" else "[media]" },
                "lastDirection" to last.direction, "lastMessageAt" to last.createdAt,
                "archived" to t.archived, "unreadCount" to t.unreadCount,
            )
        }
}

private fun Store.thread(r: Req): Any {
    val numberId = r.q("phoneNumberId")?.also { ownedNumberOf(r, it) }
    return r.acc.threads
        .filter { sameNumber(it.remoteNumber, r.param("remote")) && (numberId == null || it.phoneNumberId == numberId) }
        .flatMap { it.messages }
        .sortedByDescending { it.seq }
        .page(r.intQuery("page", 1, 1..100000), r.intQuery("limit", 50, 1..500))
        .map(::smsJson)
}

private fun Store.sendMessage(r: Req): Any {
    val a = r.acc
    val number = ownedNumberOf(r, r.json.text("phoneNumberId"))
    val to = r.json.text("to") ?: refuse(400, "Recipient is required")
    val text = r.json.str("text").orEmpty()
    val media = r.json.strings("mediaUrls")
    if (text.isBlank() && media.isEmpty()) refuse(400, "Message text is required")
    val rate = rateForNumber(to) ?: rateForNumber(number.phoneNumber) ?: RATES[0]
    debit(a, rate.smsCents, "sms", "SMS to $to")
    return smsJson(addSms(a, number, "outbound", to, text, media, "sent"))
}

private fun Store.conversationAction(r: Req, action: String): Any {
    val a = r.acc
    val remote = r.json.text("remoteNumber") ?: refuse(400, "remoteNumber is required")
    val number = ownedNumberOf(r, r.json.text("phoneNumberId"))
    val thread = a.threads.find { it.phoneNumberId == number.id && sameNumber(it.remoteNumber, remote) }
    if (thread == null) {
        if (action == "mark-read") return obj("updated" to 0)
        refuse(404, "Conversation not found")
    }
    when (action) {
        "mark-read" -> {
            val count = thread.unreadCount
            thread.messages.forEach { it.read = true }
            return obj("updated" to count)
        }
        "archive" -> thread.archived = true
        "unarchive" -> thread.archived = false
        else -> a.threads.remove(thread)
    }
    return obj("remoteNumber" to thread.remoteNumber, "phoneNumberId" to number.id, "archived" to thread.archived)
}

private fun Store.callJson(c: CallRecord) = obj(
    "id" to c.id, "direction" to c.direction, "fromNumber" to c.fromNumber, "toNumber" to c.toNumber,
    "status" to c.status, "durationSeconds" to c.durationSeconds, "startedAt" to c.startedAt, "endedAt" to c.endedAt,
    "phoneNumberId" to c.phoneNumberId, "chargedCents" to c.chargedCents,
    "phoneNumber" to c.phoneNumberId?.let { numbers[it] }?.let { obj("phoneNumber" to it.phoneNumber, "friendlyName" to it.friendlyName) },
)

private fun voicemail(r: Req) = r.acc.voicemails.find { it.id == r.param("id") } ?: refuse(404, "Voicemail not found")

private fun voicemailJson(v: VoicemailRecord) = obj(
    "id" to v.id, "fromNumber" to v.fromNumber, "toNumber" to v.toNumber, "durationSeconds" to v.durationSeconds,
    "recordingUrl" to v.recordingUrl, "transcription" to v.transcription, "isRead" to v.isRead, "createdAt" to v.createdAt,
)

private fun recordingJson(x: RecordingRecord) = obj(
    "id" to x.id, "recordingUrl" to x.recordingUrl, "durationSeconds" to x.durationSeconds, "status" to x.status, "createdAt" to x.createdAt,
)

private fun contactJson(c: ContactEntry) =
    obj("id" to c.id, "name" to c.name, "phoneNumber" to c.phoneNumber, "email" to c.email, "notes" to c.notes)

private fun createContact(r: Req): Any {
    val name = r.json.text("name")
    val phone = r.json.text("phoneNumber")
    if (name == null || phone == null) refuse(400, "Name and phone number are required")
    val contact = ContactEntry(newId("con"), name, phone, r.json.text("email"), r.json.text("notes"))
    r.acc.contacts += contact
    return contactJson(contact)
}

private fun balanceJson(a: Account) = obj("balanceCents" to a.balanceCents, "balanceFormatted" to money(a.balanceCents))

private fun addCredit(r: Req): Any {
    val amount = r.json.int("amountCents") ?: refuse(400, "amountCents is required")
    if (amount <= 0) refuse(400, "amountCents must be positive")
    val method = r.json.text("paymentMethodId") ?: "direct"
    if (method == "direct") refuse(402, "Direct credit is not available; pay through the store")
    refuse(402, "Payment method $method is not accepted; pay through the store")
}

private fun usageJson(u: UsageEntry) = obj(
    "id" to u.id, "type" to u.type, "description" to u.description, "totalCents" to u.totalCents,
    "balanceBefore" to u.balanceBefore, "balanceAfter" to u.balanceAfter, "createdAt" to u.createdAt,
)

private fun transactionJson(t: TransactionEntry) = obj(
    "id" to t.id, "type" to t.type, "amountCents" to t.amountCents, "status" to t.status,
    "description" to t.description, "createdAt" to t.createdAt,
)

private fun rateJson(rate: Rate) = obj(
    "country" to rate.country, "flag" to rate.flag, "name" to rate.name, "dialCode" to rate.dialCode,
    "callPerMinute" to rate.callCents / 100.0, "smsPerMessage" to rate.smsCents / 100.0, "monthlyRental" to rate.monthlyCents,
)

private fun Store.verifyIap(r: Req): Any {
    val a = r.acc
    val productId = r.json.text("productId") ?: refuse(400, "productId is required")
    val cents = productId.takeIf { it.startsWith("credit_") }?.removePrefix("credit_")?.toIntOrNull()
        ?.takeIf { it in 1..100_000 } ?: refuse(400, "Unknown product")
    val receipt = r.json.text("receipt") ?: refuse(400, "Receipt is required")
    if (receipt in usedReceipts) refuse(409, "Receipt already used")
    usedReceipts[receipt] = a.id
    val platform = r.json.text("platform") ?: "android"
    credit(a, cents, "credit", "In-app purchase $productId ($platform)")
    return obj("credited" to cents, "balanceCents" to a.balanceCents, "balanceFormatted" to money(a.balanceCents))
}

private fun ivrJson(s: IvrSettings?) = obj("id" to s?.id, "enabled" to (s?.enabled ?: false), "greeting" to (s?.greeting ?: ""))

private fun aiJson(s: AiSettings?) = obj(
    "id" to s?.id, "enabled" to (s?.enabled ?: false), "greeting" to (s?.greeting ?: ""),
    "systemPrompt" to (s?.systemPrompt ?: ""), "voicePreset" to (s?.voicePreset ?: "Telnyx.KatieV2"),
    "transferNumber" to s?.transferNumber,
)

private fun Store.updateIvr(r: Req): Any {
    val number = owned(r)
    val enabled = r.json.bool("enabled") ?: refuse(400, "enabled is required")
    val settings = number.ivr ?: IvrSettings(newId("ivr"), false, "").also { number.ivr = it }
    settings.enabled = enabled
    r.json.str("greeting")?.let { settings.greeting = it }
    return ivrJson(settings)
}

private fun Store.updateAi(r: Req): Any {
    val number = owned(r)
    val j = r.json
    val enabled = j.bool("enabled") ?: refuse(400, "enabled is required")
    val settings = number.ai ?: AiSettings(newId("air"), false, "", "", "Telnyx.KatieV2", null).also { number.ai = it }
    settings.enabled = enabled
    j.str("greeting")?.let { settings.greeting = it }
    j.str("systemPrompt")?.let { settings.systemPrompt = it }
    j.text("voicePreset")?.let { settings.voicePreset = it }
    settings.transferNumber = j.text("transferNumber")
    return aiJson(settings)
}

private fun Store.createConference(r: Req): Any {
    val callId = r.json.text("callControlId") ?: refuse(400, "callControlId is required")
    val conference = Conference(newId("conf"), r.acc.id, r.json.text("name") ?: "conf_${conferences.size + 1}", callId, nowInstant())
    conferences[conference.id] = conference
    return conferenceJson(conference)
}

private fun Store.conference(r: Req) =
    conferences[r.param("id")]?.takeIf { it.accountId == r.acc.id } ?: refuse(404, "Conference not found")

internal fun conferenceJson(c: Conference) = obj(
    "id" to c.id, "name" to c.name, "callControlId" to c.callControlId,
    "participants" to c.participants.map { obj("from" to it.from, "to" to it.to, "addedAt" to it.addedAt) },
)

private fun typeFor(ext: String) = when (ext) {
    "mp3" -> "audio/mpeg"
    "wav" -> "audio/wav"
    "jpg", "jpeg" -> "image/jpeg"
    "png" -> "image/png"
    "gif" -> "image/gif"
    else -> null
}

private fun extFor(type: String?) = when (type?.substringBefore(';')?.trim()?.lowercase()) {
    "image/jpeg" -> "jpg"
    "image/png" -> "png"
    "image/gif" -> "gif"
    "audio/mpeg" -> "mp3"
    "audio/wav" -> "wav"
    else -> "bin"
}

private fun Store.upload(r: Req): Any {
    val contentType = r.header("Content-Type").orEmpty()
    if (!contentType.startsWith("multipart/form-data", ignoreCase = true)) refuse(400, "Expected multipart/form-data")
    val part = parseMultipart(contentType, r.body).find { it.name == "file" } ?: refuse(400, "No file uploaded")
    if (part.data.isEmpty()) refuse(400, "Uploaded file is empty")
    val ext = part.filename?.substringAfterLast('.', "")?.lowercase()
        ?.takeIf { it.isNotEmpty() && it.length <= 5 && it.all(Char::isLetterOrDigit) } ?: extFor(part.contentType)
    val name = "${randomToken(16)}.$ext"
    val type = part.contentType ?: typeFor(ext) ?: "application/octet-stream"
    val url = addMedia(name, type, part.data, r.acc.id, part.filename)
    return obj("url" to url, "filename" to (part.filename ?: name))
}

private fun Store.serveMedia(name: String): Raw {
    val file = media[name] ?: refuse(404, "Not found")
    return Raw(200, typeFor(name.substringAfterLast('.', "").lowercase()) ?: file.contentType, file.bytes)
}

internal fun Store.addVoicemail(account: Account, from: String, toNumber: String, durationSeconds: Int): VoicemailRecord {
    val id = newId("vm")
    val url = addMedia("voicemail-$id.mp3", "audio/mpeg", FAKE_AUDIO, account.id)
    return VoicemailRecord(id, from, toNumber, durationSeconds, url, nowInstant(), nextSeq()).also { account.voicemails += it }
}

internal fun Store.addRecording(account: Account, durationSeconds: Int): RecordingRecord {
    val id = newId("rec")
    val url = addMedia("recording-$id.mp3", "audio/mpeg", FAKE_AUDIO, account.id)
    return RecordingRecord(id, url, durationSeconds, "completed", nowInstant()).also { account.recordings += it }
}
