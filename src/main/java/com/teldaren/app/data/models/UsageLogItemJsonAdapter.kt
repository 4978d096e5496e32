/*
 * Converts between JSON objects and UsageLogItem values with Moshi, reading seven named keys
 * through type-specific delegate adapters obtained once from the Moshi instance. fromJson gathers
 * each key into a nullable local and throws at once on explicit nulls for required fields. It also
 * records in a bit mask whether balanceBefore and balanceAfter appeared. When both appeared it
 * calls the constructor directly; otherwise it uses Kotlin's synthetic defaults constructor,
 * caches it, and passes the mask so the missing ones take their declared defaults.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier")
public class UsageLogItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UsageLogItem>() {
  /**
   * selectName returns a key's index in this list, so the when branches 0 to 6 in fromJson must
   * keep the same order or values land in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "description",
      "totalCents", "balanceBefore", "balanceAfter", "createdAt")

  /**
   * One non-null String adapter serves id, type and createdAt; fromJson turns a null result from
   * it into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "totalCents")

  /**
   * The boxed Integer type lets JSON null come through as null for the two balance fields, unlike
   * intAdapter used for totalCents.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "balanceBefore")

  /**
   * Volatile makes a constructor looked up on one thread visible to others; two threads racing
   * only repeat the lookup and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<UsageLogItem>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UsageLogItem").append(')') }

  public override fun fromJson(reader: JsonReader): UsageLogItem {
    var id: String? = null
    var type: String? = null
    var description: String? = null
    var totalCents: Int? = null
    var balanceBefore: Int? = null
    var balanceAfter: Int? = null
    var createdAt: String? = null
    // All bits start set, meaning use the default; a branch clears its bit whenever its key
    // appears, even when the value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("type", "type", reader)
        // Absent and null both leave description null, and it has no mask bit, so it is passed to
        // the constructor as is.
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> totalCents = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("totalCents", "totalCents", reader)
        4 -> {
          balanceBefore = nullableIntAdapter.fromJson(reader)
          // $mask is marked inv because that's how the mask bits are used by the constructor. However,
          // when we write constants below we are writing them as positive numbers. An unset value
          // means that the default value should be used, and a set value means use the given value.
          // So if something is *not* unset, it must be unset in the default mask, or it will always be
          // used.
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          balanceAfter = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> createdAt = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so the loop resumes at
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -49 is -1 with bits 0x10 and 0x20 cleared, so both balance keys were read; with only
    // balanceBefore present the mask is -17 and the reflective branch runs.
    if (mask0 == -49) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return UsageLogItem(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          description = description,
          totalCents = totalCents ?: throw Util.missingProperty("totalCents", "totalCents", reader),
          balanceBefore = balanceBefore,
          balanceAfter = balanceAfter,
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UsageLogItem> = this.constructorRef ?:
          UsageLogItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required fields are checked only after the whole object is consumed, so a missing key
      // throws missingProperty carrying the reader's path.
      val requiredId = id ?: throw Util.missingProperty("id", "id", reader)
      val requiredType = type ?: throw Util.missingProperty("type", "type", reader)
      val requiredTotalCents = totalCents ?: throw Util.missingProperty("totalCents", "totalCents", reader)
      val requiredCreatedAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
      // Mask bits still set tell the synthetic constructor to use defaults for those parameters;
      // the trailing null fills its marker parameter.
      return localConstructor.newInstance(
          requiredId,
          requiredType,
          description,
          requiredTotalCents,
          balanceBefore,
          balanceAfter,
          requiredCreatedAt,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UsageLogItem?) {
    if (value_ == null) {
      // A null value is rejected rather than written as JSON null; callers needing that must use
      // the nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven keys are written in fixed order every time, so optional fields appear in the
    // output even when they are null.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("totalCents")
    intAdapter.toJson(writer, value_.totalCents)
    writer.name("balanceBefore")
    nullableIntAdapter.toJson(writer, value_.balanceBefore)
    writer.name("balanceAfter")
    nullableIntAdapter.toJson(writer, value_.balanceAfter)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
