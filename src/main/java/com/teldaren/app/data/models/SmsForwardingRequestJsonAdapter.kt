/*
 * Converts SmsForwardingRequest to and from a JSON object. fromJson requires enabled and records
 * in bit 0 of a mask whether the defaulted forwardingEmail key appeared. If that key appeared,
 * fromJson calls the constructor directly. If not, it uses a reflective constructor that applies
 * the default; that constructor is cached lazily across calls. toJson writes both keys in a fixed
 * order.
 */
package com.teldaren.app.data.models

import java.lang.reflect.Constructor

class SmsForwardingRequestJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<SmsForwardingRequest>() {

    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("forwardingEmail", "enabled")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "forwardingEmail")

    private val booleanAdapter: com.squareup.moshi.JsonAdapter<kotlin.Boolean> =
        moshi.adapter(kotlin.Boolean::class.java, emptySet(), "enabled")

    /**
     * Volatile so a constructor cached by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<SmsForwardingRequest>? = null

    override fun toString(): kotlin.String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("SmsForwardingRequest").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): SmsForwardingRequest {
        var forwardingEmail: kotlin.String? = null
        // Boxed Boolean so an absent enabled key stays null and can be reported.
        var enabled: kotlin.Boolean? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0x0 -> {
                    forwardingEmail = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks the email as present, even when its JSON value is null.
                    mask0 = mask0 and 0x00000001.inv()
                }
                // A null enabled throws at once; a missing key is caught after the loop.
                0x1 -> enabled = booleanAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("enabled", "enabled", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bit 0 cleared is -2, so this branch runs only when forwardingEmail appeared in
        // the JSON.
        if (mask0 == -0x2) {
            return SmsForwardingRequest(
                forwardingEmail = forwardingEmail,
                enabled = enabled
                    ?: throw com.squareup.moshi.internal.Util.missingProperty("enabled", "enabled", reader)
            )
        }
        // The lookup matches the parameters with a primitive boolean, an int mask and a marker. A
        // mask of -1 keeps bit 0 set, so the constructor uses the default email.
        return (constructorRef
            ?: (SmsForwardingRequest::class
                .java
                .getDeclaredConstructor(
                    kotlin.String::class.java,
                    kotlin.Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }))
            .newInstance(
                forwardingEmail,
                enabled ?: throw com.squareup.moshi.internal.Util.missingProperty("enabled", "enabled", reader),
                mask0,
                null
            )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: SmsForwardingRequest?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forwardingEmail")
        nullableStringAdapter.toJson(writer, value_.forwardingEmail)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
