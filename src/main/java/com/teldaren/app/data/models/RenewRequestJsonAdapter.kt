/*
 * Reads and writes a RenewRequest holding one integer months key. fromJson skips unknown keys,
 * rejects a null or missing months and builds the request after the object closes. toJson writes
 * the single key back.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Handwritten-equivalent Moshi adapter for [RenewRequest].
 */
class RenewRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RenewRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("months")

    /**
     * Values are read through the primitive int adapter, so they must fit an Int. No range check
     * follows, so 0 or -3 pass through unchanged.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "months")

    /**
     * 34 characters: 21 for the prefix, 12 for the type name and one for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RenewRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): RenewRequest {
        var months: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If months appears twice, the last value wins.
                    months = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("months", "months", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RenewRequest(
            months = months ?: throw Util.missingProperty("months", "months", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RenewRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("months")
        intAdapter.toJson(writer, value_.months)
        writer.endObject()
    }
}
