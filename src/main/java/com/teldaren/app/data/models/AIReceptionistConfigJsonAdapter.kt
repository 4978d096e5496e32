/*
 * Converts AIReceptionistConfig to and from a JSON object with six named keys. fromJson starts
 * each field at its default, overwrites it from each recognised key in any order, then builds the
 * config once the object closes. toJson writes every field in a fixed order, using three child
 * adapters fetched once from Moshi.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [AIReceptionistConfig].
 */
class AIReceptionistConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AIReceptionistConfig>() {

    /**
     * Positions here are the indices selectName returns, so the when branches below depend on this
     * order; -1 means an unlisted key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "enabled",
        "greeting",
        "systemPrompt",
        "voicePreset",
        "transferNumber",
    )
    /**
     * Serves both nullable fields, id and transferNumber; the trailing name argument only labels
     * the field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "enabled")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "greeting")

    override fun fromJson(reader: JsonReader): AIReceptionistConfig {
        // These starting values copy the data class defaults, so a key missing from the JSON
        // yields the constructor default; change both together.
        var id: String? = null
        var enabled: Boolean = false
        var greeting: String = "Hello, how can I help you?"
        var systemPrompt: String = "You are a helpful phone receptionist. Be polite and concise."
        var voicePreset: String = "Telnyx.KatieV2"
        var transferNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a non-nullable field throws a JsonDataException naming
                // the field and reader path, while an absent key keeps the default.
                1 -> enabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                2 -> greeting = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("greeting", "greeting", reader)
                3 -> systemPrompt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("systemPrompt", "systemPrompt", reader)
                4 -> voicePreset = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("voicePreset", "voicePreset", reader)
                5 -> transferNumber = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values, nested objects included, are consumed so the
                    // loop stays aligned with the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AIReceptionistConfig(
            id = id,
            enabled = enabled,
            greeting = greeting,
            systemPrompt = systemPrompt,
            voicePreset = voicePreset,
            transferNumber = transferNumber,
        )
    }

    /**
     * Writing a null config throws here, so nullable output needs this adapter wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AIReceptionistConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("greeting")
        stringAdapter.toJson(writer, value_.greeting)
        writer.name("systemPrompt")
        stringAdapter.toJson(writer, value_.systemPrompt)
        writer.name("voicePreset")
        stringAdapter.toJson(writer, value_.voicePreset)
        writer.name("transferNumber")
        nullableStringAdapter.toJson(writer, value_.transferNumber)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AIReceptionistConfig").append(')')
    }
}
