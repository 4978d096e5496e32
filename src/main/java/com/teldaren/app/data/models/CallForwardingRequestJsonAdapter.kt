/*
 * Converts CallForwardingRequest to and from a JSON object with the keys forwardingNumber and
 * enabled. fromJson reads the keys in any order, skips unknown ones, and tracks in a bit mask
 * whether forwardingNumber appeared. The enabled key must be present and non-null. Objects without
 * forwardingNumber are built through a reflective defaults constructor, which is cached on first
 * use.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CallForwardingRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CallForwardingRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forwardingNumber", "enabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "forwardingNumber")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  @Volatile
  private var constructorRef: Constructor<CallForwardingRequest>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CallForwardingRequest").append(')') }

  public override fun fromJson(reader: JsonReader): CallForwardingRequest? {
    var forwardingNumber: String? = null
    var enabled: Boolean? = null
    // Bit 0 stands for forwardingNumber, the only parameter with a default. A set bit makes the
    // defaults constructor use that default.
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
          forwardingNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null for enabled fails here with unexpectedNull, while a missing key
          // fails later with missingProperty.
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
              "enabled", reader)
        }
      }
    }
    reader.endObject()
    // Example: {"enabled":true} leaves the mask at -1, which differs from 0xfffffffe. The else
    // branch then passes mask -1, so forwardingNumber falls back to its null default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with reflection-readable defaults are present.
      return CallForwardingRequest(
        forwardingNumber = forwardingNumber,
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<CallForwardingRequest> = this.constructorRef ?:
          CallForwardingRequest::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that is part of the looked-up signature.
      return localConstructor.newInstance(
          forwardingNumber,
          enabled ?: throw Util.missingProperty("enabled", "enabled", reader), mask0,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CallForwardingRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forwardingNumber")
    nullableStringAdapter.toJson(writer, value_.forwardingNumber)
    writer.name("enabled")
    // Unlike forwardingNumber, enabled is a primitive boolean and always has a value to write.
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }
}
