/*
 * Room access to the time_drafts table: screens observe every draft newest first, while the sync
 * worker reads pending and failed drafts oldest first and writes its results back by localId.
 */
package com.norlevo.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.norlevo.app.data.local.entity.TimeDraftEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TimeDraftDao {
    /**
     * REPLACE overwrites any row with the same localId, so saving a draft twice leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entry: TimeDraftEntity)

    @Update
    suspend fun update(entry: TimeDraftEntity)

    @Query("DELETE FROM time_drafts WHERE localId = :localId")
    suspend fun delete(localId: String)

    @Query("SELECT * FROM time_drafts ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<TimeDraftEntity>>

    @Query("SELECT * FROM time_drafts WHERE syncStatus = 'PENDING' OR syncStatus = 'FAILED' ORDER BY createdAt ASC")
    suspend fun pendingOrFailed(): List<TimeDraftEntity>

    @Query("SELECT * FROM time_drafts WHERE localId = :localId LIMIT 1")
    suspend fun getById(localId: String): TimeDraftEntity?
}
