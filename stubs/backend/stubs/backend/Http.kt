/*
 * Request plumbing for the backend server. Req.from turns an HttpExchange into decoded path
 * segments, a query map, a header lookup and the body bytes. on() matches a method list and a
 * slash pattern, filling params from {name} segments, and json lazily reads the body as form
 * fields or JSON, refusing malformed JSON through Refusal. Jwt signs and checks HS256 tokens with
 * a key drawn at random for each instance, while wrap, obj, the JSONObject readers and the money
 * helpers convert values to and from org.json.
 */
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.ISO_8859_1
import java.nio.charset.StandardCharsets.UTF_8
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal class Refusal(val status: Int, message: String) : RuntimeException(message)

internal fun refuse(status: Int, message: String): Nothing = throw Refusal(status, message)

internal class Raw(val status: Int, val contentType: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

internal class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray)

internal class Req(
    val method: String,
    val segments: List<String>,
    val query: Map<String, String>,
    private val headerOf: (String) -> String?,
    val body: ByteArray,
    val remoteIp: String,
) {
    val path = segments.joinToString("/")
    val params = mutableMapOf<String, String>()
    var account: Account? = null
    var session: Session? = null
    val acc: Account get() = account ?: refuse(401, "Unauthorized")

    fun header(name: String): String? = headerOf(name)

    val json: JSONObject by lazy {
        val text = String(body, UTF_8)
        when {
            header("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded", ignoreCase = true) ->
                JSONObject().also { o -> parseForm(text).forEach { (k, v) -> o.put(k, v) } }
            text.isBlank() -> JSONObject()
            else -> try {
                JSONObject(text)
            } catch (e: Exception) {
                refuse(400, "Invalid JSON body")
            }
        }
    }

    fun q(name: String) = query[name]?.trim()?.takeIf { it.isNotEmpty() }

    fun intQuery(name: String, default: Int, range: IntRange) =
        (q(name)?.toIntOrNull() ?: default).coerceIn(range)

    fun param(name: String) = params.getValue(name)

    fun on(methods: String, pattern: String): Boolean {
        if (method !in methods.split('|')) return false
        val want = pattern.split('/')
        if (want.size != segments.size) return false
        val found = mutableMapOf<String, String>()
        for ((i, w) in want.withIndex()) {
            if (w.startsWith("{")) found[w.trim('{', '}')] = segments[i]
            else if (w != segments[i]) return false
        }
        params.clear()
        params.putAll(found)
        return true
    }

    companion object {
        fun from(ex: HttpExchange): Req {
            val segments = ex.requestURI.rawPath.orEmpty().split('/').filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it.replace("+", "%2B"), UTF_8) }
            return Req(
                ex.requestMethod.uppercase(), segments, parseForm(ex.requestURI.rawQuery.orEmpty()),
                { ex.requestHeaders.getFirst(it) }, ex.requestBody.readBytes(),
                ex.remoteAddress?.address?.hostAddress ?: "127.0.0.1",
            )
        }
    }
}

internal fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore('='), UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), UTF_8)
}

internal fun parseMultipart(contentType: String, body: ByteArray): List<Part> {
    val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: return emptyList()
    val text = String(body, ISO_8859_1)
    val delimiter = "--$boundary"
    val parts = mutableListOf<Part>()
    var pos = text.indexOf(delimiter)
    while (pos >= 0) {
        pos += delimiter.length
        if (text.startsWith("--", pos)) break
        val headerEnd = text.indexOf("\r\n\r\n", pos)
        if (headerEnd < 0) break
        val next = text.indexOf("\r\n$delimiter", headerEnd + 4)
        if (next < 0) break
        val headers = text.substring(pos, headerEnd).split("\r\n").filter { ':' in it }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val disposition = headers["content-disposition"].orEmpty()
        val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
        val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            ?.let { String(it.toByteArray(ISO_8859_1), UTF_8) }
        parts += Part(name, filename, headers["content-type"], text.substring(headerEnd + 4, next).toByteArray(ISO_8859_1))
        pos = next + 2
    }
    return parts
}

internal class Jwt {
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    private fun hmac(data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray(UTF_8))

    fun sign(payload: JSONObject): String {
        val head = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray(UTF_8))
        val body = encoder.encodeToString(payload.toString().toByteArray(UTF_8))
        return "$head.$body.${encoder.encodeToString(hmac("$head.$body"))}"
    }

    fun verify(token: String): Boolean {
        val parts = token.split('.')
        if (parts.size != 3) return false
        return try {
            MessageDigest.isEqual(hmac("${parts[0]}.${parts[1]}"), Base64.getUrlDecoder().decode(parts[2]))
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}

internal fun wrap(value: Any?): Any = when (value) {
    null, Unit -> JSONObject.NULL
    is JSONObject, is JSONArray -> value
    is Instant -> value.toString()
    is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), wrap(v)) } }
    is Iterable<*> -> JSONArray().also { a -> value.forEach { a.put(wrap(it)) } }
    else -> value
}

internal fun obj(vararg pairs: Pair<String, Any?>): JSONObject =
    JSONObject().also { o -> pairs.forEach { (k, v) -> o.put(k, wrap(v)) } }

internal fun JSONObject.str(key: String): String? = if (!has(key) || isNull(key)) null else opt(key).toString()

internal fun JSONObject.text(key: String): String? = str(key)?.trim()?.takeIf { it.isNotEmpty() }

internal fun JSONObject.bool(key: String): Boolean? = when (val v = opt(key)) {
    is Boolean -> v
    is String -> v.trim().lowercase().toBooleanStrictOrNull()
    else -> null
}

internal fun JSONObject.int(key: String): Int? = when (val v = opt(key)) {
    is Number -> v.toInt()
    is String -> v.trim().toIntOrNull()
    else -> null
}

internal fun JSONObject.strings(key: String): List<String> {
    val array = optJSONArray(key) ?: return emptyList()
    return (0 until array.length()).mapNotNull { i -> array.opt(i)?.takeIf { it != JSONObject.NULL }?.toString() }
}

internal fun dollars(cents: Int): String {
    val a = Math.abs(cents)
    return (if (cents < 0) "-" else "") + "${a / 100}.${(a % 100).toString().padStart(2, '0')}"
}

internal fun money(cents: Int) = if (cents < 0) "-$" + dollars(-cents) else "$" + dollars(cents)

internal fun <T> List<T>.page(page: Int, size: Int): List<T> = drop((page - 1) * size).take(size)
