/*
 * Checks ModulesRepositoryImpl against an in-memory raw API that answers each path with fixed
 * text. Most tests pick a section, serve one body at its endpoint, and compare the rows it yields.
 * Those rows show how titles, subtitles, amounts and raw values are taken from the JSON, and how
 * each catalog section filters them. The last tests cover the summary and overview KPI maps,
 * failures becoming failed Results, and the bodies that POSTs send.
 */
package com.norlevo.app.modules

import com.norlevo.app.data.remote.NorleVoRawApi
import com.norlevo.app.data.repository.ModulesRepositoryImpl
import com.norlevo.app.domain.model.DisplayRow
import com.norlevo.app.ui.modules.ModuleCatalog
import com.norlevo.app.ui.modules.ModuleSection
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** ModulesRepositoryImpl over a raw API that answers with given bodies. */
class ModulesRepositoryImplTest {
    /**
     * Fake raw API that serves bodies by exact path. GET on an unknown path throws an IOException
     * with "HTTP 404 <path>". POST to an unknown path throws "HTTP 500 <path>" and records
     * nothing.
     */
    private class RawApi(private val bodies: Map<String, String>) : NorleVoRawApi {
        /**
         * Each successful POST is appended in call order as the path paired with its body read as
         * UTF-8 text.
         */
        val posts = mutableListOf<Pair<String, String>>()
        override suspend fun get(path: String): ResponseBody =
            (bodies[path] ?: throw IOException("HTTP 404 $path")).toResponseBody()
        override suspend fun post(path: String, body: RequestBody): ResponseBody {
            if (path !in bodies) throw IOException("HTTP 500 $path")
            // The request body is written into an okio Buffer so its JSON text can be compared
            // later.
            posts += path to Buffer().also { body.writeTo(it) }.readUtf8()
            return bodies.getValue(path).toResponseBody()
        }
    }

    /**
     * Only the section's own endpoint is answered. getOrThrow turns a failed load into a test
     * error instead of an empty list.
     */
    private fun load(section: ModuleSection, body: String): List<DisplayRow> =
        runBlocking { ModulesRepositoryImpl(RawApi(mapOf(section.endpoint to body))).loadSection(section).getOrThrow() }

    /**
     * The !! makes the test fail at once if the catalog has no section for that group and id.
     */
    private fun section(group: String, id: String) = ModuleCatalog.section(group, id)!!

    /**
     * Unfiltered section: title from "label", subtitle from a and b, amount from hours, status
     * from s, date from d, as the first test shows.
     */
    private val plain = ModuleSection("x", "X", "things", "label", listOf("a", "b"), amountKey = "hours", statusKey = "s", dateKey = "d")

    @Test fun arrayRowsKeepNestedJsonAndNullsAndTitleFallsBackThroughNameTitleDescriptionId() {
        val rows = load(plain, """
            [{"id":"1","label":"Own","a":"A","b":"","s":"OK","d":"2025-01-01","hours":"1.5","meta":{"k":[1]}},
             {"id":"2","label":null,"name":"Named","title":"T","a":"x","b":"y"},
             {"id":"3","title":"Titled","description":"D"},
             {"id":"4","description":"Described","a":"—"},
             {"id":"5"},
             {"key":"k"},
             {}]""")
        // Row 2 has a null label, so it falls to name. Row 3 has no name, so it falls to title,
        // and row 4 to description. Row 5 falls to its id. Row 6 has no id, so it gets its only
        // key's name. The empty object gets "row".
        assertEquals(listOf("Own", "Named", "Titled", "Described", "5", "key", "row"), rows.map { it.title })
        // Without an id the first key's name stands in; an empty object gets "row".
        assertEquals(listOf("1", "2", "3", "4", "5", "key", "row"), rows.map { it.id })
        val first = rows[0]
        // b is the empty string, so only A appears, with no separator.
        assertEquals("A", first.subtitle)
        // A plain section shows the amount text as given, with no cents formatting.
        assertEquals("1.5", first.amountLabel)
        assertEquals("OK", first.status)
        assertEquals("2025-01-01", first.dateLabel)
        // Nested objects and arrays are kept in raw as their JSON text.
        assertEquals("""{"k":[1]}""", first.raw["meta"])
        // An explicit JSON null is kept as a key with a null value, not dropped.
        assertTrue(rows[1].raw.containsKey("label") && rows[1].raw["label"] == null)
        assertEquals("x · y", rows[1].subtitle)
        // A "—" value counts as empty, so the subtitle is blank.
        assertEquals("", rows[3].subtitle)
    }

    @Test fun objectBodyGivesARowPerScalarKeyCarryingMfaFieldsAndOtherBodiesGiveNone() {
        val mfa = section("security", "mfa")
        // Only scalar keys become rows. The byCourt array and nested object are skipped.
        val rows = load(mfa, """  {"activeSessions":2,"mfaMode":"OPTIONAL","mfaEnabledUsers":1,"byCourt":[{"court":"X"}],"nested":{}}""")
        assertEquals(listOf("activeSessions", "mfaMode", "mfaEnabledUsers"), rows.map { it.id })
        // In the mfa section every row takes its title from mfaMode and its subtitle from
        // mfaEnabledUsers.
        assertTrue(rows.all { it.title == "OPTIONAL" && it.subtitle == "1" })
        assertEquals("2", rows.first { it.id == "activeSessions" }.raw["value"])
        // In insights the key name is the title and its value the subtitle.
        val insights = load(section("billing", "insights"), """{"collectionRate":40}""").single()
        assertEquals("collectionRate", insights.title)
        assertEquals("40", insights.subtitle)
        // A body that is neither a JSON array nor an object gives an empty list, not a failure.
        assertEquals(emptyList<DisplayRow>(), load(plain, "ok"))
    }

    @Test fun statusFilterMatchesAnyTokenInStatusRawThenStatusThenStage() {
        val outstanding = section("billing", "outstanding") // SENT,OVERDUE,PARTIAL
        val rows = load(outstanding, """
            [{"id":"a","status":"sent"},{"id":"b","status":"PARTIALLY_PAID"},{"id":"c","statusRaw":"DRAFT","status":"SENT"},
             {"id":"d","stage":"OVERDUE"},{"id":"e","status":"PAID"},{"id":"f"}]""")
        // "sent" matches regardless of case, and PARTIALLY_PAID matches because it contains
        // PARTIAL. c is dropped because statusRaw DRAFT wins over status. Rows with PAID or with
        // no status are dropped.
        assertEquals(listOf("a", "b", "d"), rows.map { it.id })
        val conversion = section("crm", "conversion") // WON,LOST on the stage
        // The conversion section filters on stage, so QUALIFY is dropped.
        assertEquals(listOf("w"), load(conversion, """[{"id":"w","stage":"WON"},{"id":"q","stage":"QUALIFY"}]""").map { it.id })
    }

    @Test fun typeFilterMatchesEntryTypeBeforeType() {
        val deposits = section("trust", "deposits") // DEPOSIT
        val rows = load(deposits, """
            [{"id":"a","entryType":"DEPOSIT","type":"X"},{"id":"b","type":"deposit"},
             {"id":"c","entryType":"INTEREST","type":"DEPOSIT"},{"id":"d"}]""")
        // entryType wins over type, so c is dropped. b matches regardless of case. d has neither
        // field and is dropped.
        assertEquals(listOf("a", "b"), rows.map { it.id })
    }

    @Test fun expensesAreSplitIntoDisbursementsByTheWordDisburseWhileAccountsPayableKeepsBoth() {
        val body = """[{"id":"e","description":"Courier"},{"id":"d","description":"Sheriff DISBURSEMENT"},{"id":"n"}]"""
        // Expenses drop rows whose description holds the word, and keep rows without a
        // description.
        assertEquals(listOf("e", "n"), load(section("billing", "expenses"), body).map { it.id })
        assertEquals(listOf("d"), load(section("billing", "disbursements"), body).map { it.id })
        // Accounts payable applies no split and keeps the body's order.
        assertEquals(listOf("e", "d", "n"), load(section("accounting", "ap"), body).map { it.id })
    }

    @Test fun reportSectionsKeepRowsWhoseCategoryIsOrContainsTheSectionId() {
        val body = """[{"id":"1","category":"billing"},{"id":"2","category":"Billing summary"},{"id":"3","category":"trust"},{"id":"4"}]"""
        // "Billing summary" matches by containing the id regardless of case. A row without a
        // category is dropped.
        assertEquals(listOf("1", "2"), load(section("reports", "billing"), body).map { it.id })
        assertEquals(listOf("3"), load(section("reports", "trust"), body).map { it.id })
    }

    @Test fun centsAmountsAreFormattedAndDebitShowsDebitAndCredit() {
        val time = load(section("billing", "time"), """[{"id":"1","amountCents":12345},{"id":"2","amountCents":"12.50"},{"id":"3"}]""")
        // Integer cents are formatted. The text "12.50" is not whole cents and passes through. A
        // missing amount shows "—".
        assertEquals(listOf("E123.45", "12.50", "—"), time.map { it.amountLabel })
        val rates = load(section("billing", "rates"), """[{"id":"r","rateCents":250000}]""")
        assertEquals("E2,500.00", rates.single().amountLabel)
        val tb = load(section("accounting", "reports"), """[{"id":"1","debitCents":2300000,"creditCents":0},{"id":"2","creditCents":5}]""")
        // Debit and credit are formatted separately. The missing debit shows "—", and 5 cents
        // shows E0.05.
        assertEquals(listOf("Dr E23,000.00 / Cr E0.00", "Dr — / Cr E0.05"), tb.map { it.amountLabel })
    }

    @Test fun summaryAndOverviewKpisAreReadFromTheirObjects() = runBlocking {
        val repo = ModulesRepositoryImpl(RawApi(mapOf(
            "reports/summary" to """{"mtdRevenueCents":800000,"collectionRate":40,"utilization":87,"openCases":3}""",
            "security/overview" to """{"activeSessions":2,"apiKeys":1,"mfaEnabledUsers":1,"auditEvents":2}""",
        )))
        // 800000 cents gives E8,000.00. Rates get a percent sign and counts stay plain.
        assertEquals(mapOf("MTD revenue" to "E8,000.00", "Collection" to "40%", "Utilization" to "87%", "Open matters" to "3"),
            repo.loadReportSummary().getOrThrow())
        assertEquals(mapOf("Sessions" to "2", "API keys" to "1", "MFA users" to "1", "Audit events" to "2"),
            repo.loadOverviewKpis().getOrThrow())
        // Missing keys do not fail the fetch: the summary shows zeros, the overview the text "null".
        val empty = ModulesRepositoryImpl(RawApi(mapOf("reports/summary" to "{}", "security/overview" to "{}")))
        assertEquals(mapOf("MTD revenue" to "E0.00", "Collection" to "0%", "Utilization" to "0%", "Open matters" to "0"),
            empty.loadReportSummary().getOrThrow())
        assertEquals(mapOf("Sessions" to "null", "API keys" to "null", "MFA users" to "null", "Audit events" to "null"),
            empty.loadOverviewKpis().getOrThrow())
    }

    /**
     * Only the expenses and remittance capture paths are served, so every other GET or POST fails.
     */
    @Test fun httpFailuresBecomeFailedResultsAndPostsSendTheJsonBody() = runBlocking {
        val api = RawApi(mapOf("remittance/rem-1/capture" to "{}", "expenses" to "{}"))
        val repo = ModulesRepositoryImpl(api)
        // The failure keeps the IOException message, which shows that contacts/all loads from the
        // "contacts" endpoint.
        assertEquals("HTTP 404 contacts", repo.loadSection(section("contacts", "all")).exceptionOrNull()?.message)
        // security/overview is not served here, so the KPI fetch fails as a whole.
        assertTrue(repo.loadOverviewKpis().isFailure)
        assertTrue(repo.postJson("expenses", JSONObject().put("amountCents", 5000)).isSuccess)
        // advanceRemittance posts to remittance/<id>/<action> with an empty JSON object, as the
        // recorded posts show.
        assertTrue(repo.advanceRemittance("rem-1", "capture").isSuccess)
        assertEquals("HTTP 500 nope", repo.postJson("nope", JSONObject()).exceptionOrNull()?.message)
        // The failed POST to "nope" is not recorded, because the fake throws before recording.
        assertEquals(listOf("expenses" to """{"amountCents":5000}""", "remittance/rem-1/capture" to "{}"), api.posts)
    }
}
