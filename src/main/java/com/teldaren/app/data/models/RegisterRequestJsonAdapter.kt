/*
 * Reads and writes a RegisterRequest object. fromJson collects email, password and displayName by
 * option index and skips other keys. It then requires the first two, while displayName stays null
 * whether it was absent or explicitly null. toJson always emits all three names in the same order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Handwritten-equivalent Moshi adapter for [RegisterRequest] with enforced nonnull
 * for email and password.
 */
class RegisterRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "displayName")

    /**
     * Email and password share this adapter. Whether a null is allowed is decided by the checks in
     * fromJson, not by the field the adapter was created for.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "displayName")

    /**
     * 37 characters: 21 for the prefix, 15 for the type name and one for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("RegisterRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): RegisterRequest {
        var email: String? = null
        var password: String? = null
        var displayName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                }
                1 -> {
                    password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                }
                2 -> {
                    // There is no null check here, so a JSON null and an absent key both leave
                    // displayName null.
                    displayName = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegisterRequest(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            displayName = displayName,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        // With a null displayName the name is still written; whether the key appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.endObject()
    }
}
