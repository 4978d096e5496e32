/*
 * Reads and writes a DndRequest as a JSON object with one required enabled boolean. fromJson
 * matches keys against options, reads the value through booleanAdapter, ignores unknown keys, and
 * constructs the request only after the object closes. toJson writes the flag under the same key.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DndRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DndRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    /**
     * The capacity 32 is 21 characters of prefix, plus 10 for the type name, plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("DndRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): DndRequest {
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There are two distinct failures. A JSON null here raises an unexpected-null
                // error, while a missing key is reported as a missing property after endObject.
                0 -> enabled = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("enabled", "enabled", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        return DndRequest(
            enabled = enabled ?:
                    throw Util.missingProperty("enabled", "enabled", reader)
        )
    }

    /**
     * A null request is rejected outright. A caller that needs to write null must use the nullSafe
     * wrapper, which handles null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: DndRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
