/*
 * Converts a locally stored time draft into a TimeEntry. synced is true only when the stored
 * status string is exactly "SYNCED".
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.local.entity.TimeDraftEntity
import com.norlevo.app.domain.model.TimeEntry

fun TimeDraftEntity.toDomain() = TimeEntry(
    localId = localId,
    caseId = caseId,
    description = description,
    durationMinutes = durationMinutes,
    billable = billable,
    startedAt = startedAt,
    synced = syncStatus == "SYNCED",
)
