package com.norlevo.app.shell

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.data.remote.NorleVoRawApi
import com.norlevo.app.data.remote.dto.FirmDto
import com.norlevo.app.data.remote.dto.LoginResponse
import com.norlevo.app.data.remote.dto.UserDto
import com.norlevo.app.data.repository.AuthRepositoryImpl
import com.norlevo.app.data.repository.ProceduralRepositoryImpl
import com.norlevo.app.data.update.AppUpdateInstaller
import com.norlevo.app.di.AppModule
import com.norlevo.app.domain.model.AppVersionInfo
import com.norlevo.app.domain.repository.AppUpdateRepository
import com.norlevo.app.ui.screens.procedural.CaseProceduralViewModel
import com.norlevo.app.ui.update.AppUpdatePhase
import com.norlevo.app.ui.update.AppUpdateViewModel
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Rules behind the shell jobs that need responses the stand-in never sends. */
@RunWith(AndroidJUnit4::class)
class ShellRulesTest {

    /** Loads case "c" from a raw API answering [timeline] and [nextAction] (null: the call fails). */
    private fun wizardShown(timeline: String, nextAction: String?): Boolean {
        // A null body stands for a failing call. The lookup misses, and since the path starts with
        // "cases/" it throws a 404. Paths outside cases/ answer "[]".
        val bodies = mapOf("cases/c/procedural/timeline" to timeline, "cases/c/procedural/next-action" to nextAction)
        val raw = object : NorleVoRawApi {
            override suspend fun get(path: String): ResponseBody =
                (bodies[path] ?: if (path.startsWith("cases/")) throw IOException("HTTP 404 $path") else "[]").toResponseBody()
            override suspend fun post(path: String, body: RequestBody): ResponseBody = "{}".toResponseBody()
        }
        // load starts work on the main looper, so idling it is needed before reading the UI state.
        val vm = CaseProceduralViewModel(ProceduralRepositoryImpl(raw))
        vm.load("c")
        shadowOf(Looper.getMainLooper()).idle()
        // Loading must have ended, otherwise showWizard could be false only because nothing was
        // read yet.
        assertFalse(vm.ui.value.loading)
        return vm.ui.value.showWizard
    }

    @Test fun explicitJsonNullsInTimelineStepsAndNextActionReadAsEmpty() = runBlocking {
        val raw = object : NorleVoRawApi {
            // Every path not ending in "timeline", compliance included, gets the next-action
            // object.
            override suspend fun get(path: String): ResponseBody = if (path.endsWith("timeline")) {
                """[{"id":"s1","title":"File plea","status":"PENDING","dueAt":null,"description":null,"ruleNumber":null,"blockedReason":null}]"""
            } else {
                """{"action":"File plea","dueAt":null,"responsible":null,"riskLevel":null}"""
            }.toResponseBody()
            override suspend fun post(path: String, body: RequestBody): ResponseBody = "{}".toResponseBody()
        }
        val repo = ProceduralRepositoryImpl(raw)
        val step = repo.timeline("c").getOrThrow().single()
        // Explicit JSON nulls read as null, not as the text "null".
        assertEquals(listOf(null, null, null, null), listOf(step.dueAt, step.description, step.ruleNumber, step.blockedReason))
        val next = repo.nextAction("c").getOrThrow()
        assertEquals(listOf("File plea", null, null, null), listOf(next.action, next.dueAt, next.responsible, next.riskLevel))
        // The compliance body has riskLevel null, so it reads as null.
        assertNull(repo.compliance("c").getOrThrow().riskLevel)
    }

    @Test fun dismissingAnOptionalUpdateCancelsItsDownloadAndANewCheckDownloadsAlone() {
        // Collects the coroutine Job of each download call, so the test can see which ones were
        // cancelled.
        val downloads = mutableListOf<Job>()
        val repo = object : AppUpdateRepository {
            override val currentVersionCode = 5
            // Version code 6 is above the current 5, so each check finds an update and starts a
            // download.
            override suspend fun fetchLatest() = Result.success(AppVersionInfo(6, "1.0.6", "http://localhost/app-6.apk", "", false))
            override fun isUpdateAvailable(latest: AppVersionInfo) = latest.versionCode > currentVersionCode
            override suspend fun downloadApk(url: String, onProgress: (Float) -> Unit): Result<File> =
                runCatching { downloads += coroutineContext.job; awaitCancellation() }
            override fun canInstallPackages() = true
            override fun installApk(file: File) = Unit
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        val vm = AppUpdateViewModel(repo, AppUpdateInstaller(context, OkHttpClient()))
        val looper = shadowOf(Looper.getMainLooper())
        vm.checkForUpdate()
        looper.idle()
        // Dismissing while the first download is suspended must cancel it and return to Idle with
        // no error.
        vm.dismiss()
        looper.idle()
        assertEquals(AppUpdatePhase.Idle to null, vm.ui.value.phase to vm.ui.value.errorMessage)
        vm.checkForUpdate()
        looper.idle()
        // The first job is cancelled and the second still runs, so the new check downloads alone.
        assertEquals(listOf(true, false), downloads.map { it.isCancelled })
        assertEquals(AppUpdatePhase.Downloading, vm.ui.value.phase)
    }

    @Test fun wizardOpensOnlyForAnEmptyTimelineWithARulesetMessage() {
        // The wizard needs both an empty timeline and a next-action message about a ruleset.
        // Another message, a failed next-action call, or existing steps all keep it closed.
        assertTrue(wizardShown("[]", """{"message":"Activate a RULESET to build the timeline."}"""))
        assertFalse(wizardShown("[]", """{"message":"All procedural steps are complete."}"""))
        assertFalse(wizardShown("[]", null))
        assertFalse(wizardShown("""[{"id":"s1","title":"File plea","status":"PENDING"}]""", """{"message":"No ruleset"}"""))
    }

    /**
     * Any NorleVoApi method other than login throws, so the login path fails the test if it calls
     * anything else.
     */
    private fun apiAnswering(login: LoginResponse): NorleVoApi =
        Proxy.newProxyInstance(NorleVoApi::class.java.classLoader, arrayOf(NorleVoApi::class.java)) { _, m, _ ->
            if (m.name == "login") login else throw UnsupportedOperationException(m.name)
        } as NorleVoApi

    @Test fun loginWithoutUserFailsAndStoresNothingButAMissingFirmStillSignsIn() = runBlocking {
        val store = TokenStore(ApplicationProvider.getApplicationContext())
        // Clears storage left by earlier tests in the same context.
        store.clear()
        // The response has a token and firm but no user, so login must fail and store neither
        // token nor session.
        val noUser = AuthRepositoryImpl(apiAnswering(LoginResponse("tok-1", FirmDto("firm-1", "Firm"), null)), store, AppModule.provideMoshi())
        assertTrue(noUser.login("demo@example.com", "pw").isFailure)
        assertNull(store.getToken())
        assertNull(noUser.currentSession())

        val user = UserDto("user-1", "demo@example.com", "Alex", "Mamba")
        val noFirm = AuthRepositoryImpl(apiAnswering(LoginResponse("tok-2", null, user)), store, AppModule.provideMoshi())
        val session = noFirm.login("demo@example.com", "pw").getOrThrow()
        // A missing firm becomes empty firm id and name instead of a failure, and the token is
        // still stored.
        assertEquals("" to "", session.firmId to session.firmName)
        assertEquals("tok-2", store.getToken())
        // The session flow emits the same session that login returned.
        assertEquals(session, noFirm.session.first())
    }
}
