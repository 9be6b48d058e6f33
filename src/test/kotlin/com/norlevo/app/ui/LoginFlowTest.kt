/*
 * Signs in through MainActivity's Compose screen, then checks what appears next and what was sent,
 * reading the requests that standIn.api recorded. The signed-out rule has order 0 and the compose
 * rule order 1, so the first wraps the second and is applied before the activity launches.
 */
package com.norlevo.app.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.MainActivity
import com.norlevo.app.StandInRule
import com.norlevo.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginFlowTest {
    @get:Rule(order = 0) val standIn = StandInRule(signedIn = false)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun signIn(password: String) {
        compose.onNodeWithText("Email").performTextInput("demo@example.com")
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Sign in").performClick()
    }

    @Test fun loginOpensHomeAndSendsCredentials() {
        signIn("demo1234")
        compose.waitForText("Open cases")
        // first throws if no auth/login request was recorded, so the test fails there before the
        // method and body are checked.
        val call = standIn.api.requests.first { it.path == "auth/login" }
        assertEquals("POST", call.method)
        assert(call.body.contains("\"email\":\"demo@example.com\""))
    }

    @Test fun wrongPasswordShowsErrorAndStaysOnLogin() {
        signIn("nope")
        // The error only has to contain 401 somewhere in its text, and Sign in still being present
        // shows the screen did not move on.
        compose.waitForText("401", substring = true)
        compose.onNodeWithText("Sign in").assertExists()
    }
}
