/*
 * Converts Message to and from JSON with Moshi. fromJson reads keys in any order into nullable
 * locals. It rejects an explicit null at once and an absent key only after the object closes, then
 * calls the primary constructor directly. No bitmask or reflective constructor is needed, because
 * no property has a default. toJson writes the nine names in declaration order, using a dedicated
 * adapter for the media URL list.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Message>() {
  /**
   * Index positions 0 to 8 must stay aligned with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "phoneNumberId", "direction",
      "fromNumber", "toNumber", "body", "mediaUrls", "status", "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Built from a parameterized List<String> type so that Moshi supplies an adapter reading each
   * element as a String.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "mediaUrls")

  /**
   * Capacity 29 equals the length of "GeneratedJsonAdapter(Message)".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Message").append(')')
  }

  override fun fromJson(reader: JsonReader): Message {
    var id: String? = null
    var phoneNumberId: String? = null
    var direction: String? = null
    var fromNumber: String? = null
    var toNumber: String? = null
    var body: String? = null
    var mediaUrls: List<String>? = null
    var status: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognized keys are skipped together with their values, so payloads carrying extra
          // fields still parse.
          reader.skipName()
          reader.skipValue()
        }
        // If a key repeats, the later value overwrites the earlier one; a JSON null for any field
        // throws unexpectedNull naming that field.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> phoneNumberId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumberId", "phoneNumberId", reader)
        2 -> direction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction", "direction", reader)
        3 -> fromNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromNumber", "fromNumber", reader)
        4 -> toNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toNumber", "toNumber", reader)
        5 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
        // The list itself may not be null, but an empty array is accepted as an empty list.
        6 -> mediaUrls = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaUrls", "mediaUrls", reader)
        7 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        8 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // When several keys are absent, the error names the first in argument order, so a body missing
    // both status and id reports id.
    return Message(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        phoneNumberId = phoneNumberId ?: throw Util.missingProperty("phoneNumberId", "phoneNumberId", reader),
        direction = direction ?: throw Util.missingProperty("direction", "direction", reader),
        fromNumber = fromNumber ?: throw Util.missingProperty("fromNumber", "fromNumber", reader),
        toNumber = toNumber ?: throw Util.missingProperty("toNumber", "toNumber", reader),
        body = body ?: throw Util.missingProperty("body", "body", reader),
        mediaUrls = mediaUrls ?: throw Util.missingProperty("mediaUrls", "mediaUrls", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Message?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order follows the constructor order, whatever order the keys arrived in when read.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("phoneNumberId")
    stringAdapter.toJson(writer, value_.phoneNumberId)
    writer.name("direction")
    stringAdapter.toJson(writer, value_.direction)
    writer.name("fromNumber")
    stringAdapter.toJson(writer, value_.fromNumber)
    writer.name("toNumber")
    stringAdapter.toJson(writer, value_.toNumber)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("mediaUrls")
    listOfStringAdapter.toJson(writer, value_.mediaUrls)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
