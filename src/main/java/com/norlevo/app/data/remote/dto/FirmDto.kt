package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * id and name are required; slug may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class FirmDto(
    val id: String,
    val name: String,
    val slug: String? = null,
)
