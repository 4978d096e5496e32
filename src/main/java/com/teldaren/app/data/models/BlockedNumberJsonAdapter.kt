/*
 * Converts BlockedNumber to and from a JSON object with the keys phoneNumber and reason. fromJson
 * reads the keys in any order, skips unknown ones, and records in a bit mask whether reason
 * appeared. It then calls the plain constructor, or a cached reflective constructor that fills in
 * defaults. toJson writes both keys in a fixed order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BlockedNumberJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BlockedNumber>() {
  /**
   * The order matters: selectName returns 0 for phoneNumber and 1 for reason, matching the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "reason")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "reason")

  @Volatile
  private var constructorRef: Constructor<BlockedNumber>? = null

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BlockedNumber").append(')') }

  public override fun fromJson(reader: JsonReader): BlockedNumber? {
    var phoneNumber: String? = null
    var reason: String? = null
    // Every bit starts set, and a set bit asks the defaults constructor to use that parameter's
    // default. Each present parameter that has a default clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
              "phoneNumber", reader)
        }
        1 -> {
          reason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // With reason present, -1 AND 0xfffffffd clears bit 1 and equals 0xfffffffd, so the direct
    // call runs. Without reason the mask stays -1 and the else branch runs.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with reflection-readable defaults are present.
      return BlockedNumber(
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
        reason = reason
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<BlockedNumber> = this.constructorRef ?:
          BlockedNumber::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader), reason,
          mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BlockedNumber?) {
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
