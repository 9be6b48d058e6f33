/*
 * Holds one time entry as read from or written to JSON. Only id has no default, and the JSON key
 * minutes fills durationMinutes.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeEntryDto(
    val id: String,
    val caseId: String? = null,
    val description: String = "",
    val matter: String? = null,
    val attorney: String? = null,
    @Json(name = "minutes") val durationMinutes: Int = 0,
    val hours: Double? = null,
    val rateCents: Int? = null,
    val amountCents: Int? = null,
    val billable: Boolean = true,
    val billed: Boolean? = null,
    val entryDate: String? = null,
    val status: String? = null,
    val startedAt: String? = null,
)
