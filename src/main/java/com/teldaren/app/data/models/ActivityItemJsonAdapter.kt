/*
 * Converts ActivityItem to and from JSON objects with Moshi. fromJson collects the eight keys in
 * any order into local variables and calls the constructor once the object ends. It requires id
 * and type and leaves the six other properties null when they are absent. toJson writes all eight
 * keys in declaration order. No property has a default, so no bit mask or reflective constructor
 * is needed.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivityItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActivityItem>() {
    /**
     * The position of each name here is the index selectName returns and must match the when
     * branches below, from 0 for id through 7 for status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "direction",
            "remoteNumber", "localNumber", "preview", "timestamp", "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Shared by all six nullable properties; it passes a JSON null through as a Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "direction")

    /**
     * 34 is the exact length of GeneratedJsonAdapter(ActivityItem): 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("ActivityItem").append(')') }

    override fun fromJson(reader: JsonReader): ActivityItem {
        var id: String? = null
        var type: String? = null
        var direction: String? = null
        var remoteNumber: String? = null
        var localNumber: String? = null
        var preview: String? = null
        var timestamp: String? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched names give -1 and are skipped along with their values. If a key repeats,
            // its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id or type throws at once. A missing key throws
                    // missingProperty only after endObject.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                }
                2 -> {
                    // Null and absent both leave direction null, so the two cases cannot be told
                    // apart afterwards.
                    direction = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    remoteNumber = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    localNumber = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    preview = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    timestamp = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    status = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ActivityItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            direction = direction,
            remoteNumber = remoteNumber,
            localNumber = localNumber,
            preview = preview,
            timestamp = timestamp,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActivityItem?) {
        // Null input throws; callers must wrap the adapter with nullSafe to write a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("direction")
        // Null values still reach the writer, which by default drops the key rather than writing
        // null.
        nullableStringAdapter.toJson(writer, value_.direction)
        writer.name("remoteNumber")
        nullableStringAdapter.toJson(writer, value_.remoteNumber)
        writer.name("localNumber")
        nullableStringAdapter.toJson(writer, value_.localNumber)
        writer.name("preview")
        nullableStringAdapter.toJson(writer, value_.preview)
        writer.name("timestamp")
        nullableStringAdapter.toJson(writer, value_.timestamp)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
