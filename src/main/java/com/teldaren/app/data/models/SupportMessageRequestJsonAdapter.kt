/*
 * Converts SupportMessageRequest to and from a JSON object with keys subject and message. fromJson
 * tracks in mask0 whether subject was present, because only then can the normal constructor run.
 * Otherwise the default-argument constructor, looked up once and kept in constructorRef, supplies
 * subject's default.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SupportMessageRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SupportMessageRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subject", "message")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "subject")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  @Volatile
  private var constructorRef: Constructor<SupportMessageRequest>? = null

  /**
   * Capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SupportMessageRequest").append(')') }

  override fun fromJson(reader: JsonReader): SupportMessageRequest {
    var subject: String? = null
    var message: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subject = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // A JSON null for message fails here with unexpectedNull, while an absent key fails
          // later with missingProperty.
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      return SupportMessageRequest(
        subject = subject,
        message = message ?: throw Util.missingProperty("message", "message", reader),
      )
    } else {
      // The field is volatile but has no lock, so concurrent first calls may each look up the
      // constructor, and either equivalent result may be stored.
      val localConstructor = constructorRef ?:
          SupportMessageRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { constructorRef = it}
      // The trailing arguments are the mask, where a set bit 0 tells Kotlin to use subject's
      // default, and null for the marker parameter.
      return localConstructor.newInstance(
        subject,
        message ?: throw Util.missingProperty("message", "message", reader),
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SupportMessageRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subject")
    nullableStringAdapter.toJson(writer, value_.subject)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
