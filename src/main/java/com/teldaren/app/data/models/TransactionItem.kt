/*
 * One transaction with string id, type, status and createdAt, an Int amountCents and a nullable
 * description.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionItem(
  val id: String,
  val type: String,
  @Json(name = "amountCents") val amountCents: Int,
  val status: String,
  val description: String?,
  @Json(name = "createdAt") val createdAt: String,
)
