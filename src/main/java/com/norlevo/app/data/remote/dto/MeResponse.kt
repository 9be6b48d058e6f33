/*
 * Four required strings plus an optional firm that defaults to null when omitted.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeResponse(
  val id: String,
  val email: String,
  val firstName: String,
  val lastName: String,
  val firm: FirmDto? = null,
)
