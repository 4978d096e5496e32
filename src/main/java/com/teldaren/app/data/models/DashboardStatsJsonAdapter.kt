/*
 * Converts DashboardStats to and from a JSON object of three integer counters. fromJson accepts
 * the keys in any order, skips unknown ones and rejects a JSON null for any counter. It tracks the
 * keys it has seen in mask0 and uses the reflective defaults constructor when any key is absent.
 * toJson writes all three counters.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DashboardStatsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DashboardStats>() {
  private val options: JsonReader.Options = JsonReader.Options.of("callsToday", "unreadMessages",
      "unreadVoicemails")

  /**
   * One Int adapter is shared by all three counters, for both reading and writing.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "callsToday")

  @Volatile
  private var constructorRef: Constructor<DashboardStats>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DashboardStats").append(')') }

  override fun fromJson(reader: JsonReader): DashboardStats {
    // The locals start at 0, but the mask still governs absent keys: when a bit stays set, the
    // reflective path applies the declared default instead of the value passed.
    var callsToday: Int? = 0
    var unreadMessages: Int? = 0
    var unreadVoicemails: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          callsToday = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callsToday",
              "callsToday", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          unreadMessages = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("unreadMessages", "unreadMessages", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          unreadVoicemails = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("unreadVoicemails", "unreadVoicemails", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only three bits are tracked, so clearing bits 0 to 2 of -1 gives 0xfffffff8 when every key
    // is present. For example, a missing unreadVoicemails leaves 0xfffffffc, which takes the
    // reflective path.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DashboardStats(
          callsToday = callsToday!!,
          unreadMessages = unreadMessages!!,
          unreadVoicemails = unreadVoicemails!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DashboardStats> = this.constructorRef ?:
          DashboardStats::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The lookup signature adds a fourth primitive int for the mask and a marker parameter,
      // which receives null.
      return localConstructor.newInstance(callsToday, unreadMessages, unreadVoicemails, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DashboardStats?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("callsToday")
    intAdapter.toJson(writer, value_.callsToday)
    writer.name("unreadMessages")
    intAdapter.toJson(writer, value_.unreadMessages)
    writer.name("unreadVoicemails")
    intAdapter.toJson(writer, value_.unreadVoicemails)
    writer.endObject()
  }
}
