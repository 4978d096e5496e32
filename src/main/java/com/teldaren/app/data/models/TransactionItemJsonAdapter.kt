/*
 * Reads and writes TransactionItem as a six-key JSON object through Moshi. One stringAdapter
 * serves id, type, status and createdAt, intAdapter reads amountCents and nullableStringAdapter
 * reads description. fromJson collects values into nullable locals while scanning keys in any
 * order, then builds the item with the direct constructor, since no parameter has a default.
 * toJson writes all six keys in declaration order.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TransactionItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransactionItem>() {
  /**
   * The index order here fixes the when branches below: 0 id, 1 type, 2 amountCents, 3 status, 4
   * description, 5 createdAt.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "amountCents",
      "status", "description", "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "amountCents")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TransactionItem").append(')') }

  override fun fromJson(reader: JsonReader): TransactionItem {
    var id: String? = null
    var type: String? = null
    var amountCents: Int? = null
    var status: String? = null
    var description: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        2 -> {
          amountCents = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountCents",
              "amountCents", reader)
        }
        3 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        4 -> {
          // Unlike the other fields, description accepts a JSON null, and an absent key leaves it
          // null without error.
          description = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName consumed nothing for an unknown key, so skipName and skipValue together
          // advance past the whole pair.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in this order, so if both id and status are missing the
    // exception names id. Example: an object with id, type, amountCents 250, status and createdAt
    // but no description yields description = null.
    return TransactionItem(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      type = type ?: throw Util.missingProperty("type", "type", reader),
      amountCents = amountCents ?: throw Util.missingProperty("amountCents", "amountCents",
          reader),
      status = status ?: throw Util.missingProperty("status", "status", reader),
      description = description,
      createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: TransactionItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("amountCents")
    intAdapter.toJson(writer, value_.amountCents)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
