/*
 * Reads and writes a RatesResponse whose single countries key holds a JSON array of RateCountry
 * objects. Each element is parsed by whatever adapter Moshi supplies for RateCountry, which it
 * looks up through a parameterized List type. Unknown keys are skipped, and the list is required.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Handwritten-equivalent Moshi adapter for [RatesResponse]. Enforces
 * nonnull for countries.
 */
class RatesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RatesResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("countries")

    /**
     * The parameterized type keeps the element type, so the list adapter resolves the RateCountry
     * adapter rather than treating the elements as untyped values.
     */
    private val listOfRateCountryAdapter = moshi.adapter<List<RateCountry>>(
        Types.newParameterizedType(List::class.java, RateCountry::class.java),
        emptySet(),
        "countries",
    )

    /**
     * 35 characters: 21 for the prefix, 13 for the type name and one for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RatesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): RatesResponse {
        var countries: List<RateCountry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An empty array is accepted and gives an empty list; only a null or a missing
                    // key fails.
                    countries = listOfRateCountryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("countries", "countries", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RatesResponse(
            countries = countries ?: throw Util.missingProperty("countries", "countries", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RatesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("countries")
        listOfRateCountryAdapter.toJson(writer, value_.countries)
        writer.endObject()
    }
}
