/*
 * Support request with an optional subject defaulting to null and a required message.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportMessageRequest(
  val subject: String? = null,
  val message: String,
)
