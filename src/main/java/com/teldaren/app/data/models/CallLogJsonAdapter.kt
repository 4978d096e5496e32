/*
 * Converts CallLog objects to and from JSON objects with Moshi, one property per key. fromJson
 * reads each key into a local variable and builds the object only after the closing brace.
 * Required strings must be present and non-null, and a bit mask records which of endedAt,
 * phoneNumberId and phoneNumber appeared. When all three appeared it calls the constructor
 * directly; otherwise it passes the mask to Kotlin's defaults constructor, which is found by
 * reflection once and cached in constructorRef. toJson writes every property back in the same
 * fixed order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class CallLogJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CallLog>() {
  /**
   * The position of each name in this list is the index selectName returns, so the branches in
   * fromJson must follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "direction", "fromNumber",
      "toNumber", "status", "durationSeconds", "startedAt", "endedAt", "phoneNumberId",
      "phoneNumber")

  /**
   * This adapter serves every required string property, not only id; fromJson turns any JSON null
   * it yields into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * durationSeconds keeps whatever this adapter returns, including null, and it is not tracked in
   * the mask, so a missing key simply leaves it null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "durationSeconds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "endedAt")

  private val nullableNestedPhoneNumberAdapter: JsonAdapter<NestedPhoneNumber?> =
      moshi.adapter(NestedPhoneNumber::class.java, emptySet(), "phoneNumber")

  @Volatile
  private var constructorRef: Constructor<CallLog>? = null

  /**
   * A capacity of 29 matches the result exactly: 21 characters of prefix, 7 for CallLog and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("CallLog").append(')') }

  override fun fromJson(reader: JsonReader): CallLog {
    var id: String? = null
    var direction: String? = null
    var fromNumber: String? = null
    var toNumber: String? = null
    var status: String? = null
    var durationSeconds: Int? = null
    var startedAt: String? = null
    var endedAt: String? = null
    var phoneNumberId: String? = null
    var phoneNumber: NestedPhoneNumber? = null
    // All 32 bits start set, and a set bit i tells the defaults constructor to use the default for
    // parameter i; only bits 7, 8 and 9 are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here at once, and a repeated key
        // overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> direction = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("direction", "direction", reader)

        2 -> fromNumber = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("fromNumber", "fromNumber", reader)

        3 -> toNumber = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("toNumber", "toNumber", reader)

        4 -> status = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("status", "status", reader)

        5 -> durationSeconds = nullableIntAdapter.fromJson(reader)
        6 -> startedAt = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("startedAt", "startedAt", reader)

        7 -> {
          endedAt = nullableStringAdapter.fromJson(reader)
          // Clears bit 7 (0x80), which is the position of endedAt among the constructor
          // parameters, even when the value read is null.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          phoneNumberId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          phoneNumber = nullableNestedPhoneNumberAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so skipName and skipValue drop both the
          // key and its whole value, nested or not.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc7f is -1 with bits 7, 8 and 9 (0x380) cleared, so this is true only when all three
    // optional keys appeared. For example, JSON with endedAt but no phoneNumberId or phoneNumber
    // gives 0xffffff7f, so the reflective branch runs.
    if (mask0 == 0xfffffc7f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CallLog(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          direction = direction ?: throw Util.missingProperty("direction", "direction", reader),
          fromNumber = fromNumber ?: throw Util.missingProperty("fromNumber", "fromNumber", reader),
          toNumber = toNumber ?: throw Util.missingProperty("toNumber", "toNumber", reader),
          status = status ?: throw Util.missingProperty("status", "status", reader),
          durationSeconds = durationSeconds,
          startedAt = startedAt ?: throw Util.missingProperty("startedAt", "startedAt", reader),
          endedAt = endedAt,
          phoneNumberId = phoneNumberId,
          phoneNumber = phoneNumber
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CallLog> = this.constructorRef
          ?: CallLog::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
              NestedPhoneNumber::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits 8 and 9 still set in the mask make the constructor use the defaults for those
      // parameters, and the final null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          direction ?: throw Util.missingProperty("direction", "direction", reader),
          fromNumber ?: throw Util.missingProperty("fromNumber", "fromNumber", reader),
          toNumber ?: throw Util.missingProperty("toNumber", "toNumber", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          durationSeconds,
          startedAt ?: throw Util.missingProperty("startedAt", "startedAt", reader),
          endedAt,
          phoneNumberId,
          phoneNumber,
          mask0,
          null
      )
    }
  }

  /**
   * Keys are written in the same order as options, and nullable properties go through the nullable
   * adapters, so their null values are passed on to the writer.
   */
  override fun toJson(writer: JsonWriter, value_: CallLog?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("direction")
    stringAdapter.toJson(writer, value_.direction)
    writer.name("fromNumber")
    stringAdapter.toJson(writer, value_.fromNumber)
    writer.name("toNumber")
    stringAdapter.toJson(writer, value_.toNumber)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("durationSeconds")
    nullableIntAdapter.toJson(writer, value_.durationSeconds)
    writer.name("startedAt")
    stringAdapter.toJson(writer, value_.startedAt)
    writer.name("endedAt")
    nullableStringAdapter.toJson(writer, value_.endedAt)
    writer.name("phoneNumberId")
    nullableStringAdapter.toJson(writer, value_.phoneNumberId)
    writer.name("phoneNumber")
    nullableNestedPhoneNumberAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }
}
