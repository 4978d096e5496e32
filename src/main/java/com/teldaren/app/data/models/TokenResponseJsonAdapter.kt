/*
 * Maps TokenResponse to and from a JSON object with one required key, token; unknown keys are
 * skipped on read and a null value refuses to be written.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TokenResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TokenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * Capacity 35 matches the final string length exactly.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TokenResponse").append(')') }

  override fun fromJson(reader: JsonReader): TokenResponse {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull; a repeated token key keeps its last value.
        0 -> token = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("token", "token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no token key, such as {}, reaches this point with token still null and throws
    // missingProperty.
    return TokenResponse(token ?: throw Util.missingProperty("token", "token", reader))
  }

  override fun toJson(writer: JsonWriter, value_: TokenResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
