/*
 * Reads and writes SipCredentials as a JSON object with login and password keys. fromJson collects
 * both strings and skips unknown keys. It fails if either value is null or missing. toJson writes
 * both keys in a fixed order. With no defaulted parameters, construction goes straight through the
 * plain constructor.
 */
package com.teldaren.app.data.models

class SipCredentialsJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<SipCredentials>() {

    /**
     * Index 0 maps to login and 1 to password in fromJson, so this order must match those
     * branches.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("login", "password")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "login")

    override fun toString(): kotlin.String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("SipCredentials").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): SipCredentials {
        var login: kotlin.String? = null
        var password: kotlin.String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws at once; a key that never appears is caught below by
                // missingProperty.
                0x0 -> login = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("login", "login", reader)
                0x1 -> password = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("password", "password", reader)
                -1 -> {
                    // Names not in options give -1 and are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both fields must have been seen by now, or the first missing one throws.
        return SipCredentials(
            login = login ?: throw com.squareup.moshi.internal.Util.missingProperty("login", "login", reader),
            password = password ?: throw com.squareup.moshi.internal.Util.missingProperty("password", "password", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: SipCredentials?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login")
        stringAdapter.toJson(writer, value_.login)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
