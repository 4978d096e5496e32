/*
 * Models one phone number record read from and written to JSON through Moshi, keeping the number,
 * its label, its cost and its forwarding, voicemail and do-not-disturb settings, with times kept
 * as unparsed strings.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNumber(
  val id : String,
  @Json(name = "phoneNumber")
  val phoneNumber : String,
  @Json(name = "friendlyName")
  val friendlyName : String?,
  @Json(name = "isActive")
  val isActive : Boolean?,
  @Json(name = "monthlyCostCents")
  val monthlyCostCents : Int?,
  @Json(name = "forwardCallsEnabled")
  val forwardCallsEnabled : Boolean? = null,
  @Json(name = "forwardSmsEnabled")
  val forwardSmsEnabled : Boolean? = null,
  @Json(name = "forwardSmsToMobile")
  val forwardSmsToMobile : Boolean? = null,
  @Json(name = "voicemailEnabled")
  val voicemailEnabled : Boolean? = null,
  @Json(name = "forwardingNumber")
  val forwardingNumber : String? = null,
  @Json(name = "forwardingEmail")
  val forwardingEmail : String? = null,
  @Json(name = "smsForwardingMobile")
  val smsForwardingMobile : String? = null,
  @Json(name = "dndEnabled")
  val dndEnabled : Boolean? = null,
  @Json(name = "expiresAt")
  val expiresAt : String? = null,
  @Json(name = "createdAt")
  val createdAt : String? = null,
)
