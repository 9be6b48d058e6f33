/*
 * Only id is required. The JSON key case maps to caseRef, and every other field defaults to null.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageDto(
  val id: String,
  val subject: String? = null,
  val body: String? = null,
  val preview: String? = null,
  @Json(name = "case") val caseRef: NamedRef? = null,
  val updatedAt: String? = null,
  val createdAt: String? = null,
)
