/*
 * Converts VoicemailSettingsRequest to and from a JSON object holding one boolean under the key
 * enabled, skipping any other keys on read.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoicemailSettingsRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VoicemailSettingsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  override fun fromJson(reader: JsonReader): VoicemailSettingsRequest {
    // It stays null until the key is read, which lets the end of fromJson tell an absent key from
    // a present one.
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, and a non-boolean value fails inside the boolean
        // adapter.
        0 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
            "enabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VoicemailSettingsRequest(
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
    )
  }

  /**
   * A null value throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: VoicemailSettingsRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }

  /**
   * The capacity 46 is exactly the length of the string built.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VoicemailSettingsRequest").append(')') }
}
