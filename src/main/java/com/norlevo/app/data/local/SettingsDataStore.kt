/*
 * Declares one Preferences DataStore file, norlevo_settings, as a Context extension property
 * visible within this module.
 */
package com.norlevo.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps a single instance per process for this file.
 */
internal val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "norlevo_settings",
)
