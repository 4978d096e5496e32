package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier")
public class UserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<User>() {
  /**
   * Indices must match the when branches in fromJson. Any name not listed selects -1 and is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "displayName",
      "phone", "avatarUrl", "autoRenewNumbers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  /**
   * Uses boxed Boolean so that a JSON null decodes to null rather than failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "autoRenewNumbers")

  @Volatile
  private var constructorRef: Constructor<User>? = null

  /**
   * 26 is the exact length of the resulting string.
   */
  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')') }

  public override fun fromJson(reader: JsonReader): User {
    var id: String? = null
    var email: String? = null
    var displayName: String? = null
    var phone: String? = null
    var avatarUrl: String? = null
    var autoRenewNumbers: Boolean? = null
    // Bits 0x08, 0x10 and 0x20 track phone, avatarUrl and autoRenewNumbers. A cleared bit means
    // the JSON supplied that value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        // No mask bit here: displayName has no default, so an absent value and a JSON null both
        // yield null.
        2 -> displayName = nullableStringAdapter.fromJson(reader)
        3 -> {
          phone = nullableStringAdapter.fromJson(reader)
          // $mask is marked inv because that's how the mask bits are used by the constructor. However,
          // when we write constants below we are writing them as positive numbers. An unset value
          // means that the default value should be used, and a set value means use the given value.
          // So if something is *not* unset, it must be unset in the default mask, or it will always be
          // used.
          mask0 = mask0 and 0x08.inv()
        }
        4 -> {
          avatarUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          autoRenewNumbers = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -57 is -1 with 0x08, 0x10 and 0x20 (56) cleared, so all three defaulted fields were present.
    if (mask0 == -57) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return User(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          email = email ?: throw Util.missingProperty("email", "email", reader),
          displayName = displayName,
          phone = phone,
          avatarUrl = avatarUrl,
          autoRenewNumbers = autoRenewNumbers
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<User> = this.constructorRef ?:
          User::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Only id and email are required. A missing one throws missingProperty before the instance
      // is built.
      val requiredId = id ?: throw Util.missingProperty("id", "id", reader)
      val requiredEmail = email ?: throw Util.missingProperty("email", "email", reader)
      // The mask tells the synthetic constructor which defaulted fields to fill with their
      // defaults. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          requiredId,
          requiredEmail,
          displayName,
          phone,
          avatarUrl,
          autoRenewNumbers,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null User; wrapping this adapter with nullSafe() allows null.
   */
  public override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("autoRenewNumbers")
    nullableBooleanAdapter.toJson(writer, value_.autoRenewNumbers)
    writer.endObject()
  }
}
