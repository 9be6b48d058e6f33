/*
 * Tests ModuleListViewModel's create, remittance advance and KPI rules without a UI. Each test
 * builds a view model on a RawApi, calls it, then reads ui.value or the posts that RawApi
 * recorded. A path missing from bodies fails its GET, which is how the error cases are made.
 */
package com.norlevo.app.modules

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.data.remote.NorleVoRawApi
import com.norlevo.app.data.repository.ModulesRepositoryImpl
import com.norlevo.app.ui.modules.CreateAction
import com.norlevo.app.ui.modules.ModuleCatalog
import com.norlevo.app.ui.modules.ModuleListViewModel
import com.norlevo.app.ui.modules.ModuleSection
import java.io.IOException
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * ModuleListViewModel over the real repository and a raw API that answers with given bodies and records posts.
 * Robolectric's main thread runs viewModelScope (Main.immediate) work at once, as the raw API never suspends.
 */
@RunWith(AndroidJUnit4::class)
class ModuleListViewModelTest {
    /**
     * get answers only paths present in bodies and throws IOException otherwise; when failPosts is
     * set, post throws before recording anything.
     */
    private class RawApi(private val bodies: Map<String, String>, private val failPosts: Boolean = false) : NorleVoRawApi {
        val posts = mutableListOf<Pair<String, Map<String, Any>>>()
        override suspend fun get(path: String): ResponseBody =
            (bodies[path] ?: throw IOException("HTTP 404 $path")).toResponseBody()
        override suspend fun post(path: String, body: RequestBody): ResponseBody {
            if (failPosts) throw IOException("HTTP 422 $path")
            // Writes the RequestBody into a Buffer to read back the JSON the repository sent.
            val json = JSONObject(Buffer().also { body.writeTo(it) }.readUtf8())
            // JSONObject.get keeps JSON types, Integer for whole numbers and String for text, so
            // the expected maps also check that defaults went out as numbers. Map equality ignores
            // key order.
            posts += path to json.keys().asSequence().associateWith { json.get(it) }
            // Every post gets an empty JSON object as its reply.
            return "{}".toResponseBody()
        }
    }

    /**
     * The view model is not bound to a section here; tests that need the reload after a save call
     * bind themselves.
     */
    private fun vm(api: RawApi) = ModuleListViewModel(ModulesRepositoryImpl(api))

    /**
     * Binds the section, asserts that the load raised no error and returns the KPI map of label to
     * formatted value.
     */
    private fun kpisOf(section: ModuleSection, bodies: Map<String, String>): Map<String, String> =
        vm(RawApi(bodies)).apply { bind(section) }.ui.value.also { assertNull(it.error) }.kpis

    @Test fun eachCreateActionPostsToItsPathWithItsForcedDefaults() {
        val expected = mapOf(
            CreateAction.TIME_ENTRY to ("time-entries" to mapOf("minutes" to 60, "rateCents" to 25000, "billable" to true)),
            CreateAction.EXPENSE to ("expenses" to mapOf("amountCents" to 5000, "billable" to true)),
            CreateAction.DISBURSEMENT to ("expenses" to mapOf("amountCents" to 2500, "kind" to "DISBURSEMENT", "billable" to true)),
            CreateAction.FUND_REQUEST to ("fund-requests" to mapOf("amountCents" to 10000)),
            CreateAction.INVOICE to ("billing/invoices" to mapOf("amountCents" to 10000, "status" to "DRAFT")),
            CreateAction.TRUST_DEPOSIT to ("trust/deposit" to mapOf("amountCents" to 10000)),
            CreateAction.TRUST_WITHDRAW to ("trust/disburse" to mapOf("amountCents" to 5000)),
            CreateAction.TRUST_TRANSFER to ("trust/transfer" to mapOf("amountCents" to 5000)),
            CreateAction.TRUST_INTEREST to ("trust/interest" to mapOf("amountCents" to 1000)),
            CreateAction.REMITTANCE_CAPTURE to ("remittance" to mapOf("amountCents" to 150000)),
            CreateAction.BANK_TXN to ("accounting/bank-transactions" to mapOf("amountCents" to 10000)),
            CreateAction.COA_ACCOUNT to ("accounting/accounts" to emptyMap()),
            CreateAction.OPPORTUNITY to ("crm/opportunities" to mapOf("valueCents" to 500000, "probabilityPct" to 50, "stage" to "QUALIFY")),
            CreateAction.REFERRAL to ("crm/referrals" to emptyMap()),
            CreateAction.CAMPAIGN to ("crm/campaigns" to mapOf("channel" to "EMAIL")),
            CreateAction.DEPARTMENT to ("staff/departments" to emptyMap()),
            CreateAction.PRACTICE_AREA to ("settings/practice-areas" to emptyMap()),
            CreateAction.LOCATION to ("settings/locations" to emptyMap()),
            CreateAction.COURT to ("settings/courts" to emptyMap()),
            CreateAction.REPORT_RUN to ("reports/run" to mapOf("category" to "", "reportId" to "")),
        )
        // Fails when a CreateAction is added without an entry here.
        assertEquals(CreateAction.entries.toSet(), expected.keys)
        // contacts answers [] so the reload after each save succeeds.
        val api = RawApi(mapOf("contacts" to "[]"))
        val vm = vm(api).apply { bind(ModuleCatalog.section("contacts", "all")!!) }
        var done = 0
        // With no fields typed, each action posts only its forced defaults; the callback runs once
        // per successful save.
        expected.keys.forEach { vm.create(it, emptyMap()) { done++ } }
        // Lists compare in order, so the posts went out one per action in map order, and actions
        // such as COA_ACCOUNT post an empty body.
        assertEquals(expected.values.toList(), api.posts)
        assertEquals(expected.size, done)
        // The reload after a save keeps the notice.
        assertEquals("Saved", vm.ui.value.notice)
        assertEquals(false, vm.ui.value.loading)
    }

    @Test fun createKeepsNonBlankFieldsAndReplacesNonIntegerNumbersWithDefaults() {
        val api = RawApi(emptyMap())
        val vm = vm(api)
        // matter is blank, so it is dropped; minutes 1.5 is not an integer and becomes the default
        // 60, while rateCents 30000 parses and replaces 25000.
        vm.create(CreateAction.TIME_ENTRY, mapOf("description" to "Drafting", "matter" to " ", "minutes" to "1.5", "rateCents" to "30000")) {}
        // valueCents abc falls back to 500000, while probabilityPct 75 and stage WON override
        // their defaults.
        vm.create(CreateAction.OPPORTUNITY, mapOf("title" to "Retainer", "valueCents" to "abc", "probabilityPct" to "75", "stage" to "WON")) {}
        // An integer amount is kept as 12345 rather than the default 10000.
        vm.create(CreateAction.TRUST_DEPOSIT, mapOf("client" to "T", "amountCents" to "12345")) {}
        assertEquals(listOf(
            "time-entries" to mapOf("description" to "Drafting", "minutes" to 60, "rateCents" to 30000, "billable" to true),
            "crm/opportunities" to mapOf("title" to "Retainer", "valueCents" to 500000, "probabilityPct" to 75, "stage" to "WON"),
            "trust/deposit" to mapOf("client" to "T", "amountCents" to 12345),
        ), api.posts)
    }

    @Test fun aFailedCreateShowsTheErrorAndKeepsTheDialogOpen() {
        // Every post throws IOException with the message HTTP 422 and its path.
        val vm = vm(RawApi(emptyMap(), failPosts = true))
        var done = false
        vm.create(CreateAction.EXPENSE, mapOf("description" to "Courier")) { done = true }
        // The exception message becomes the notice, and the success callback is never run.
        assertEquals("HTTP 422 expenses", vm.ui.value.notice)
        assertEquals(false, done)
    }

    @Test fun advanceRemittancePostsTheStepThatFollowsEachStatus() {
        // The status decides the step: null, blank and MONEY_RECEIVED all lead to capture,
        // captured in lower case still leads to allocate, and ARCHIVED wraps round to capture.
        val chain = listOf(
            null to "capture", "" to "capture", "MONEY_RECEIVED" to "capture", "captured" to "allocate",
            "ALLOCATED" to "approve-attorney", "ATTORNEY_APPROVED" to "approve-finance", "FINANCE_APPROVED" to "approve-partner",
            "PARTNER_APPROVED" to "release-eft", "BANK_RELEASED" to "notify-client", "CLIENT_NOTIFIED" to "receipt",
            "RECEIPT_ISSUED" to "archive", "ARCHIVED" to "capture",
        )
        val api = RawApi(mapOf("remittance" to "[]"))
        val vm = vm(api).apply { bind(ModuleCatalog.section("remittance", "all")!!) }
        chain.forEach { (status, _) -> vm.advanceRemittance("rem-1", status) }
        // Every step posts to remittance/rem-1/ plus the step, with an empty body.
        assertEquals(chain.map { (_, step) -> "remittance/rem-1/$step" to emptyMap<String, Any>() }, api.posts)
        // The notice names the last step posted, capture for ARCHIVED.
        assertEquals("Advanced (capture)", vm.ui.value.notice)
    }

    @Test fun recordsCountRowsAndTotalSumsWholeCentsOnlyWhenPositive() {
        val invoices = ModuleCatalog.section("billing", "invoices")!!
        // Records counts all four rows; Total adds only whole-cent values, 1500 + 2500 (the
        // numeric string) = 4000 cents = E40.00, skipping abc and the missing field.
        assertEquals(mapOf("Records" to "4", "Total" to "E40.00"), kpisOf(invoices, mapOf("billing/invoices" to
            """[{"id":"1","amountCents":1500},{"id":"2","amountCents":"abc"},{"id":"3"},{"id":"4","amountCents":"2500"}]""")))
        // A total of 0 cents leaves Total out.
        assertEquals(mapOf("Records" to "1"), kpisOf(invoices, mapOf("billing/invoices" to """[{"id":"1","amountCents":0}]""")))
        // contacts shows no Total even with a positive amountCents, so Total also depends on the
        // section.
        assertEquals(mapOf("Records" to "2"), kpisOf(ModuleCatalog.section("contacts", "all")!!,
            mapOf("contacts" to """[{"id":"1","amountCents":100},{"id":"2"}]""")))
    }

    @Test fun insightsAndMfaAddTheirFetchedKpisAndAFailedKpiFetchStillLoadsRows() {
        val summary = """{"mtdRevenueCents":800000,"collectionRate":40,"utilization":87,"openCases":3}"""
        // Only the summary body is given, yet Records reads 4; 800000 cents becomes E8,000.00 and
        // both rates gain a percent sign.
        assertEquals(mapOf("Records" to "4", "MTD revenue" to "E8,000.00", "Collection" to "40%", "Utilization" to "87%", "Open matters" to "3"),
            kpisOf(ModuleCatalog.section("billing", "insights")!!, mapOf("reports/summary" to summary)))
        val overview = """{"activeSessions":2,"apiKeys":1,"mfaEnabledUsers":1,"auditEvents":2,"mfaMode":"OPTIONAL"}"""
        // Four overview numbers become KPIs under their own labels; mfaMode does not.
        assertEquals(mapOf("Records" to "5", "Sessions" to "2", "API keys" to "1", "MFA users" to "1", "Audit events" to "2"),
            kpisOf(ModuleCatalog.section("security", "mfa")!!, mapOf("security/overview" to overview)))
        // A section called "insights" on another endpoint asks for the summary too; its failure is ignored.
        assertEquals(mapOf("Records" to "1"), kpisOf(ModuleSection("insights", "I", "other", "name"), mapOf("other" to """[{"id":"1"}]""")))
        // With no bodies at all the contacts GET fails, its message becomes error and loading
        // still ends.
        val failed = vm(RawApi(emptyMap())).apply { bind(ModuleCatalog.section("contacts", "all")!!) }.ui.value
        assertEquals("HTTP 404 contacts", failed.error)
        assertEquals(false, failed.loading)
    }
}
