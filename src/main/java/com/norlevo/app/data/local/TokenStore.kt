/*
 * Keeps an access token and a session JSON string in one Preferences DataStore, exposes each as a
 * Flow, and writes or wipes both together.
 */
package com.norlevo.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Kept top-level so the process holds a single DataStore for this file.
 */
private val Context.tokenDataStore by preferencesDataStore(name = "norlevo_auth")

@Singleton
class TokenStore @Inject constructor(@ApplicationContext private val context: Context) {

    private val keyToken = stringPreferencesKey("access_token")
    private val keyUserJson = stringPreferencesKey("session_json")

    // Emits null until a session is saved, and again after clear.
    val tokenFlow: Flow<String?> = context.tokenDataStore.data.map { it[keyToken] }
    val sessionJsonFlow: Flow<String?> = context.tokenDataStore.data.map { it[keyUserJson] }

    // Takes only the current stored value and stops collecting.
    suspend fun getToken(): String? = tokenFlow.first()

    suspend fun saveSession(token: String, sessionJson: String) {
        // One edit writes both keys atomically, so readers never see a token without its session.
        context.tokenDataStore.edit {
            it[keyToken] = token
            it[keyUserJson] = sessionJson
        }
    }

    suspend fun clear() {
        context.tokenDataStore.edit { it.clear() }
    }
}
