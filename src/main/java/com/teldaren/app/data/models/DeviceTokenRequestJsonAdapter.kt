/*
 * Reads and writes a DeviceTokenRequest as a JSON object with a single fcmToken string that may be
 * null. Unlike the required-field adapters, it has no null or missing checks. Whatever is read, or
 * nothing at all, is passed to the constructor.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceTokenRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceTokenRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fcmToken")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(), "fcmToken")

    /**
     * The capacity 40 is 21 characters of prefix, plus 18 for the type name, plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("DeviceTokenRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): DeviceTokenRequest {
        var fcmToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so an explicit null and an absent key both leave
                // fcmToken null.
                0 -> fcmToken = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        return DeviceTokenRequest(
            fcmToken = fcmToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeviceTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fcmToken")
        // When the token is null, Moshi drops the pending name unless serializeNulls is enabled on
        // the writer. In that default case the output is an empty object.
        nullableStringAdapter.toJson(writer, value_.fcmToken)
        writer.endObject()
    }
}
