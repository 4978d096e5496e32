/*
 * Converts BlockNumberRequest to and from a JSON object with a required phoneNumber and an
 * optional reason. fromJson reads both into locals and clears a mask bit when reason is seen. The
 * direct constructor is used only if reason was present; otherwise a reflectively found defaults
 * constructor, cached after the first lookup, supplies reason's default.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BlockNumberRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BlockNumberRequest>() {
  /**
   * Indexes 0 and 1 from selectName map to phoneNumber and reason in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "reason")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "reason")

  @Volatile
  private var constructorRef: Constructor<BlockNumberRequest>? = null

  /**
   * 40 is the exact length: 21 for the prefix, 18 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BlockNumberRequest").append(')') }

  override fun fromJson(reader: JsonReader): BlockNumberRequest {
    var phoneNumber: String? = null
    var reason: String? = null
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails here, and an absent key fails after the loop as a missing
          // property.
          phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
              "phoneNumber", reader)
        }
        1 -> {
          reason = nullableStringAdapter.fromJson(reader)

          // Clears bit 1 for reason, even if the JSON value was null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with reason present the mask is -1 without bit 1, 0xfffffffd, so the direct call is
    // taken.
    if (mask0 == 0xfffffffd.toInt()) {
      return BlockNumberRequest(
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
        reason = reason
      )
    }
    // The signature is two strings, the int mask and the marker type.
    val localConstructor: Constructor<BlockNumberRequest> = this.constructorRef ?:
        BlockNumberRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
      reason,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: BlockNumberRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("reason")
    nullableStringAdapter.toJson(writer, value_.reason)
    writer.endObject()
  }
}
