/*
 * Converts VerifyIAPRequest objects to and from JSON objects with the keys platform, receipt and
 * productId, using one shared string adapter for all three. Reading stores each field in a local.
 * If platform was read, it builds the object with the plain constructor; otherwise it uses a
 * reflective defaults constructor, looked up once and cached. Writing emits the three keys in a
 * fixed order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyIAPRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifyIAPRequest>() {
  /**
   * The key order sets the indices that selectName returns in fromJson: 0 is platform, 1 is
   * receipt and 2 is productId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "receipt",
      "productId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platform")

  @Volatile
  private var constructorRef: Constructor<VerifyIAPRequest>? = null

  override fun fromJson(reader: JsonReader): VerifyIAPRequest {
    var platform: String? = null
    var receipt: String? = null
    var productId: String? = null
    // Bit 0 is cleared once "platform" (which has a default value) has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          platform = stringAdapter.fromJson(reader)
          if (platform == null) {
            // An explicit JSON null fails here, while an absent key falls back to the default.
            throw Util.unexpectedNull("platform", "platform", reader)
          }
          mask0 = mask0 and 1.inv()
        }
        1 -> receipt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receipt",
            "receipt", reader)
        2 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only bit 0 is tracked, so -1 and 1.inv() give 0xfffffffe exactly when platform was read,
    // which also guarantees the !! cannot fail.
    if (mask0 == 0xfffffffe.toInt()) {
      return VerifyIAPRequest(
        platform = platform!!,
        receipt = receipt ?: throw Util.missingProperty("receipt", "receipt", reader),
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader)
      )
    } else {
      // Fall back to the synthetic defaults constructor so missing fields take their defaults.
      val localConstructor = constructorRef ?:
          VerifyIAPRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The mask goes in unchanged. If platform is absent it stays -1, bit 0 is set, and the null
      // platform argument is replaced by its default. receipt and productId have no default and
      // must still be present.
      return localConstructor.newInstance(
        platform,
        receipt ?: throw Util.missingProperty("receipt", "receipt", reader),
        productId ?: throw Util.missingProperty("productId", "productId", reader),
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerifyIAPRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("receipt")
    stringAdapter.toJson(writer, value_.receipt)
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }

  /**
   * The capacity 38 is the exact length of the built string.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VerifyIAPRequest").append(')') }
}
