/*
 * Converts AvailableNumber objects to and from JSON objects with six string fields, where only
 * phoneNumber must be present and non-null. fromJson reads each field into a local and records in
 * a bit mask which of state and type were seen. The mask decides whether the object is built by a
 * direct constructor call or by a cached reflective call to the constructor that fills in
 * defaults.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvailableNumberJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AvailableNumber>() {
  /**
   * Order matters: selectName returns an index into this list, and the branches in fromJson are
   * keyed on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "region",
      "state", "type", "monthlyCost", "upfrontCost")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  /**
   * Shared by all five optional fields, so a JSON null is accepted and kept as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "region")

  /**
   * Filled on the first use of the defaults path and reused after that; volatile so a reference
   * stored by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<AvailableNumber>? = null

  /**
   * Capacity 37 is the exact length: 21 for the prefix, 15 for the type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AvailableNumber").append(')') }

  override fun fromJson(reader: JsonReader): AvailableNumber {
    var phoneNumber: String? = null
    var region: String? = null
    var state: String? = null
    var type: String? = null
    var monthlyCost: String? = null
    var upfrontCost: String? = null
    // Every bit starts set, and a set bit tells the defaults constructor to use the default for
    // that parameter.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here, while an absent key fails later as a missing
          // property.
          phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
              "phoneNumber", reader)
        }
        1 -> {
          region = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          state = nullableStringAdapter.fromJson(reader)

          // Clears bit 2, the position of state among the parameters, so the value read here is
          // used even when it is null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          type = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          monthlyCost = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          upfrontCost = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when both state and type were read, since -1 with bits 2 and 3 cleared is
    // 0xfffffff3. State alone gives 0xfffffffb, which falls through to the reflective path.
    if (mask0 == 0xfffffff3.toInt()) {
      return AvailableNumber(
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
        region = region,
        state = state,
        type = type,
        monthlyCost = monthlyCost,
        upfrontCost = upfrontCost
      )
    }
    // Looks up the constructor taking six strings, the mask and the marker type.
    val localConstructor: Constructor<AvailableNumber> = this.constructorRef ?:
        AvailableNumber::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
      region,
      state,
      type,
      monthlyCost,
      upfrontCost,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AvailableNumber?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("region")
    nullableStringAdapter.toJson(writer, value_.region)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("monthlyCost")
    nullableStringAdapter.toJson(writer, value_.monthlyCost)
    writer.name("upfrontCost")
    nullableStringAdapter.toJson(writer, value_.upfrontCost)
    writer.endObject()
  }
}
