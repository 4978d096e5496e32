/*
 * Reads and writes IAPVerifyResponse as a JSON object with keys credited, balanceCents and
 * balanceFormatted. fromJson clears one bit of mask0 for each key it sees. It then calls the plain
 * constructor when all three keys were present, or else calls the defaults-aware constructor
 * through reflection so that absent keys take the class defaults. toJson writes all three keys in
 * a fixed order, using the same per-type adapters that were obtained once from the Moshi instance.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IAPVerifyResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IAPVerifyResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("credited", "balanceCents",
      "balanceFormatted")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "credited")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "balanceFormatted")

  /**
   * Cached the first time the reflective path runs; threads that race here at worst look it up
   * twice and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<IAPVerifyResponse>? = null

  /**
   * 39 is 21 prefix characters, 17 for the type name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("IAPVerifyResponse").append(')') }

  override fun fromJson(reader: JsonReader): IAPVerifyResponse {
    var credited: Int? = null
    var balanceCents: Int? = null
    var balanceFormatted: String? = null
    // All bits start set, and a key clears its bit even when its value is JSON null, so an
    // explicit null is kept rather than replaced by a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // credited
          credited = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // balanceCents
          balanceCents = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // balanceFormatted
          balanceFormatted = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared. With only credited present, mask0 is
    // 0xfffffffe, so bits 1 and 2 stay set and the constructor below substitutes defaults for
    // balanceCents and balanceFormatted.
    return if (mask0 == 0xfffffff8.toInt()) {
      IAPVerifyResponse(
        credited = credited,
        balanceCents = balanceCents,
        balanceFormatted = balanceFormatted
      )
    } else {
      val localConstructor: Constructor<IAPVerifyResponse> = this.constructorRef ?:
          IAPVerifyResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          credited,
          balanceCents,
          balanceFormatted,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: IAPVerifyResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("credited")
    nullableIntAdapter.toJson(writer, value_.credited)
    writer.name("balanceCents")
    nullableIntAdapter.toJson(writer, value_.balanceCents)
    writer.name("balanceFormatted")
    nullableStringAdapter.toJson(writer, value_.balanceFormatted)
    writer.endObject()
  }
}
