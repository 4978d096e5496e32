/*
 * Converts Contact objects to and from JSON with Moshi. fromJson reads each key into a local
 * variable and uses a bit mask to record which of id, email and notes appeared. After the object
 * closes it calls the plain constructor when all three were present, or else Kotlin's defaults
 * constructor with that mask, which is cached in constructorRef after one reflective lookup.
 * toJson writes all five keys in declaration order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class ContactJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Contact>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "phoneNumber",
      "email", "notes")

  /**
   * This adapter serves id, email and notes alike, and a JSON null from it is accepted and stored.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<Contact>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Contact").append(')') }

  override fun fromJson(reader: JsonReader): Contact {
    var id: String? = null
    var name: String? = null
    var phoneNumber: String? = null
    var email: String? = null
    var notes: String? = null
    // Starts with all bits set; bits 0, 3 and 4 are cleared for id, email and notes, matching
    // their positions among the constructor parameters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // Clears bit 0 (0x1) whenever id is present, even as null, which takes the direct
          // constructor path once the other two bits are cleared as well.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)

        2 -> phoneNumber = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)

        3 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          notes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe6 is -1 with bits 0, 3 and 4 (0x19) cleared. For example,
    // {"name":"A","phoneNumber":"1"} leaves mask0 at -1, so the reflective branch runs and id,
    // email and notes get their null defaults.
    if (mask0 == 0xffffffe6.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Contact(
          id = id,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
              reader),
          email = email,
          notes = notes
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Contact> = this.constructorRef ?:
          Contact::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the getDeclaredConstructor signature: five strings, then the
      // mask as a primitive int, then null for the marker parameter.
      return localConstructor.newInstance(
          id,
          name ?: throw Util.missingProperty("name", "name", reader),
          phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
          email,
          notes,
          mask0,
          null
      )
    }
  }

  /**
   * Keys are written in declaration order, and a null id, email or notes goes through the nullable
   * adapter rather than being skipped here.
   */
  override fun toJson(writer: JsonWriter, value_: Contact?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }
}
