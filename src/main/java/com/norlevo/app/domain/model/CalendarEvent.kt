package com.norlevo.app.domain.model

/**
 * Built positionally, so the parameter order is fixed. startsAt is ISO-8601 text and sorts as such.
 */
data class CalendarEvent(
    val id: String,
    val title: String,
    val startsAt: String,
    val endsAt: String?,
    val location: String?,
    val caseId: String?,
)
