/*
 * Converts a DeleteAccountRequest to and from a JSON object with one required password string.
 * fromJson matches each key against options, reads the password through stringAdapter, and builds
 * the request only after the object is closed. toJson writes that key back.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteAccountRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteAccountRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            emptySet(), "password")

    /**
     * The capacity 42 is the exact length of the result: 21 characters for the prefix, 20 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("DeleteAccountRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): DeleteAccountRequest {
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with an unexpected-null error. A key that never
                // appears fails later as a missing property. If the key is repeated, the last
                // value wins.
                0 -> password = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("password", "password", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        return DeleteAccountRequest(
            password = password ?:
                    throw Util.missingProperty("password", "password", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeleteAccountRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
