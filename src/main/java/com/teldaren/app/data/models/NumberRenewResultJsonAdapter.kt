/*
 * Reads and writes NumberRenewResult as a JSON object with the keys number, chargedCents and
 * months. Reading collects each key into a nullable local and skips unknown keys, then requires
 * all three before calling the constructor. Writing emits the three keys in that order and
 * delegates number to the PhoneNumber adapter obtained from Moshi.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NumberRenewResultJsonAdapter(moshi: Moshi) : JsonAdapter<NumberRenewResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number", "chargedCents", "months")

    private val phoneNumberAdapter: JsonAdapter<PhoneNumber> = moshi.adapter(PhoneNumber::class.java, emptySet(), "number")

    /**
     * One Int adapter serves both chargedCents and months.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "chargedCents")

    override fun fromJson(reader: JsonReader): NumberRenewResult {
        var number: PhoneNumber? = null
        var chargedCents: Int? = null
        var months: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0, 1 or 2 following the options order, and -1 for any other key; a
            // key seen twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is rejected here, while an absent key is caught only after
                // endObject.
                0 -> number = phoneNumberAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("number", "number", reader)
                1 -> chargedCents = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chargedCents", "chargedCents", reader)
                2 -> months = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("months", "months", reader)
            }
        }
        reader.endObject()
        // Checked in field order, so only the first absent key is reported; for example, when both
        // number and months are missing, the error names number.
        if (number == null) {
            throw Util.missingProperty("number", "number", reader)
        }
        if (chargedCents == null) {
            throw Util.missingProperty("chargedCents", "chargedCents", reader)
        }
        if (months == null) {
            throw Util.missingProperty("months", "months", reader)
        }
        return NumberRenewResult(
            number = number,
            chargedCents = chargedCents,
            months = months
        )
    }

    override fun toJson(writer: JsonWriter, value_: NumberRenewResult?) {
        // A null value is refused instead of written; callers that need null output go through
        // nullSafe().
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("number")
        phoneNumberAdapter.toJson(writer, value.number)
        writer.name("chargedCents")
        intAdapter.toJson(writer, value.chargedCents)
        writer.name("months")
        intAdapter.toJson(writer, value.months)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NumberRenewResult)"
}
