/*
 * Builds SettingsRepositoryImpl by hand from AppModule's Moshi, Retrofit and API providers plus a
 * TokenStore, with no UI, and checks profile() when auth/me fails. With a stored session whose
 * token is refused, the profile is built from that session after one auth/me request. Once the
 * store is cleared, profile() returns a failure whose message is "Not signed in".
 */
package com.norlevo.app.work

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.StandInRule
import com.norlevo.app.data.local.SettingsStore
import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.data.repository.SettingsRepositoryImpl
import com.norlevo.app.di.AppModule
import com.norlevo.app.domain.model.UserProfile
import com.norlevo.app.domain.model.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsProfileFallbackTest {
    @get:Rule val standIn = StandInRule(signedIn = false)

    @Test fun profileFallsBackToStoredSessionWhenAuthMeFails() = runBlocking {
        val moshi = AppModule.provideMoshi()
        val tokens = TokenStore(standIn.app)
        val api = AppModule.provideApi(AppModule.provideRetrofit(standIn.app, tokens, moshi))
        val repo = SettingsRepositoryImpl(api, SettingsStore(standIn.app), tokens, moshi)

        // A stale token: auth/me answers 401 and the stored session fills the profile.
        val session = UserSession("stale-token", "user-9", "kept@example.com", "Kept", "Locally", "firm-9", "Cached Firm")
        tokens.saveSession(session.accessToken, moshi.adapter(UserSession::class.java).toJson(session))
        assertEquals(
            UserProfile("user-9", "kept@example.com", "Kept", "Locally", "Cached Firm"),
            repo.profile().getOrThrow(),
        )
        // Only one auth/me request was made, so the fallback was used without a retry.
        assertEquals(1, standIn.api.requests.count { it.path == "auth/me" })

        tokens.clear()
        // After clear() there is no session left to fall back on.
        assertEquals("Not signed in", repo.profile().exceptionOrNull()?.message)
    }
}
