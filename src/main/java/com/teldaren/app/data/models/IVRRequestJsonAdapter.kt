/*
 * Maps IVRRequest to and from a JSON object with keys enabled and greeting. Both keys are
 * required. fromJson fails on an explicit null as soon as the value is read, and on a missing key
 * only after the whole object is consumed. Unknown keys are skipped.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IVRRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IVRRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "greeting")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "greeting")

  /**
   * 32 is 21 prefix characters, 10 for the type name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("IVRRequest").append(')') }

  override fun fromJson(reader: JsonReader): IVRRequest {
    var enabled: Boolean? = null
    var greeting: String? = null
    reader.beginObject()
    // A repeated key overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // enabled
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
              "enabled", reader)
        }
        1 -> {
          // greeting
          greeting = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("greeting",
              "greeting", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There are no defaults, so nothing is tracked per key; these null checks are the only way an
    // absent key is detected.
    return IVRRequest(
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
        greeting = greeting ?: throw Util.missingProperty("greeting", "greeting", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: IVRRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("greeting")
    stringAdapter.toJson(writer, value_.greeting)
    writer.endObject()
  }
}
