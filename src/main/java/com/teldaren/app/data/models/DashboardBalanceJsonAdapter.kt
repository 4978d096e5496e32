/*
 * Converts DashboardBalance to and from a JSON object with the keys cents and formatted. fromJson
 * reads the keys in any order and skips unknown ones. cents must be present and non-null, while
 * formatted may be absent or null. toJson writes both keys every time, in a fixed order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DashboardBalanceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DashboardBalance>() {
  /**
   * Each index here selects a when branch in fromJson: 0 is cents and 1 is formatted.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cents", "formatted")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cents")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "formatted")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DashboardBalance").append(')') }

  override fun fromJson(reader: JsonReader): DashboardBalance {
    var cents: Int? = null
    var formatted: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cents = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cents", "cents",
            reader)
        1 -> formatted = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No property has a default, so the constructor is called directly. A missing cents key is
    // only detected here, after the whole object has been read.
    return DashboardBalance(
        cents = cents ?: throw Util.missingProperty("cents", "cents", reader),
        formatted = formatted
    )
  }

  override fun toJson(writer: JsonWriter, value_: DashboardBalance?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cents")
    intAdapter.toJson(writer, value_.cents)
    writer.name("formatted")
    nullableStringAdapter.toJson(writer, value_.formatted)
    writer.endObject()
  }
}
