/*
 * Reads and writes a RenameNumberRequest with its single optional friendlyName key. Nothing is
 * required: an empty object, an object with only unknown keys, or an explicit null all produce a
 * request with a null name.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Handwritten-equivalent Moshi adapter for [RenameNumberRequest]. `friendlyName` is nullable.
 */
class RenameNumberRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RenameNumberRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("friendlyName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "friendlyName")

    /**
     * 41 characters: 21 for the prefix, 19 for the type name and one for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RenameNumberRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): RenameNumberRequest {
        var friendlyName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    friendlyName = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName leaves unmatched names unread, so both the name and its value
                    // must be skipped explicitly.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RenameNumberRequest(
            friendlyName = friendlyName,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RenameNumberRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The name is written even for a null value; the writer's serializeNulls setting decides
        // whether it survives.
        writer.name("friendlyName")
        nullableStringAdapter.toJson(writer, value_.friendlyName)
        writer.endObject()
    }
}
