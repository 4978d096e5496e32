/*
 * Moshi adapter that converts ConversationAction to and from a JSON object with two string keys.
 * fromJson reads keys in any order into locals, skips unknown ones, and builds the object only
 * after the JSON object closes. toJson writes both keys in a fixed order. Both fields are
 * required, so a null or missing value raises an error.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class ConversationActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConversationAction>() {
  /**
   * The position of each name here is the case number selectName returns in fromJson, so
   * reordering this list breaks the when mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("remoteNumber", "phoneNumberId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "remoteNumber")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ConversationAction").append(')') }

  override fun fromJson(reader: JsonReader): ConversationAction {
    var remoteNumber: String? = null
    var phoneNumberId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, and a repeated key overwrites the earlier value.
        0 -> remoteNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remoteNumber", "remoteNumber", reader)
        1 -> phoneNumberId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumberId", "phoneNumberId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing keys are detected only after the whole object is consumed; if both are absent,
    // remoteNumber is reported because it is checked first.
    reader.endObject()
    return ConversationAction(
        remoteNumber = remoteNumber ?: throw Util.missingProperty("remoteNumber", "remoteNumber", reader),
        phoneNumberId = phoneNumberId ?: throw Util.missingProperty("phoneNumberId", "phoneNumberId", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ConversationAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("remoteNumber")
    stringAdapter.toJson(writer, value_.remoteNumber)
    writer.name("phoneNumberId")
    stringAdapter.toJson(writer, value_.phoneNumberId)
    writer.endObject()
  }
}
