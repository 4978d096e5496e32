/*
 * Converts Voicemail objects to and from JSON, with one adapter per field type: required strings,
 * a nullable boxed int, nullable strings and a boolean. Reading walks the object once, keeps the
 * value of each known key and skips unknown ones, then checks the required fields before calling
 * the constructor. Writing emits the seven keys in the same order as the options list.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoicemailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Voicemail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "fromNumber",
      "durationSeconds", "recordingUrl", "transcription", "isRead", "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * javaObjectType asks for the boxed Integer adapter, so durationSeconds can hold a JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "durationSeconds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recordingUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isRead")

  override fun fromJson(reader: JsonReader): Voicemail {
    var id: String? = null
    var fromNumber: String? = null
    var durationSeconds: Int? = null
    var recordingUrl: String? = null
    var transcription: String? = null
    var isRead: Boolean? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> fromNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromNumber",
            "fromNumber", reader)
        // Nullable fields treat an explicit null and an absent key alike; both leave the value
        // null.
        2 -> durationSeconds = nullableIntAdapter.fromJson(reader)
        3 -> recordingUrl = nullableStringAdapter.fromJson(reader)
        4 -> transcription = nullableStringAdapter.fromJson(reader)
        5 -> isRead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRead", "isRead",
            reader)
        6 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields throw missingProperty only when the key never appeared, since an explicit
    // null was already rejected in the loop by unexpectedNull.
    return Voicemail(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        fromNumber = fromNumber ?: throw Util.missingProperty("fromNumber", "fromNumber", reader),
        durationSeconds = durationSeconds,
        recordingUrl = recordingUrl,
        transcription = transcription,
        isRead = isRead ?: throw Util.missingProperty("isRead", "isRead", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
    )
  }

  /**
   * A null value throws instead of being written as JSON null; callers that need null support wrap
   * this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: Voicemail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("fromNumber")
    stringAdapter.toJson(writer, value_.fromNumber)
    writer.name("durationSeconds")
    nullableIntAdapter.toJson(writer, value_.durationSeconds)
    writer.name("recordingUrl")
    nullableStringAdapter.toJson(writer, value_.recordingUrl)
    writer.name("transcription")
    nullableStringAdapter.toJson(writer, value_.transcription)
    writer.name("isRead")
    booleanAdapter.toJson(writer, value_.isRead)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }

  /**
   * The capacity 31 equals the length of the resulting string.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Voicemail").append(')') }
}
