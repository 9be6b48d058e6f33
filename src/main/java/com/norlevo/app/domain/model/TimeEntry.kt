/*
 * Records a time entry keyed by local id, with its duration in minutes and billable and synced
 * flags.
 */
package com.norlevo.app.domain.model

data class TimeEntry(
    val localId: String,
    val caseId: String?,
    val description: String,
    val durationMinutes: Int,
    val billable: Boolean,
    val startedAt: String?,
    val synced: Boolean
)
