/*
 * Reads and writes a RateForNumber as a JSON object with a country string and two cent amounts.
 * fromJson matches each key against the options table by position and fills local slots. It builds
 * the value only after the object closes, so an absent key is reported once the whole object has
 * been read. toJson writes the three keys in a fixed order through the same delegate adapters.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Handwritten-equivalent Moshi adapter for [RateForNumber]. Enforces
 * nonnull for country, callOutboundCents, and smsOutboundCents.
 */
class RateForNumberJsonAdapter(moshi: Moshi) : JsonAdapter<RateForNumber>() {

    /**
     * The order of these names fixes the indices that selectName returns in fromJson, so
     * reordering them means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "country",
        "callOutboundCents",
        "smsOutboundCents",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")
    /**
     * One primitive double adapter serves both cent fields.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "callOutboundCents")

    /**
     * Capacity 35 is the exact length of the label: 21 characters of prefix, 13 for the type name
     * and one closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RateForNumber").append(')')
    }

    override fun fromJson(reader: JsonReader): RateForNumber {
        var country: String? = null
        var callOutboundCents: Double? = null
        var smsOutboundCents: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice overwrites the earlier value. An explicit null is rejected here,
            // while an absent key is only caught after the loop.
            when (reader.selectName(options)) {
                0 -> {
                    country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                }
                1 -> {
                    callOutboundCents = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("callOutboundCents", "callOutboundCents", reader)
                }
                2 -> {
                    smsOutboundCents = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("smsOutboundCents", "smsOutboundCents", reader)
                }
                -1 -> {
                    // selectName returns -1 without consuming the unmatched name, so the name is
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RateForNumber(
            country = country ?: throw Util.missingProperty("country", "country", reader),
            callOutboundCents = callOutboundCents
                ?: throw Util.missingProperty("callOutboundCents", "callOutboundCents", reader),
            smsOutboundCents = smsOutboundCents
                ?: throw Util.missingProperty("smsOutboundCents", "smsOutboundCents", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RateForNumber?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("callOutboundCents")
        doubleAdapter.toJson(writer, value_.callOutboundCents)
        writer.name("smsOutboundCents")
        doubleAdapter.toJson(writer, value_.smsOutboundCents)
        writer.endObject()
    }
}
