/*
 * Converts AIReceptionistRequest to and from JSON objects with Moshi. fromJson gathers keys in any
 * order into local variables and uses a bit mask to track whether transferNumber appeared. It then
 * calls either the plain constructor or a cached default-arguments constructor, so the property
 * default applies. toJson writes all five properties in a fixed order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AIReceptionistRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AIReceptionistRequest>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when branches in fromJson: 0 is enabled and 4 is transferNumber.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "greeting",
            "systemPrompt", "voicePreset", "transferNumber")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enabled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "greeting")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "transferNumber")

    @Volatile
    private var constructorRef: Constructor<AIReceptionistRequest>? = null

    /**
     * 43 is the exact length of GeneratedJsonAdapter(AIReceptionistRequest): 21 + 21 + 1
     * characters.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AIReceptionistRequest").append(')') }

    override fun fromJson(reader: JsonReader): AIReceptionistRequest {
        var enabled: Boolean? = null
        var greeting: String? = null
        var systemPrompt: String? = null
        var voicePreset: String? = null
        var transferNumber: String? = null
        // Every bit starts set, which means "use the default". Reading transferNumber clears bit 4
        // (0x10), the fifth constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values. A repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required property throws here. An absent key is
                    // only reported after the object ends.
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
                            "enabled", reader)
                }
                1 -> {
                    greeting = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("greeting",
                            "greeting", reader)
                }
                2 -> {
                    systemPrompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemPrompt",
                            "systemPrompt", reader)
                }
                3 -> {
                    voicePreset = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voicePreset",
                            "voicePreset", reader)
                }
                4 -> {
                    transferNumber = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so an explicit null counts
                    // as present.
                    mask0 = mask0 and (0x10.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffffef is -1 with only bit 4 cleared, meaning transferNumber was in the JSON and
        // every argument is known, so the plain constructor is used.
        return if (mask0 == 0xffffffef.toInt()) {
            AIReceptionistRequest(
                enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                greeting = greeting ?: throw Util.missingProperty("greeting", "greeting", reader),
                systemPrompt = systemPrompt ?: throw Util.missingProperty("systemPrompt", "systemPrompt", reader),
                voicePreset = voicePreset ?: throw Util.missingProperty("voicePreset", "voicePreset", reader),
                transferNumber = transferNumber
            )
        } else {
            // The default-arguments constructor takes the five properties, the Int mask and a
            // marker. A set bit 4 tells it to use the null default for transferNumber.
            @Suppress("UNCHECKED_CAST" )
            val localConstructor = this.constructorRef ?:
                    AIReceptionistRequest::class.java.getDeclaredConstructor(
                java.lang.Boolean.TYPE,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                greeting ?: throw Util.missingProperty("greeting", "greeting", reader),
                systemPrompt ?: throw Util.missingProperty("systemPrompt", "systemPrompt", reader),
                voicePreset ?: throw Util.missingProperty("voicePreset", "voicePreset", reader),
                transferNumber,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AIReceptionistRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("greeting")
        stringAdapter.toJson(writer, value_.greeting)
        writer.name("systemPrompt")
        stringAdapter.toJson(writer, value_.systemPrompt)
        writer.name("voicePreset")
        stringAdapter.toJson(writer, value_.voicePreset)
        // A null transferNumber is still handed to the adapter; with Moshi's default writer
        // settings its key is then left out of the output.
        writer.name("transferNumber")
        nullableStringAdapter.toJson(writer, value_.transferNumber)
        writer.endObject()
    }
}
