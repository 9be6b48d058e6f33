package com.norlevo.app.data.local

import androidx.room.RoomDatabase
import com.norlevo.app.data.local.dao.TimeDraftDao

/**
 * Abstract so Room supplies the implementation; DAOs come only from these accessors.
 */
abstract class NorleVoDatabase : RoomDatabase() {
    abstract fun timeDraftDao(): TimeDraftDao
}
