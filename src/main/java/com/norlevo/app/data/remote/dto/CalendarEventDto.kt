package com.norlevo.app.data.remote.dto

/**
 * startsAt is an ISO-8601 string. Parsed reflectively (no generated adapter).
 */
data class CalendarEventDto(
    val id: String,
    val title: String,
    val startsAt: String,
    val endsAt: String? = null,
    val location: String? = null,
    val caseId: String? = null,
)
