/*
 * Lead record for JSON: only id is required; status defaults to "NEW" and the other fields to
 * null.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeadDto(
    val id: String,
    val name: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val status: String = "NEW",
    val email: String? = null,
    val phone: String? = null,
    val source: String? = null
)
