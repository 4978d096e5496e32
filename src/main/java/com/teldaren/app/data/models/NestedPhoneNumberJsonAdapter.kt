/*
 * Converts NestedPhoneNumber to and from a JSON object with the keys phoneNumber and friendlyName.
 * Reading matches keys by index and fills local variables. It then builds the object through the
 * plain constructor, or, when friendlyName never appeared, through a cached reflective constructor
 * that applies the declared default. Writing emits both keys in a fixed order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NestedPhoneNumberJsonAdapter(moshi: Moshi) : JsonAdapter<NestedPhoneNumber>() {
    /**
     * The key order fixes the indices that selectName returns: 0 for phoneNumber and 1 for
     * friendlyName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "friendlyName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "phoneNumber")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "friendlyName")

    /**
     * Looked up only on first need; volatile so other threads see the cached constructor, and a
     * race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<NestedPhoneNumber>? = null

    override fun fromJson(reader: JsonReader): NestedPhoneNumber {
        // A set bit means the parameter was absent and its default must be used.
        var constructorMask = -1
        var phoneNumber: String? = null
        var friendlyName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> phoneNumber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                1 -> {
                    friendlyName = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1 even when the value is an explicit null, so that null counts as
                    // supplied rather than defaulted.
                    constructorMask = constructorMask and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // Equals ~0x2 only when friendlyName was read; for example {"phoneNumber":"1"} leaves the
        // mask at -1 and falls through to the default-applying constructor.
        if (constructorMask == 0x2.inv()) {
            return NestedPhoneNumber(
                phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                friendlyName
            )
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            @Suppress("UNCHECKED_CAST")
            localConstructor = NestedPhoneNumber::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // The trailing null fills the marker parameter; a missing phoneNumber still throws while
        // the arguments are evaluated, before the call.
        return localConstructor.newInstance(
            phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
            friendlyName,
            constructorMask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: NestedPhoneNumber?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("friendlyName")
        nullableStringAdapter.toJson(writer, value.friendlyName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NestedPhoneNumber)"
}
