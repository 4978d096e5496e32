/*
 * Reads and writes ChangePasswordRequest as a JSON object with two required string keys. fromJson
 * collects both values while skipping unknown keys, and it constructs the request only after the
 * object closes; toJson writes both keys in order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class ChangePasswordRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChangePasswordRequest>() {
  /**
   * selectName returns index 0 or 1 from this list, and fromJson maps each index to its branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("oldPassword", "newPassword")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "oldPassword")

  /**
   * A capacity of 43 is the exact length: a 21-character prefix, 21 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ChangePasswordRequest").append(')') }

  override fun fromJson(reader: JsonReader): ChangePasswordRequest {
    var oldPassword: String? = null
    var newPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but null fails here immediately, while a missing key fails only
        // after endObject.
        0 -> oldPassword = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("oldPassword", "oldPassword", reader)

        1 -> newPassword = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("newPassword", "newPassword", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so both the name and its value must be
          // skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChangePasswordRequest(
        oldPassword = oldPassword ?: throw Util.missingProperty("oldPassword", "oldPassword",
            reader),
        newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword",
            reader)
    )}

  override fun toJson(writer: JsonWriter, value_: ChangePasswordRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("oldPassword")
    stringAdapter.toJson(writer, value_.oldPassword)
    writer.name("newPassword")
    stringAdapter.toJson(writer, value_.newPassword)
    writer.endObject()
  }
}
