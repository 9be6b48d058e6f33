/*
 * Loads JSON from the raw API and turns it into string maps, filters those maps per ModuleSection,
 * and maps them to DisplayRow values; it also builds two key/value summary maps and posts JSON
 * bodies. loadSection runs parseRows, then applyFilters, then toDisplay. Each public method wraps
 * its work in runCatching, so a thrown network or JSON error comes back as a failed Result. The
 * class keeps no state beyond the injected API, so calls can come in any order.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoRawApi
import com.norlevo.app.domain.model.DisplayRow
import com.norlevo.app.domain.repository.ModulesRepository
import com.norlevo.app.ui.modules.ModuleSection
import com.norlevo.app.ui.modules.MoneyFormat
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class ModulesRepositoryImpl @Inject constructor(
    private val rawApi: NorleVoRawApi,
) : ModulesRepository {

    override suspend fun loadSection(section: ModuleSection): Result<List<DisplayRow>> = runCatching {
        val body = rawApi.get(section.endpoint).string()
        val rows = parseRows(body)
        val filtered = applyFilters(rows, section)
        filtered.map { toDisplay(it, section) }
    }

    /**
     * opt gives null for a missing key, and the template turns that (or a JSON null) into the text
     * "null".
     */
    override suspend fun loadOverviewKpis(): Result<Map<String, String>> = runCatching {
        val body = rawApi.get("security/overview").string()
        val o = JSONObject(body)
        mapOf(
            "Sessions" to "${o.opt("activeSessions")}",
            "API keys" to "${o.opt("apiKeys")}",
            "MFA users" to "${o.opt("mfaEnabledUsers")}",
            "Audit events" to "${o.opt("auditEvents")}",
        )
    }

    /**
     * optLong and optInt return 0 for missing or non-numeric fields, so absent figures show as
     * zero.
     */
    override suspend fun loadReportSummary(): Result<Map<String, String>> = runCatching {
        val body = rawApi.get("reports/summary").string()
        val o = JSONObject(body)
        mapOf(
            "MTD revenue" to MoneyFormat.fromCents(o.optLong("mtdRevenueCents")),
            "Collection" to "${o.optInt("collectionRate")}%",
            "Utilization" to "${o.optInt("utilization")}%",
            "Open matters" to o.optInt("openCases").toString(),
        )
    }

    override suspend fun postJson(path: String, body: JSONObject): Result<Unit> = runCatching {
        val req = body.toString().toRequestBody("application/json".toMediaType())
        // The response text is read and thrown away; only whether the call throws decides the
        // Result.
        rawApi.post(path, req).string()
        Unit
    }

    /**
     * For example, id "42" and step "approve" post an empty object to "remittance/42/approve".
     */
    override suspend fun advanceRemittance(id: String, step: String): Result<Unit> =
        postJson("remittance/$id/$step", JSONObject())

    /**
     * A top-level array gives one row per element; getJSONObject throws on a non-object element,
     * which fails the whole load. A top-level object gives one row per scalar key. Any other body
     * gives no rows.
     */
    private fun parseRows(body: String): List<Map<String, String?>> {
        val trimmed = body.trim()
        return when {
            trimmed.startsWith("[") -> {
                val arr = JSONArray(trimmed)
                (0 until arr.length()).map { i -> jsonObjectToMap(arr.getJSONObject(i)) }
            }
            trimmed.startsWith("{") -> {
                val obj = JSONObject(trimmed)
                // Each scalar entry of the object becomes its own row; nested objects and arrays are skipped.
                obj.keys().asSequence().mapNotNull { key ->
                    val v = obj.opt(key)
                    // Every row built here repeats the object's own mfaMode (only when it is
                    // non-null and non-blank) and mfaEnabledUsers values.
                    if (v is JSONObject || v is JSONArray) null
                    else mapOf(
                        "id" to key,
                        "label" to key,
                        "name" to key,
                        "value" to v?.toString(),
                        "mfaMode" to obj.optString("mfaMode").takeIf { s -> s.isNotBlank() && !obj.isNull("mfaMode") },
                        "mfaEnabledUsers" to obj.opt("mfaEnabledUsers")?.toString(),
                    )
                }.toList()
            }
            else -> emptyList()
        }
    }

    /**
     * Nested objects and arrays are kept as their JSON text, and JSON null becomes Kotlin null, so
     * the `?:` fallbacks later skip it.
     */
    private fun jsonObjectToMap(o: JSONObject): Map<String, String?> {
        val map = mutableMapOf<String, String?>()
        val keys = o.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            val v = o.opt(k)
            map[k] = when (v) {
                null, JSONObject.NULL -> null
                is JSONObject -> v.toString()
                is JSONArray -> v.toString()
                else -> v.toString()
            }
        }
        return map
    }

    /**
     * Filters apply one after another, each narrowing the result of the previous one.
     */
    private fun applyFilters(rows: List<Map<String, String?>>, section: ModuleSection): List<Map<String, String?>> {
        var out = rows
        // This is a case-insensitive substring test on entryType, falling back to type; for
        // example, typeFilter "fee" keeps entryType "FLAT_FEE".
        section.typeFilter?.let { type ->
            out = out.filter { row ->
                (row["entryType"] ?: row["type"] ?: "").uppercase()
                    .contains(type.uppercase())
            }
        }
        // Tokens are comma-separated and one match is enough; "open, pending" keeps a status of
        // "Pending_Review". If every token is blank, the list is empty, any() is false, and no row
        // is kept.
        section.filterValue?.let { filter ->
            val tokens = filter.split(",").map { it.trim().uppercase() }.filter { it.isNotEmpty() }
            out = out.filter { row ->
                val status = (row["statusRaw"] ?: row["status"] ?: row["stageRaw"] ?: row["stage"] ?: "").uppercase()
                tokens.any { status.contains(it) }
            }
        }
        // Disbursements are recognised by their description.
        if (section.id == "disbursements") {
            out = out.filter { row ->
                (row["description"] ?: "").contains("disburse", ignoreCase = true)
            }
        }
        // On the plain expenses endpoint this keeps only the rows that the disbursements filter
        // would drop.
        if (section.id == "expenses" && section.endpoint == "expenses") {
            out = out.filter { row -> !(row["description"] ?: "").contains("disburse", ignoreCase = true) }
        }
        // A report row stays when its category contains the section id, ignoring case.
        if (section.endpoint == "reports") {
            out = out.filter { row ->
                val cat = row["category"] ?: ""
                cat.equals(section.id, ignoreCase = true) || cat.contains(section.id, ignoreCase = true)
            }
        }
        return out
    }

    private fun toDisplay(row: Map<String, String?>, section: ModuleSection): DisplayRow {
        // When there is no "id" value, the first key's name is used, and "row" is used for an
        // empty map.
        val id = row["id"] ?: row.keys.firstOrNull() ?: "row"
        val title = row[section.titleKey] ?: row["name"] ?: row["title"] ?: row["description"] ?: id
        // Values that are blank or just "—" are dropped, and the rest are joined with " · ".
        val subtitle = section.subtitleKeys
            .mapNotNull { k -> row[k]?.takeIf { s -> s.isNotBlank() && s != "—" } }
            .joinToString(" · ")
        // "debitCents" produces a combined debit/credit label. Other keys ending in "Cents" in any
        // case are formatted as money, and all remaining keys show the raw value.
        val amount = when (val key = section.amountKey) {
            null -> null
            "rateCents" -> MoneyFormat.fromCentsString(row["rateCents"])
            "debitCents" -> {
                val debit = MoneyFormat.fromCentsString(row["debitCents"])
                val credit = MoneyFormat.fromCentsString(row["creditCents"])
                "Dr $debit / Cr $credit"
            }
            else -> if (key.endsWith("Cents", ignoreCase = true)) MoneyFormat.fromCentsString(row[key])
            else row[key]
        }
        // Status and date are null when the section names no key or the row lacks that key.
        val status = section.statusKey?.let { row[it] }
        val date = section.dateKey?.let { row[it] }
        return DisplayRow(
            id = id,
            title = title,
            subtitle = subtitle,
            amountLabel = amount,
            status = status,
            dateLabel = date,
            raw = row,
        )
    }
}
