/*
 * Reads and writes a DeleteCallByNumberRequest as a JSON object with one required remoteNumber
 * string. fromJson walks the object's names, reads a matching value through stringAdapter, skips
 * any other key, and builds the request after endObject. toJson emits the same single key.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteCallByNumberRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteCallByNumberRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("remoteNumber")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            emptySet(), "remoteNumber")

    /**
     * The capacity 47 is the exact output length: 21 characters of prefix, 25 of type name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("DeleteCallByNumberRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): DeleteCallByNumberRequest {
        var remoteNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> remoteNumber = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("remoteNumber", "remoteNumber", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name has to be consumed before its value. Skipping both lets the loop
                    // resume at the next key, so extra fields in the payload are ignored.
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // This is reached only after the object has closed. If no remoteNumber key was seen, a
        // missing-property error is thrown here instead of building a request.
        return DeleteCallByNumberRequest(
            remoteNumber = remoteNumber ?:
                    throw Util.missingProperty("remoteNumber", "remoteNumber", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeleteCallByNumberRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remoteNumber")
        stringAdapter.toJson(writer, value_.remoteNumber)
        writer.endObject()
    }
}
