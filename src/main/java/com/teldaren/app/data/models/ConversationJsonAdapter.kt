/*
 * Moshi adapter for Conversation that reads a JSON object into eight local variables and then
 * builds the data class in one of two ways. A bit mask records whether the two defaulted fields,
 * archived and unreadCount, appeared. If both did, the normal constructor is called. Otherwise the
 * Kotlin synthetic defaults constructor is looked up by reflection, cached, and given the mask so
 * it knows which defaults to apply. toJson writes all eight keys in declaration order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ConversationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Conversation>() {
  /**
   * Positions 0 to 7 are the case numbers in fromJson, and positions 6 and 7 also match the mask
   * bits cleared there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("remoteNumber", "phoneNumberId",
      "localNumber", "lastMessage", "lastDirection", "lastMessageAt", "archived",
      "unreadCount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "remoteNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lastMessage")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "archived")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "unreadCount")

  /**
   * Filled on the first decode that lacks a defaulted field; volatile so other threads see the
   * cached constructor, while concurrent first lookups just repeat the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<Conversation>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Conversation").append(')') }

  override fun fromJson(reader: JsonReader): Conversation {
    var remoteNumber: String? = null
    var phoneNumberId: String? = null
    var localNumber: String? = null
    var lastMessage: String? = null
    var lastDirection: String? = null
    var lastMessageAt: String? = null
    var archived: Boolean? = null
    var unreadCount: Int? = null
    // All bits set means every defaulted parameter takes its default; a bit is cleared once its
    // key is read.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The three numbers are non-null: an explicit null throws here, and absence is caught
        // after the loop.
        0 -> remoteNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remoteNumber", "remoteNumber", reader)
        1 -> phoneNumberId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumberId", "phoneNumberId", reader)
        2 -> localNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localNumber", "localNumber", reader)
        // These have no defaults, so a missing key and a JSON null both leave null.
        3 -> lastMessage = nullableStringAdapter.fromJson(reader)
        4 -> lastDirection = nullableStringAdapter.fromJson(reader)
        5 -> lastMessageAt = nullableStringAdapter.fromJson(reader)
        6 -> {
          archived = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 6, archived's parameter position, so -1 becomes 0xffffffbf. The bit is
          // cleared even when the value read is null, so an explicit null stays null.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          unreadCount = nullableIntAdapter.fromJson(reader)
          // Clears bit 7 for unreadCount, so a present null yields null rather than the default 0.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with both keys present, -1 with bits 6 and 7 cleared is 0xffffff3f. If only
    // archived came, mask0 is 0xffffffbf and the else branch fills unreadCount with 0.
    if (mask0 == 0xffffff3f.toInt()) {
      // All parameters with defaults are present.
      return Conversation(
          remoteNumber = remoteNumber ?: throw Util.missingProperty("remoteNumber", "remoteNumber", reader),
          phoneNumberId = phoneNumberId ?: throw Util.missingProperty("phoneNumberId", "phoneNumberId", reader),
          localNumber = localNumber ?: throw Util.missingProperty("localNumber", "localNumber", reader),
          lastMessage = lastMessage,
          lastDirection = lastDirection,
          lastMessageAt = lastMessageAt,
          archived = archived,
          unreadCount = unreadCount
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (several parameters have default values).
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Conversation> = this.constructorRef ?:
          Conversation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which parameters to replace with defaults; the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(remoteNumber ?: throw Util.missingProperty("remoteNumber",
          "remoteNumber", reader), phoneNumberId ?: throw
          Util.missingProperty("phoneNumberId", "phoneNumberId", reader), localNumber ?:
          throw Util.missingProperty("localNumber", "localNumber", reader), lastMessage,
          lastDirection, lastMessageAt, archived, unreadCount, mask0,
          null
      )
    }
  }

  /**
   * Whether the null-valued keys appear in the output depends on the writer's null serialization
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: Conversation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("remoteNumber")
    stringAdapter.toJson(writer, value_.remoteNumber)
    writer.name("phoneNumberId")
    stringAdapter.toJson(writer, value_.phoneNumberId)
    writer.name("localNumber")
    stringAdapter.toJson(writer, value_.localNumber)
    writer.name("lastMessage")
    nullableStringAdapter.toJson(writer, value_.lastMessage)
    writer.name("lastDirection")
    nullableStringAdapter.toJson(writer, value_.lastDirection)
    writer.name("lastMessageAt")
    nullableStringAdapter.toJson(writer, value_.lastMessageAt)
    writer.name("archived")
    nullableBooleanAdapter.toJson(writer, value_.archived)
    writer.name("unreadCount")
    nullableIntAdapter.toJson(writer, value_.unreadCount)
    writer.endObject()
  }
}
