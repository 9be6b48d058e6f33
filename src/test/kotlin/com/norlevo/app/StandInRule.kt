package com.norlevo.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.di.AppModule
import com.norlevo.app.domain.model.UserSession
import com.norlevo.stubs.StandInApi
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource

/**
 * Starts the stand-in API, points the app's base-URL setting at it and sets the stored session
 * (signed in as the seeded user, or signed out). Test WorkManager runs work synchronously through
 * the app's own HiltWorkerFactory.
 */
class StandInRule(private val signedIn: Boolean = true) : ExternalResource() {
    val api = StandInApi()
    val app: NorleVoApp get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        System.setProperty("norlevo.api.baseUrl", api.start())
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app,
            Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build(),
        )
        val session = UserSession(api.accessToken, "user-1", "demo@example.com", "Alex", "Mamba", "firm-1", "Demo Law Chambers")
        runBlocking {
            val store = TokenStore(app)
            store.clear()
            if (signedIn) store.saveSession(api.accessToken, AppModule.provideMoshi().adapter(UserSession::class.java).toJson(session))
        }
    }

    override fun after() = api.shutdown()
}

/** Waits (network calls run off the main thread) until [text] is on screen. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) {
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
}

/** Taps the bottom-bar tab labelled [label] once it shows. */
fun AndroidComposeTestRule<*, *>.openTab(label: String) {
    waitForText(label)
    onNode(hasText(label) and isSelectable()).performClick()
}

/** Every text on screen in tree order, so a label and its value can be checked as neighbours. */
fun AndroidComposeTestRule<*, *>.texts(): List<String> = onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
    .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

fun AndroidComposeTestRule<*, *>.assertShown(vararg inOrder: String) {
    val shown = texts()
    assertTrue("expected $inOrder in order in $shown", Collections.indexOfSubList(shown, inOrder.toList()) >= 0)
}
