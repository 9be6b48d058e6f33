// Stand-in for the app's backend, used by tests and the start command. It serves the app's HTTP
// API from an in-memory store seeded from stubs/seed.json; nothing is canned per request.
package com.norlevo.stubs

import java.io.File
import java.net.InetAddress
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

class StandInApi {

    /** One request as received; [path] is relative to the base URL and keeps the query string. */
    data class RecordedCall(val method: String, val path: String, val body: String)

    /** The bearer token that login hands out and every other call must carry. */
    val accessToken: String = "standin-" + UUID.randomUUID()

    val requests: List<RecordedCall> get() = synchronized(this) { calls.toList() }

    private val server = MockWebServer()
    private val calls = mutableListOf<RecordedCall>()
    private val store = mutableMapOf<String, MutableList<JSONObject>>()
    private var served = emptySet<String>()
    private var seed = JSONObject()
    private var latest: JSONObject? = null
    private var nextId = 1000
    private var baseUrl = ""

    /** Loads the seed, starts listening on 127.0.0.1 and returns the base URL ("http://127.0.0.1:<port>/api/"). */
    fun start(port: Int = 0, seedPath: String = "stubs/seed.json"): String {
        synchronized(this) { load(JSONObject(File(seedPath).readText())) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        baseUrl = "http://127.0.0.1:${server.port}/api/"
        return baseUrl
    }

    fun shutdown() = server.shutdown()

    /** Copies of a collection's rows, named by its GET path (e.g. "time-entries") or "steps". */
    @Synchronized
    fun rows(collection: String): List<JSONObject> = list(collection).map { JSONObject(it.toString()) }

    /** Changes what app/version reports as the latest release (the seed says versionCode 5, the installed one). */
    @Synchronized
    fun setLatestVersion(versionCode: Int, versionName: String = "1.0.$versionCode", mandatory: Boolean = false) {
        latest = JSONObject().put("versionCode", versionCode).put("versionName", versionName)
            .put("releaseNotes", "Release $versionName").put("mandatory", mandatory)
    }

    @Synchronized
    private fun handle(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: return notFound("?")
        val method = req.method ?: "GET"
        val body = req.body.readUtf8()
        val segs = url.pathSegments
        val p = segs.drop(1).joinToString("/")
        calls += RecordedCall(method, p + (url.encodedQuery?.let { "?$it" } ?: ""), body)
        if (segs.firstOrNull() != "api") return notFound(url.encodedPath)
        return try {
            val authed = req.getHeader("Authorization") == "Bearer $accessToken"
            route(method, p, url.queryParameter("kind"), if (body.isBlank()) JSONObject() else JSONObject(body), authed)
        } catch (e: Exception) {
            json(500, message(e.message ?: e.toString()))
        }
    }

    private fun route(m: String, p: String, kind: String?, input: JSONObject, authed: Boolean): MockResponse {
        val s = p.split("/")
        if (m == "GET" && p.startsWith("app/download/")) return apk()
        if (m == "POST" && p == "auth/login") return login(input)
        if (!authed) return json(401, message("Missing or invalid bearer token"))
        return when {
            m == "GET" && p == "auth/me" -> ok(userJson().put("firm", seed.getJSONObject("firm")))
            m == "GET" && p == "app/version" -> ok(version())
            m == "GET" && p == "dashboard" -> ok(dashboard())
            m == "GET" && p == "procedural/briefing" -> ok(briefing())
            m == "GET" && p == "procedural/risk-dashboard" -> ok(riskDashboard())
            m == "GET" && p == "procedural/knowledge-centre" -> ok(knowledgeCentre())
            m == "GET" && p == "reports/summary" -> ok(reportSummary())
            m == "GET" && p == "security/overview" -> ok(securityOverview())
            m == "GET" && p == "trust/balances" -> ok(trustBalances())
            m == "GET" && p == "settings/templates" ->
                ok(JSONArray(list(p).filter { kind == null || it.optString("kind").equals(kind, true) }))
            m == "GET" && s.size == 2 && s[0] in setOf("cases", "tasks") -> find(s[0], s[1])?.let { ok(it) } ?: notFound(p)
            m == "PATCH" && s.size == 2 && s[0] == "tasks" -> {
                val task = find("tasks", s[1]) ?: return notFound(p)
                for (k in listOf("title", "status", "description")) if (input.has(k)) task.put(k, input.get(k))
                ok(task)
            }
            m == "DELETE" && s.size == 2 && s[0] == "tasks" -> {
                val task = find("tasks", s[1]) ?: return notFound(p)
                list("tasks").remove(task)
                ok(task)
            }
            m == "GET" && s.size == 4 && s[0] == "cases" && s[2] == "procedural" -> {
                if (find("cases", s[1]) == null) return notFound(p)
                when (s[3]) {
                    "timeline" -> ok(JSONArray(steps(s[1])))
                    "next-action" -> ok(nextAction(s[1]))
                    "compliance" -> ok(compliance(s[1]))
                    else -> notFound(p)
                }
            }
            m == "POST" && s.size == 3 && s[0] == "cases" && s[2] == "activate-ruleset" -> activateRuleset(s[1], input)
            m == "POST" && s.size == 6 && s[0] == "cases" && s[3] == "steps" && s[5] == "complete" -> {
                val step = steps(s[1]).firstOrNull { it.optString("id") == s[4] } ?: return notFound(p)
                step.put("status", "COMPLETED").put("completedAt", now()).put("verified", input.optBoolean("verified"))
                step.remove("blockedReason")
                ok(step)
            }
            m == "POST" && s.size == 3 && s[0] == "remittance" -> {
                val status = REMITTANCE_STEPS[s[2]] ?: return notFound(p)
                val row = find("remittance", s[1]) ?: return notFound(p)
                ok(row.put("status", status).put("statusRaw", status))
            }
            m == "POST" && p == "security/mfa/enable" -> {
                list("staff/directory").forEach { it.put("mfaEnabled", true) }
                seed.getJSONObject("security").put("mfaMode", "REQUIRED")
                create("security/audit", JSONObject().put("action", "MFA_ENABLED").put("entity", "Firm")
                    .put("entityId", seed.getJSONObject("firm").optString("id")))
                ok(securityOverview())
            }
            m == "POST" && p == "reports/run" -> {
                val report = find("reports", input.optString("reportId"))
                val category = input.optString("category").ifBlank { report?.optString("category").orEmpty() }
                val name = report?.optString("name") ?: input.optString("name").ifBlank { "Ad hoc report" }
                ok(create("reports", input.put("category", category).put("name", name).put("status", "READY")
                    .put("period", input.optString("period").ifBlank { "This month" }).put("lastRun", today().toString())), 201)
            }
            m == "POST" && s.size == 2 && s[0] == "trust" && s[1] in TRUST_TYPES ->
                TRUST_TYPES.getValue(s[1]).let { ok(create("trust/ledger", input.put("type", it).put("entryType", it)), 201) }
            m == "POST" && p in CREATABLE -> ok(create(p, input), 201)
            m == "GET" && p in served -> ok(JSONArray(list(p)))
            else -> notFound(p)
        }
    }

    private fun login(input: JSONObject): MockResponse {
        val user = seed.getJSONObject("user")
        if (!input.optString("email").trim().equals(user.optString("email"), true) ||
            input.optString("password") != user.optString("password")
        ) {
            return json(401, message("Invalid email or password"))
        }
        return ok(JSONObject().put("accessToken", accessToken).put("firm", seed.getJSONObject("firm")).put("user", userJson()))
    }

    private fun version(): JSONObject {
        val v = JSONObject((latest ?: seed.getJSONObject("appVersion")).toString())
        return v.put("apkUrl", "${baseUrl}app/download/app-${v.getInt("versionCode")}.apk")
    }

    private fun apk(): MockResponse = MockResponse()
        .setHeader("Content-Type", "application/vnd.android.package-archive")
        .setBody(Buffer().write(ByteArray(APK_SIZE) { (it % 251).toByte() }))

    /** Adds a row to [path]'s collection with a new id, a creation time and the collection's defaults. */
    private fun create(path: String, input: JSONObject): JSONObject {
        val n = ++nextId
        val row = JSONObject(input.toString()).put("id", "${path.substringAfterLast('/')}-$n")
        if (!row.has("createdAt")) row.put("createdAt", now())
        val defaults: Map<String, Any> = when (path) {
            "expenses" -> mapOf("status" to "PENDING", "incurredOn" to today().toString(), "description" to "Expense")
            "fund-requests" -> mapOf("status" to "PENDING", "purpose" to "Funds request")
            "billing/invoices" -> mapOf("number" to "INV-$n", "dueDate" to today().plusDays(30).toString())
            "remittance" -> mapOf("reference" to "RM-$n", "status" to "CAPTURED")
            "accounting/bank-transactions" -> mapOf("status" to "UNRECONCILED", "postedOn" to today().toString())
            "accounting/accounts" -> mapOf("code" to "$n", "type" to "ASSET")
            "crm/referrals" -> mapOf("status" to "NEW")
            "trust/ledger" -> mapOf("memo" to "Trust ${row.optString("type").lowercase()}")
            "time-entries", "crm/opportunities", "security/audit", "reports" -> emptyMap()
            else -> mapOf("status" to "ACTIVE")
        }
        for ((k, v) in defaults) if (row.optString(k).isBlank()) row.put(k, v)
        when (path) {
            "time-entries" -> timeEntry(row)
            "remittance" -> row.put("statusRaw", row.optString("status"))
            "expenses" -> if (row.optString("kind") == "DISBURSEMENT" &&
                !row.optString("description").contains("disburse", true)
            ) {
                row.put("description", "Disbursement: " + row.optString("description"))
            }
        }
        list(path).add(row)
        return row
    }

    /** Fills a time entry's derived fields (hours, amount, matter, attorney) the way the app reads them. */
    private fun timeEntry(row: JSONObject): JSONObject {
        val minutes = row.optInt("minutes", 60)
        val rate = row.optInt("rateCents", 25000)
        val case = find("cases", row.optString("caseId"))
        val user = seed.getJSONObject("user")
        return row.put("minutes", minutes).put("rateCents", rate).put("hours", minutes / 60.0)
            .put("amountCents", minutes * rate / 60).put("billable", row.optBoolean("billable", true))
            .put("billed", row.optBoolean("billed", false)).put("description", row.optString("description"))
            .put("matter", row.optString("matter").ifBlank { case?.optString("number").orEmpty() })
            .put("attorney", row.optString("attorney").ifBlank { "${user.optString("firstName")} ${user.optString("lastName")}" })
            .put("entryDate", row.optString("entryDate").ifBlank { today().toString() })
            .put("status", row.optString("status").ifBlank { "UNBILLED" })
    }

    private fun dashboard(): JSONObject {
        val open = openCases()
        val entries = list("time-entries")
        val billable = entries.filter { it.optBoolean("billable", true) }.sumOf { it.optInt("minutes") }
        val monday = today().with(DayOfWeek.MONDAY)
        val weeks = (3 downTo 0).map { i ->
            val from = monday.minusWeeks(i.toLong())
            val minutes = entries.filter { e ->
                date(e.optString("entryDate"))?.let { !it.isBefore(from) && it.isBefore(from.plusWeeks(1)) } == true
            }.sumOf { it.optInt("minutes") }
            point("Wk ${from.monthValue}/${from.dayOfMonth}", minutes / 60.0)
        }
        return JSONObject()
            .put("openCases", open.size)
            .put("openTasks", list("tasks").count { it.optString("status").uppercase() !in setOf("DONE", "COMPLETED") })
            .put("billableHours", billable / 60.0)
            .put("newLeads", list("leads").count { it.optString("status").equals("NEW", true) })
            .put("casesByStage", JSONArray(open.groupBy { it.optJSONObject("stage")?.optString("name") ?: "None" }.map { (k, v) -> point(k, v.size) }))
            .put("hoursByWeek", JSONArray(weeks))
    }

    private fun briefing(): JSONObject {
        val open = list("steps").filter(::isOpen)
        val t = today()
        return JSONObject()
            .put("critical", open.count(::overdue))
            .put("dueToday", open.count { date(it.optString("dueAt")) == t })
            .put("dueThisWeek", open.count { within(date(it.optString("dueAt")), 7) })
            .put("hearings", list("calendar/events").count {
                it.optString("title").contains("hearing", true) && within(date(it.optString("startsAt")), 7)
            })
            .put("documentsAwaitingFiling", open.count { it.optString("category") == "FILING" })
            .put("documentsAwaitingService", open.count { it.optString("category") == "SERVICE" })
    }

    private fun riskDashboard(): JSONObject {
        val open = openCases()
        val levels = open.map { compliance(it.optString("id")).optString("riskLevel") }
        val openSteps = open.flatMap { steps(it.optString("id")) }.filter(::isOpen)
        val byCourt = open.filter { it.optString("courtId").isNotEmpty() }.groupBy { it.optString("courtId") }.map { (id, cases) ->
            JSONObject().put("court", find("procedural/courts", id)?.optString("name") ?: id).put("matters", cases.size)
                .put("compliance", cases.map { compliance(it.optString("id")).getInt("overall") }.average().toInt())
        }
        return JSONObject()
            .put("totalMatters", open.size)
            .put("compliant", levels.count { it == "LOW" })
            .put("attention", levels.count { it == "MEDIUM" })
            .put("highRisk", levels.count { it == "HIGH" })
            .put("critical", levels.count { it == "CRITICAL" })
            .put("upcomingDeadlines", openSteps.count { within(date(it.optString("dueAt")), 14) })
            .put("overdue", openSteps.count(::overdue))
            .put("byCourt", JSONArray(byCourt))
    }

    private fun knowledgeCentre(): JSONArray = JSONArray(list("procedural/courts").map { court ->
        val rules = list("settings/court-rules").filter { it.optString("courtId") == court.optString("id") }.map {
            JSONObject().put("id", it.optString("id")).put("ruleNumber", it.optString("ruleNumber"))
                .put("title", it.optString("title")).put("category", it.optString("category"))
        }
        JSONObject().put("id", court.optString("id")).put("name", court.optString("name"))
            .put("category", "${rules.size} rules").put("rules", JSONArray(rules))
    })

    private fun nextAction(caseId: String): JSONObject {
        val all = steps(caseId)
        if (all.isEmpty()) {
            return message("No procedural ruleset is active for this matter; activate a ruleset to build its timeline.")
        }
        val step = all.firstOrNull(::isOpen) ?: return message("All procedural steps are complete.").put("riskLevel", "LOW")
        val user = seed.getJSONObject("user")
        val event = list("calendar/events")
            .filter { it.optString("caseId") == caseId && date(it.optString("startsAt"))?.isBefore(today()) == false }
            .minByOrNull { it.optString("startsAt") }
        return JSONObject()
            .put("action", step.optString("title"))
            .put("dueAt", step.optString("dueAt"))
            .put("status", if (overdue(step)) "OVERDUE" else step.optString("status"))
            .put("why", "${step.optString("ruleNumber")}: ${step.optString("description")}".trim(' ', ':'))
            .put("responsible", "${user.optString("firstName")} ${user.optString("lastName")}")
            .put("nextEvent", event?.let { "${it.optString("title")} (${it.optString("startsAt")})" })
            .put("riskLevel", compliance(caseId).optString("riskLevel"))
    }

    /** Each score is the share of steps that are not overdue; a category without steps scores 100. */
    private fun compliance(caseId: String): JSONObject {
        val all = steps(caseId)
        fun score(xs: List<JSONObject>) = if (xs.isEmpty()) 100 else xs.count { !overdue(it) } * 100 / xs.size
        val (filing, service, pleadings) = listOf("FILING", "SERVICE", "PLEADINGS").map { c -> score(all.filter { it.optString("category") == c }) }
        val deadlines = score(all)
        val overall = (filing + service + pleadings + deadlines) / 4
        val risk = when {
            overall >= 90 -> "LOW"
            overall >= 70 -> "MEDIUM"
            overall >= 50 -> "HIGH"
            else -> "CRITICAL"
        }
        return JSONObject().put("overall", overall).put("filing", filing).put("service", service)
            .put("pleadings", pleadings).put("deadlines", deadlines).put("riskLevel", risk)
    }

    private fun activateRuleset(caseId: String, input: JSONObject): MockResponse {
        val case = find("cases", caseId) ?: return notFound("cases/$caseId")
        val courtId = input.optString("courtId")
        val matterTypeId = input.optString("matterTypeId")
        val ruleset = list("procedural/rulesets").firstOrNull {
            it.optString("courtId") == courtId && it.optString("matterTypeId") == matterTypeId
        } ?: return json(422, message("No ruleset for court $courtId and matter type $matterTypeId"))
        list("steps").removeAll { it.optString("caseId") == caseId }
        val template = ruleset.optJSONArray("steps") ?: JSONArray()
        for (i in 0 until template.length()) {
            val t = template.getJSONObject(i)
            val step = JSONObject(t.toString()).put("id", "step-${++nextId}").put("caseId", caseId).put("status", "PENDING")
                .put("dueAt", today().plusDays(t.optLong("days")).toString())
            step.remove("days")
            list("steps").add(step)
        }
        case.put("courtId", courtId).put("matterTypeId", matterTypeId).put("rulesetId", ruleset.optString("id"))
        return ok(JSONObject().put("caseId", caseId).put("rulesetId", ruleset.optString("id")).put("steps", steps(caseId).size))
    }

    private fun reportSummary(): JSONObject {
        val month = today().toString().take(7)
        val mtd = list("payments").filter { it.optString("paidAt").startsWith(month) }.sumOf { it.optLong("amountCents") }
        val invoiced = list("billing/invoices").filter { it.optString("status").uppercase() !in setOf("DRAFT", "VOID", "CREDIT") }
        val billed = invoiced.sumOf { it.optLong("amountCents") }
        val paid = invoiced.filter { it.optString("status").equals("PAID", true) }.sumOf { it.optLong("amountCents") }
        val entries = list("time-entries")
        val minutes = entries.sumOf { it.optInt("minutes") }
        val billable = entries.filter { it.optBoolean("billable", true) }.sumOf { it.optInt("minutes") }
        return JSONObject()
            .put("mtdRevenueCents", mtd)
            .put("collectionRate", if (billed > 0) (paid * 100 / billed).toInt() else 0)
            .put("utilization", if (minutes > 0) billable * 100 / minutes else 0)
            .put("openCases", openCases().size)
    }

    private fun securityOverview(): JSONObject = JSONObject()
        .put("activeSessions", list("security/sessions").count { it.optString("status").equals("ACTIVE", true) })
        .put("apiKeys", list("security/api-keys").size)
        .put("mfaEnabledUsers", list("staff/directory").count { it.optBoolean("mfaEnabled") })
        .put("auditEvents", list("security/audit").size)
        .put("mfaMode", seed.getJSONObject("security").optString("mfaMode"))

    /** One row per client and matter: deposits and interest add, withdrawals and transfers subtract. */
    private fun trustBalances(): JSONArray = JSONArray(
        list("trust/ledger").groupBy { it.optString("client") to it.optString("matter") }.entries.mapIndexed { i, (key, rows) ->
            val last = rows.maxBy { it.optString("createdAt") }
            val balance = rows.sumOf {
                val amount = it.optLong("amountCents")
                if (it.optString("type").uppercase() in setOf("DEPOSIT", "INTEREST")) amount else -amount
            }
            JSONObject().put("id", "balance-${i + 1}").put("client", key.first).put("matter", key.second)
                .put("balanceCents", balance).put("lastMemo", last.optString("memo")).put("asOf", last.optString("createdAt"))
        },
    )

    private fun load(src: JSONObject) {
        seed = resolve(src) as JSONObject
        store.clear()
        for (part in listOf("collections", "internal")) {
            val o = seed.optJSONObject(part) ?: continue
            for (k in o.keys()) {
                val arr = o.getJSONArray(k)
                store[k] = (0 until arr.length()).map { arr.getJSONObject(it) }.toMutableList()
            }
        }
        served = seed.getJSONObject("collections").keys().asSequence().toSet() + ALIASES.keys
        list("time-entries").forEach { timeEntry(it) }
    }

    /** Replaces "@dN..." strings with today's date plus N days (and the rest of the string). */
    private fun resolve(v: Any?): Any? = when (v) {
        is JSONObject -> v.apply { keys().asSequence().toList().forEach { k -> put(k, resolve(opt(k))) } }
        is JSONArray -> v.apply { for (i in 0 until length()) put(i, resolve(opt(i))) }
        is String -> DAY.matchEntire(v)?.let { today().plusDays(it.groupValues[1].toLong()).toString() + it.groupValues[2] } ?: v
        else -> v
    }

    private fun list(name: String): MutableList<JSONObject> = store.getOrPut(ALIASES[name] ?: name) { mutableListOf() }

    private fun find(name: String, id: String): JSONObject? = list(name).firstOrNull { it.optString("id") == id }

    private fun steps(caseId: String) = list("steps").filter { it.optString("caseId") == caseId }.sortedBy { it.optString("dueAt") }

    private fun openCases() = list("cases").filter { !it.optString("status").equals("CLOSED", true) }

    private fun isOpen(step: JSONObject) = !step.optString("status").equals("COMPLETED", true)

    private fun overdue(step: JSONObject) = isOpen(step) && date(step.optString("dueAt"))?.isBefore(today()) == true

    private fun within(d: LocalDate?, days: Long) = d != null && !d.isBefore(today()) && !d.isAfter(today().plusDays(days))

    private fun date(s: String): LocalDate? = runCatching { LocalDate.parse(s.take(10)) }.getOrNull()

    private fun today(): LocalDate = LocalDate.now(ZoneOffset.UTC)

    private fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

    private fun userJson(): JSONObject {
        val u = seed.getJSONObject("user")
        return JSONObject().put("id", u.optString("id")).put("email", u.optString("email"))
            .put("firstName", u.optString("firstName")).put("lastName", u.optString("lastName"))
    }

    private fun point(label: String, value: Number) = JSONObject().put("label", label).put("value", value)

    private fun message(text: String) = JSONObject().put("message", text)

    private fun ok(body: Any, code: Int = 200) = json(code, body)

    private fun json(code: Int, body: Any): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun notFound(path: String) = json(404, message("Not found: $path"))

    private companion object {
        const val APK_SIZE = 64 * 1024
        val DAY = Regex("@d(-?\\d+)(.*)")
        val ALIASES = mapOf(
            "settings/courts" to "procedural/courts",
            "settings/rulesets" to "procedural/rulesets",
            "settings/api-keys" to "security/api-keys",
        )
        val CREATABLE = setOf(
            "time-entries", "expenses", "fund-requests", "billing/invoices", "remittance", "accounting/bank-transactions",
            "accounting/accounts", "crm/opportunities", "crm/referrals", "crm/campaigns", "staff/departments",
            "settings/practice-areas", "settings/locations", "settings/courts",
        )
        val TRUST_TYPES = mapOf("deposit" to "DEPOSIT", "disburse" to "DISBURSE", "transfer" to "TRANSFER", "interest" to "INTEREST")
        val REMITTANCE_STEPS = mapOf(
            "capture" to "CAPTURED", "allocate" to "ALLOCATED", "approve-attorney" to "ATTORNEY_APPROVED",
            "approve-finance" to "FINANCE_APPROVED", "approve-partner" to "PARTNER_APPROVED", "release-eft" to "BANK_RELEASED",
            "notify-client" to "CLIENT_NOTIFIED", "receipt" to "RECEIPT_ISSUED", "archive" to "ARCHIVED",
        )
    }
}
