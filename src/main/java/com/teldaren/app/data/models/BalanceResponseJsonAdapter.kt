/*
 * Converts BalanceResponse to and from a JSON object with a required integer balanceCents and an
 * optional string balanceFormatted. fromJson reads both into locals and clears a mask bit when
 * balanceFormatted is seen. If that key was absent, it builds the object through a cached
 * reflective constructor so the default applies.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BalanceResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BalanceResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("balanceCents",
      "balanceFormatted")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "balanceCents")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "balanceFormatted")

  @Volatile
  private var constructorRef: Constructor<BalanceResponse>? = null

  /**
   * 37 is the exact length: 21 for the prefix, 15 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BalanceResponse").append(')') }

  override fun fromJson(reader: JsonReader): BalanceResponse {
    var balanceCents: Int? = null
    var balanceFormatted: String? = null
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null is rejected here because the Int property cannot hold it.
          balanceCents = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balanceCents",
              "balanceCents", reader)
        }
        1 -> {
          balanceFormatted = nullableStringAdapter.fromJson(reader)

          // Clears bit 1, marking balanceFormatted as supplied even when its JSON value is null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both keys present the mask is 0xfffffffd and the direct call is taken. With only
    // balanceCents the mask stays -1, so the default is used.
    if (mask0 == 0xfffffffd.toInt()) {
      return BalanceResponse(
        balanceCents = balanceCents ?: throw Util.missingProperty("balanceCents", "balanceCents",
            reader),
        balanceFormatted = balanceFormatted
      )
    }
    // Takes a primitive int, the string, the mask and the marker type, and is cached in the
    // volatile constructorRef after the first lookup.
    val localConstructor: Constructor<BalanceResponse> = this.constructorRef ?:
        BalanceResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      balanceCents ?: throw Util.missingProperty("balanceCents", "balanceCents", reader),
      balanceFormatted,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: BalanceResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("balanceCents")
    intAdapter.toJson(writer, value_.balanceCents)
    writer.name("balanceFormatted")
    nullableStringAdapter.toJson(writer, value_.balanceFormatted)
    writer.endObject()
  }
}
