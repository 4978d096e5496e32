/*
 * Converts DashboardData to and from JSON. fromJson reads the four keys in any order and skips
 * unknown ones. numbers, recentActivity and stats reject a JSON null, while balance accepts it.
 * The bit mask mask0 records which keys were seen. If all four were present, fromJson calls the
 * constructor directly; otherwise it calls the defaults constructor by reflection, so each absent
 * property takes its declared default. toJson writes all four keys.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DashboardDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DashboardData>() {
  /**
   * The option index fixes both the when branch and the mask bit: numbers is bit 0, recentActivity
   * bit 1, stats bit 2 and balance bit 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("numbers", "recentActivity",
      "stats", "balance")

  private val listOfPhoneNumberAdapter: JsonAdapter<List<PhoneNumber>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PhoneNumber::class.java),
      emptySet(), "numbers")

  private val listOfActivityItemAdapter: JsonAdapter<List<ActivityItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ActivityItem::class.java),
      emptySet(), "recentActivity")

  private val dashboardStatsAdapter: JsonAdapter<DashboardStats> =
      moshi.adapter(DashboardStats::class.java, emptySet(), "stats")

  private val nullableDashboardBalanceAdapter: JsonAdapter<DashboardBalance?> =
      moshi.adapter(DashboardBalance::class.java, emptySet(), "balance")

  @Volatile
  private var constructorRef: Constructor<DashboardData>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DashboardData").append(')') }

  override fun fromJson(reader: JsonReader): DashboardData {
    var numbers: List<PhoneNumber>? = null
    var recentActivity: List<ActivityItem>? = null
    var stats: DashboardStats? = null
    var balance: DashboardBalance? = null
    // mask0 starts with all bits set and each key seen clears its bit. A bit still set tells the
    // defaults constructor to use that property's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          numbers = listOfPhoneNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numbers",
              "numbers", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          recentActivity = listOfActivityItemAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("recentActivity", "recentActivity", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          stats = dashboardStatsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stats",
              "stats", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          balance = nullableDashboardBalanceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all four keys present, clearing bits 0 to 3 of -1 gives 0xfffffff0. If only balance is
    // missing, bit 3 stays set, the value is 0xfffffff8, and the reflective path gives balance its
    // null default.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DashboardData(
          numbers = numbers!!,
          recentActivity = recentActivity!!,
          stats = stats!!,
          balance = balance
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DashboardData> = this.constructorRef ?:
          DashboardData::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, DashboardStats::class.java, DashboardBalance::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the lookup signature: the four values, then the mask, then null for
      // the marker parameter. Unset values arrive as null and are replaced by their defaults.
      return localConstructor.newInstance(numbers, recentActivity, stats, balance, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DashboardData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("numbers")
    listOfPhoneNumberAdapter.toJson(writer, value_.numbers)
    writer.name("recentActivity")
    listOfActivityItemAdapter.toJson(writer, value_.recentActivity)
    writer.name("stats")
    dashboardStatsAdapter.toJson(writer, value_.stats)
    writer.name("balance")
    nullableDashboardBalanceAdapter.toJson(writer, value_.balance)
    writer.endObject()
  }
}
