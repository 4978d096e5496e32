/*
 * Converts a ForgotPasswordRequest to and from a JSON object with one required email string.
 * fromJson selects keys by their index in options, reads the email through stringAdapter, and
 * builds the request once the object ends. toJson writes the email back under the same key.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForgotPasswordRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ForgotPasswordRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * The capacity 43 is the exact length of the result: 21 characters of prefix, 21 of type name
     * and 1 parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("ForgotPasswordRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): ForgotPasswordRequest {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for the email key and -1 for any other name. Unknown keys are
            // skipped name first, then value.
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // The email must have been seen with a non-null value. If it is absent, a missing-property
        // error is thrown rather than a request being returned.
        return ForgotPasswordRequest(
            email = email ?:
                    throw Util.missingProperty("email", "email", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ForgotPasswordRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
