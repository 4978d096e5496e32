/*
 * Converts LoginSession to and from JSON with Moshi, matching incoming keys by position in a
 * prebuilt options table. Reading collects each field into a local and records in a bitmask which
 * optional fields appeared. It then calls the primary constructor when all four appeared, or else
 * a reflective defaults constructor that fills in the absent ones. Writing emits all five names in
 * declaration order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginSessionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginSession>() {
  /**
   * The order here fixes the indices that selectName returns in fromJson, so the when branches
   * must match it.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "device", "ipAddress", "current", "lastActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "device")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "current")

  /**
   * Looked up lazily on the first read that lacks an optional field, then reused; volatile makes
   * the cached value visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<LoginSession>? = null

  /**
   * Capacity 34 is the exact length of "GeneratedJsonAdapter(LoginSession)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LoginSession").append(')')
  }

  override fun fromJson(reader: JsonReader): LoginSession {
    var id: String? = null
    var device: String? = null
    var ipAddress: String? = null
    var current: Boolean? = null
    var lastActive: String? = null
    // A cleared bit marks a property read from JSON; set bits fall back to constructor defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys outside the options table are consumed and ignored, so payloads with extra fields
          // still parse.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for id fails here, while an absent id fails only after the object ends.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          device = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ipAddress = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          current = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          lastActive = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with bits 1 to 4 cleared, which means all four optional keys were read; bit
    // 0, for id, never changes.
    if (mask0 == 0xffffffe1.toInt()) {
      return LoginSession(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          device = device,
          ipAddress = ipAddress,
          current = current,
          lastActive = lastActive
      )
    } else {
      val localConstructor: Constructor<LoginSession> = this.constructorRef ?:
          LoginSession::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Boolean::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The mask tells the synthetic constructor which parameters to default. For example, reading
      // only id and device leaves mask 0xfffffffd, so ipAddress, current and lastActive become
      // null. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          device,
          ipAddress,
          current,
          lastActive,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoginSession?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("device")
    nullableStringAdapter.toJson(writer, value_.device)
    writer.name("ipAddress")
    nullableStringAdapter.toJson(writer, value_.ipAddress)
    writer.name("current")
    nullableBooleanAdapter.toJson(writer, value_.current)
    writer.name("lastActive")
    nullableStringAdapter.toJson(writer, value_.lastActive)
    writer.endObject()
  }
}
