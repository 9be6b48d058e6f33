/*
 * Room database with one table of TimeDraftEntity rows, reached through timeDraftDao.
 */
package com.norlevo.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.norlevo.app.data.local.dao.TimeDraftDao
import com.norlevo.app.data.local.entity.TimeDraftEntity

/**
 * Changing the entity's schema requires raising this version and adding a migration.
 */
@Database(entities = [TimeDraftEntity::class], version = 1, exportSchema = false)
abstract class NorleVoDatabase : RoomDatabase() {
    abstract fun timeDraftDao(): TimeDraftDao
}
