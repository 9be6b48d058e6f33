/*
 * Checks each screen in two ways: it waits for one known text, then asserts the other texts,
 * vertical positions or switch states, and finally confirms through standIn.api that the matching
 * GET was made. The settings tests also read SettingsStore directly, outside the UI. After a click
 * they poll with waitOnIdle until the stored value changes, because the write is not finished when
 * the click returns. The Robolectric qualifiers set a tall 400 by 1200 dp screen.
 */
package com.norlevo.app.work

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.MainActivity
import com.norlevo.app.StandInRule
import com.norlevo.app.data.local.SettingsStore
import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.di.AppModule
import com.norlevo.app.domain.model.NotificationPrefs
import com.norlevo.app.domain.model.UserSession
import com.norlevo.app.openTab
import com.norlevo.app.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Calendar, communications, leads and settings, each reached the way a person would. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class BrowseScreensTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Waiting for the entry before clicking stops the click from running before the More menu
     * shows it.
     */
    private fun more(entry: String) {
        compose.openTab("More")
        compose.waitForText(entry)
        compose.onNodeWithText(entry).performClick()
    }

    /**
     * Gives the top edge of the node in root coordinates, so a smaller value is higher on screen;
     * onNodeWithText fails if the text matches no node or more than one.
     */
    private fun top(text: String) = compose.onNodeWithText(text).getUnclippedBoundsInRoot().top

    /**
     * Passes only if at least one recorded GET has exactly this path, compared as a whole string.
     */
    private fun requested(path: String) = assertTrue(standIn.api.requests.any { it.method == "GET" && it.path == path })

    @Test fun calendarListsEventsInStartOrder() {
        compose.openTab("Calendar")
        compose.waitForText("Mediation session")
        // The server sends event-1 (in 3 days), event-2 (tomorrow), event-3 (in 8 days).
        assertTrue(top("Client consultation") < top("Pre-trial hearing"))
        assertTrue(top("Pre-trial hearing") < top("Mediation session"))
        compose.onNodeWithText("High Court, Mbabane").assertExists()
        requested("calendar/events")
    }

    @Test fun communicationsListsMessagesWithFallbacks() {
        compose.openTab("Comms")
        compose.waitForText("Summons served")
        compose.onNodeWithText("Dlamini v Metro Insurers").assertExists()
        // msg-3 has no subject and no preview: "Message" and its body stand in.
        compose.onNodeWithText("Message").assertExists()
        compose.onNodeWithText("Call me about the supply contract.").assertExists()
        requested("communications/messages")
    }

    @Test fun leadsShowNamesBuiltFromParts() {
        more("Leads")
        compose.waitForText("Sipho Nxumalo")
        compose.onNodeWithText("Lwazi Trading (Pty) Ltd").assertExists()
        compose.onNodeWithText("CONTACTED · Walk-in").assertExists()
        requested("leads")
    }

    @Test fun settingsProfileComesFromAuthMe() {
        // A stored session with other names: what the screen shows must come from auth/me.
        val cached = UserSession(standIn.api.accessToken, "user-1", "old@example.com", "Cached", "Name", "firm-1", "Old Firm")
        // The session is saved before Settings is opened, so it is already there on first load,
        // and it carries standIn.api.accessToken, so the auth/me call that the screen must rely on
        // is authorised.
        runBlocking {
            TokenStore(standIn.app).saveSession(cached.accessToken, AppModule.provideMoshi().adapter(UserSession::class.java).toJson(cached))
        }
        more("Settings")
        compose.waitForText("Alex Mamba")
        compose.onNodeWithText("demo@example.com").assertExists()
        compose.onNodeWithText("Demo Law Chambers").assertExists()
        requested("auth/me")
    }

    /**
     * Blocks the test thread for the first value SettingsStore emits, using a new SettingsStore on
     * the same application each time.
     */
    private fun stored() = runBlocking { SettingsStore(standIn.app).settings.first() }

    @Test fun biometricToggleIsPersisted() {
        more("Settings")
        compose.waitForText("Biometric unlock")
        // Before any click the stored flag is false.
        assertEquals(false, stored().biometricEnabled)
        // Switch order on screen: biometric, email, push, task reminders.
        compose.onAllNodes(isToggleable())[0].performClick()
        // waitOnIdle, defined in TimeTrackerTest.kt, retries until the stored flag turns true.
        compose.waitOnIdle { stored().biometricEnabled }
        compose.onAllNodes(isToggleable())[0].assertIsOn()
    }

    @Test fun notificationPrefsArePersistedKeepingUnchangedFlags() {
        more("Settings")
        compose.waitForText("Push notifications")
        // Tapping the third switch must leave NotificationPrefs(true, false, true), and tapping
        // the fourth then changes only the last flag, so each write keeps the flags it did not
        // touch.
        compose.onAllNodes(isToggleable())[2].performClick()
        compose.waitOnIdle { stored().notifications == NotificationPrefs(true, false, true) }
        compose.onAllNodes(isToggleable())[3].performClick()
        compose.waitOnIdle { stored().notifications == NotificationPrefs(true, false, false) }
        // The notification switches did not change the biometric flag.
        assertEquals(false, stored().biometricEnabled)
    }
}
