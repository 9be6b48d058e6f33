package com.norlevo.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A time entry recorded offline. syncStatus is "PENDING", "FAILED" or "SYNCED".
 */
@Entity(tableName = "time_drafts")
data class TimeDraftEntity(
    @PrimaryKey val localId: String,
    val caseId: String?,
    val description: String,
    val durationMinutes: Int,
    val billable: Boolean,
    val startedAt: String?,
    val createdAt: Long,
    val syncStatus: String,
    val remoteId: String? = null,
    val lastError: String? = null,
)
