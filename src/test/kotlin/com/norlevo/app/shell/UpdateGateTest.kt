package com.norlevo.app.shell

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.MainActivity
import com.norlevo.app.StandInRule
import com.norlevo.app.ui.update.AppUpdatePhase
import com.norlevo.app.ui.update.AppUpdateViewModel
import com.norlevo.app.waitForText
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/** What app/version reports before the activity starts (without it, the seeded installed version 5). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
private annotation class LatestRelease(val versionCode: Int, val mandatory: Boolean = false)

@RunWith(AndroidJUnit4::class)
class UpdateGateTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val release = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                description.getAnnotation(LatestRelease::class.java)?.let {
                    standIn.api.setLatestVersion(it.versionCode, mandatory = it.mandatory)
                }
                shadowOf(standIn.app.packageManager).setCanRequestPackageInstalls(true)
                base.evaluate()
            }
        }
    }
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * ViewModelProvider on the activity returns the same AppUpdateViewModel instance the screen
     * uses.
     */
    private fun gate() = ViewModelProvider(compose.activity)[AppUpdateViewModel::class.java]

    private fun downloads() = standIn.api.requests.filter { it.path.startsWith("app/download/") }

    @LatestRelease(6)
    @Test fun newerVersionDownloadsAndInstallOpensThePackageInstaller() {
        // The download starts by itself once a newer version is found. No tap is needed.
        compose.waitForText("Download complete", substring = true)
        compose.onNodeWithText("Version 1.0.6 is available", substring = true).assertExists()
        compose.onNodeWithText("Release 1.0.6").assertExists()
        assertEquals(listOf("app/download/app-6.apk"), downloads().map { it.path })
        assertEquals(64 * 1024L, gate().ui.value.downloadedApk!!.length())

        compose.onNodeWithText("Install").performClick()
        // Drains every started activity, then picks the single ACTION_VIEW intent among them.
        val started = generateSequence { shadowOf(standIn.app).nextStartedActivity }.toList()
        val install = started.single { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is shared through the app's FileProvider with read permission, not as a plain
        // file path.
        assertEquals("com.norlevo.app.fileprovider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // An optional update can be put off.
        compose.onNodeWithText("Later").performClick()
        compose.onNodeWithText("Update available").assertDoesNotExist()
    }

    @LatestRelease(6, mandatory = true)
    @Test fun mandatoryUpdateCannotBeDismissed() {
        compose.waitForText("Download complete", substring = true)
        compose.onNodeWithText("Later").assertDoesNotExist()
        // Dismiss is called on the view model directly, since there is no Later button to tap. The
        // gate stays visible.
        gate().dismiss()
        compose.waitForIdle()
        compose.onNodeWithText("Update available").assertExists()
        assertTrue(gate().ui.value.visible)
    }

    @Test fun noNewerVersionShowsNothingAndAFailedDownloadRecoversOnRetryWithProgress() {
        val vm = gate()
        // Waits until the startup check has been sent and settled in Idle, so the later check
        // doesn't overlap it.
        compose.waitUntil(10_000) { standIn.api.requests.any { it.path == "app/version" } && vm.ui.value.phase == AppUpdatePhase.Idle }
        compose.onNodeWithText("Update available").assertDoesNotExist()
        assertFalse(vm.ui.value.updateAvailable)
        assertTrue(downloads().isEmpty())

        // A directory where the APK should be written makes the download fail.
        val blocker = File(standIn.app.cacheDir, "updates/app-7.apk").apply { mkdirs() }
        standIn.api.setLatestVersion(7)
        vm.checkForUpdate()
        compose.waitForText("Retry")
        assertEquals(AppUpdatePhase.Error, vm.ui.value.phase)
        compose.onNodeWithText("Install").assertDoesNotExist()

        blocker.delete()
        val progress = CopyOnWriteArrayList<Float>()
        // Unconfined lets the collector record each Downloading state as it is emitted during the
        // retry.
        val watcher = CoroutineScope(Dispatchers.Unconfined).launch {
            vm.ui.collect { if (it.phase == AppUpdatePhase.Downloading) progress += it.downloadProgress }
        }
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("Download complete", substring = true)
        watcher.cancel()
        // One failed and one retried download request.
        assertEquals(2, downloads().size)
        // At least one partial value was seen, and every value is between 0 and 1.
        assertTrue("progress $progress", progress.any { it > 0f && it < 1f } && progress.all { it in 0f..1f })
        // Progress never went backwards.
        assertEquals(progress.sorted(), progress.toList())
        compose.onNodeWithText("Install").assertExists()
    }
}
