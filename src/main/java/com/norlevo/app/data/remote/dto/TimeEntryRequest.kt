/*
 * Request body for a time entry; durationMinutes maps to JSON "minutes", billable defaults to true
 * and rateCents defaults to 25000.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeEntryRequest(
    val caseId: String? = null,
    val description: String,
    @Json(name = "minutes") val durationMinutes: Int,
    val billable: Boolean = true,
    val rateCents: Int = 25000,
    val entryDate: String? = null,
    val startedAt: String? = null
)
