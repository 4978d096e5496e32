/*
 * Reads and writes SmsMobileForwardingRequest as a JSON object with keys mobileNumber and enabled.
 * fromJson scans keys through the options table and records in a bit mask which defaulted
 * parameters were seen. It then calls either the plain constructor or Kotlin's default-argument
 * constructor, which is found by reflection and cached in constructorRef. toJson always writes
 * both keys in a fixed order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SmsMobileForwardingRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SmsMobileForwardingRequest>() {
  /**
   * selectName returns the index of a matching key here: 0 for mobileNumber, 1 for enabled, or -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mobileNumber", "enabled")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "mobileNumber")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "enabled")

  @Volatile
  private var constructorRef: Constructor<SmsMobileForwardingRequest>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SmsMobileForwardingRequest").append(')') }

  override fun fromJson(reader: JsonReader): SmsMobileForwardingRequest {
    var mobileNumber: String? = null
    var enabled: Boolean? = null
    // All bits start set. Clearing bit 0 marks mobileNumber as given, even as an explicit null, so
    // it will not be replaced by its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mobileNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled",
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
    // Example: {"enabled":true} leaves mask0 at -1, so this check fails and the reflective
    // constructor fills in the default mobileNumber.
    if (mask0 == 0xfffffffe.toInt()) {
      return SmsMobileForwardingRequest(
        mobileNumber = mobileNumber,
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
      )
    } else {
      val localConstructor = constructorRef
          ?: SmsMobileForwardingRequest::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              constructorRef = it}
      return localConstructor.newInstance(
        mobileNumber,
        enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SmsMobileForwardingRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobileNumber")
    nullableStringAdapter.toJson(writer, value_.mobileNumber)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }
}
