/*
 * Converts SendMessageRequest to and from a JSON object with Moshi. fromJson reads each key by its
 * position in the options table and records in a bit mask whether the defaulted mediaUrls key
 * appeared. It then builds the object either through the normal constructor or through a
 * reflective constructor that takes the mask. That constructor is looked up once and cached in a
 * field shared by all calls. toJson writes the four keys in a fixed order.
 */
package com.teldaren.app.data.models

import java.lang.reflect.Constructor

class SendMessageRequestJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<SendMessageRequest>() {

    /**
     * selectName returns the index in this list (0 phoneNumberId, 1 to, 2 text, 3 mediaUrls), so
     * the order here must match the branches in fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("phoneNumberId", "to", "text", "mediaUrls")

    /**
     * One non-null String adapter serves all three required string fields.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "phoneNumberId")

    /**
     * The parameterized List<String> type makes each element decode as a string, and the nullable
     * type lets a JSON null through.
     */
    private val nullableListOfStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<kotlin.String>?> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(
                kotlin.collections.List::class.java,
                kotlin.String::class.java
            ),
            emptySet(),
            "mediaUrls"
        )

    /**
     * Volatile so a constructor found on one thread is seen by others; threads that race both look
     * up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SendMessageRequest>? = null

    override fun toString(): kotlin.String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("SendMessageRequest").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): SendMessageRequest {
        // Starting at null lets the code tell, after the loop, which required keys never appeared.
        var phoneNumberId: kotlin.String? = null
        var to: kotlin.String? = null
        var text: kotlin.String? = null
        var mediaUrls: kotlin.collections.List<kotlin.String>? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required string throws here at once, while a key that is
                // absent is only reported after the object closes.
                0x0 -> phoneNumberId = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("phoneNumberId", "phoneNumberId", reader)
                0x1 -> to = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("to", "to", reader)
                0x2 -> text = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("text", "text", reader)
                0x3 -> {
                    // Bit 3 is cleared even when the value is null, so an explicit null counts as
                    // present.
                    mediaUrls = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown keys return -1; their name and value are skipped so extra fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bit 3 cleared is 0xFFFFFFF7, which is -9, so this branch runs only when
        // mediaUrls appeared and the plain constructor can take its value as is.
        if (mask0 == -0x9) {
            return SendMessageRequest(
                phoneNumberId = phoneNumberId ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "phoneNumberId",
                    "phoneNumberId",
                    reader
                ),
                to = to ?: throw com.squareup.moshi.internal.Util.missingProperty("to", "to", reader),
                text = text ?: throw com.squareup.moshi.internal.Util.missingProperty("text", "text", reader),
                mediaUrls = mediaUrls
            )
        }
        // If mediaUrls was absent, the mask stays -1 with bit 3 set, which tells this constructor
        // to use the default; the trailing null fills the marker parameter.
        return (constructorRef
            ?: (SendMessageRequest::class
                .java
                .getDeclaredConstructor(
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    (kotlin.collections.List::class.java as java.lang.Class<*>),
                    kotlin.Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }))
            .newInstance(
                phoneNumberId ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "phoneNumberId",
                    "phoneNumberId",
                    reader
                ),
                to ?: throw com.squareup.moshi.internal.Util.missingProperty("to", "to", reader),
                text ?: throw com.squareup.moshi.internal.Util.missingProperty("text", "text", reader),
                mediaUrls,
                mask0,
                null
            )
    }

    /**
     * A null value is rejected rather than written.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: SendMessageRequest?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("phoneNumberId")
        stringAdapter.toJson(writer, value_.phoneNumberId)
        writer.name("to")
        stringAdapter.toJson(writer, value_.to)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("mediaUrls")
        nullableListOfStringAdapter.toJson(writer, value_.mediaUrls)
        writer.endObject()
    }
}
