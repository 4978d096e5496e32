/*
 * Converts IVRConfig to and from a JSON object with keys id, enabled and greeting. fromJson
 * records in mask0 which keys appeared and rejects an explicit null for enabled or greeting. It
 * builds the object directly when every key was present, or through the reflective defaults-aware
 * constructor otherwise, so missing keys get the data class defaults. toJson writes all three
 * keys.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IVRConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IVRConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "enabled", "greeting")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "greeting")

  @Volatile
  private var constructorRef: Constructor<IVRConfig>? = null

  /**
   * 31 is 21 prefix characters, 9 for the type name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("IVRConfig").append(')') }

  override fun fromJson(reader: JsonReader): IVRConfig {
    var id: String? = null
    // The reflective constructor reads this value only when enabled is absent, and then the set
    // bit 1 makes it use the declared default instead.
    var enabled: Boolean? = false
    var greeting: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // enabled
          enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
              "enabled", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // greeting
          greeting = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("greeting",
              "greeting", reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A full mask means every key was read, with enabled and greeting non-null, so the !! below
    // cannot fail. For {"enabled":true}, mask0 is 0xfffffffd, so bits 0 and 2 stay set: id becomes
    // null and greeting becomes the default prompt.
    return if (mask0 == 0xfffffff8.toInt()) {
      IVRConfig(
        id = id,
        enabled = enabled!!,
        greeting = greeting!!
      )
    } else {
      val localConstructor: Constructor<IVRConfig> = this.constructorRef ?:
          IVRConfig::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          id,
          enabled,
          greeting,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: IVRConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("greeting")
    stringAdapter.toJson(writer, value_.greeting)
    writer.endObject()
  }
}
