/*
 * Turns JSON text from the raw API into domain objects for the procedural briefing, risk figures,
 * court rule libraries, case timelines and option lists, and posts two case actions. Each public
 * method fetches a path through rawApi, parses the body with org.json and wraps every step in
 * runCatching, so request, parse and index errors come back as a failed Result instead of a throw.
 * Numbers read through optInt fall back to 0, or to 100 for compliance scores, and strings read
 * through optString fall back to "". The private helpers optText, parseSteps and parseOptions are
 * shared by several methods, and the class keeps no state besides the injected api.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoRawApi
import com.norlevo.app.domain.model.ComplianceScore
import com.norlevo.app.domain.model.CourtCompliance
import com.norlevo.app.domain.model.CourtLibrary
import com.norlevo.app.domain.model.CourtOption
import com.norlevo.app.domain.model.LibraryRule
import com.norlevo.app.domain.model.MatterTypeOption
import com.norlevo.app.domain.model.NextAction
import com.norlevo.app.domain.model.ProceduralBriefing
import com.norlevo.app.domain.model.ProceduralRisk
import com.norlevo.app.domain.model.ProceduralStep
import com.norlevo.app.domain.model.RulesetOption
import com.norlevo.app.domain.repository.ProceduralRepository
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * A single injected instance serves all callers, and it holds no mutable fields of its own.
 */
@Singleton
class ProceduralRepositoryImpl @Inject constructor(
    private val rawApi: NorleVoRawApi
) : ProceduralRepository {

    /**
     * Every count uses optInt without a default, so an absent or non-numeric key reads as 0 rather
     * than failing the call.
     */
    override suspend fun briefing() = runCatching {
        val body = rawApi.get("procedural/briefing")
        val o = JSONObject(body.string())
        ProceduralBriefing(
            critical = o.optInt("critical"),
            dueToday = o.optInt("dueToday"),
            dueThisWeek = o.optInt("dueThisWeek"),
            hearings = o.optInt("hearings"),
            documentsAwaitingFiling = o.optInt("documentsAwaitingFiling"),
            documentsAwaitingService = o.optInt("documentsAwaitingService")
        )
    }

    override suspend fun riskDashboard() = runCatching {
        val body = rawApi.get("procedural/risk-dashboard")
        val o = JSONObject(body.string())
        val byCourt = mutableListOf<CourtCompliance>()
        // A missing byCourt key leaves the list empty, but an element that is not a JSON object
        // makes getJSONObject throw and fails the whole Result.
        val byCourtArr = o.optJSONArray("byCourt")
        if (byCourtArr != null) {
            for (i in 0 until byCourtArr.length()) {
                val c = byCourtArr.getJSONObject(i)
                byCourt.add(
                    CourtCompliance(
                        court = c.optString("court"),
                        matters = c.optInt("matters"),
                        compliance = c.optInt("compliance")
                    )
                )
            }
        }
        ProceduralRisk(
            totalMatters = o.optInt("totalMatters"),
            compliant = o.optInt("compliant"),
            attention = o.optInt("attention"),
            highRisk = o.optInt("highRisk"),
            critical = o.optInt("critical"),
            upcomingDeadlines = o.optInt("upcomingDeadlines"),
            overdue = o.optInt("overdue"),
            byCourt = byCourt
        )
    }

    override suspend fun knowledgeCentre() = runCatching {
        val body = rawApi.get("procedural/knowledge-centre")
        // The body must be a top-level JSON array here, not an object; otherwise the JSONArray
        // constructor throws and the Result fails.
        val arr = JSONArray(body.string())
        val libraries = mutableListOf<CourtLibrary>()

        for (i in 0 until arr.length()) {
            val c = arr.getJSONObject(i)
            val rules = mutableListOf<LibraryRule>()
            val rulesArr = c.optJSONArray("rules")

            // A court without a rules array still becomes a library, with an empty rule list.
            if (rulesArr != null) {
                for (j in 0 until rulesArr.length()) {
                    val r = rulesArr.getJSONObject(j)
                    rules.add(
                        LibraryRule(
                            ruleId = r.optString("id"),
                            ruleNumber = r.optString("ruleNumber"),
                            title = r.optString("title"),
                            category = r.optString("category")
                        )
                    )
                }
            }

            libraries.add(
                CourtLibrary(
                    courtId = c.optString("id"),
                    courtName = c.optString("name"),
                    rules = rules
                )
            )
        }

        libraries
    }

    override suspend fun timeline(caseId: String) = runCatching {
        val body = rawApi.get("cases/$caseId/procedural/timeline")
        // The timeline is parsed by the shared step parser, so its fallback rules match every
        // other step list.
        parseSteps(JSONArray(body.string()))
    }

    override suspend fun nextAction(caseId: String) = runCatching {
        val body = rawApi.get("cases/$caseId/procedural/next-action")
        val o = JSONObject(body.string())
        // Absent keys, explicit JSON nulls and whitespace-only values all become null, so callers
        // check a single empty state.
        NextAction(
            action = o.optText("action"),
            dueAt = o.optText("dueAt"),
            status = o.optText("status"),
            why = o.optText("why"),
            responsible = o.optText("responsible"),
            nextEvent = o.optText("nextEvent"),
            riskLevel = o.optText("riskLevel"),
            message = o.optText("message")
        )
    }

    override suspend fun compliance(caseId: String) = runCatching {
        val body = rawApi.get("cases/$caseId/procedural/compliance")
        val o = JSONObject(body.string())
        ComplianceScore(
            overall = o.optInt("overall", 100),
            filing = o.optInt("filing", 100),
            service = o.optInt("service", 100),
            pleadings = o.optInt("pleadings", 100),
            deadlines = o.optInt("deadlines", 100),
            riskLevel = o.optText("riskLevel")
        )
    }

    override suspend fun completeStep(caseId: String, stepId: String) = runCatching {
        // The body is always {"verified":true}, whatever the step.
        val payload = JSONObject().put("verified", true).toString()
            .toRequestBody("application/json".toMediaType())
        // The response text is read and thrown away, so only success or failure reaches the caller
        // as Result<Unit>.
        rawApi.post("cases/$caseId/procedural/steps/$stepId/complete", payload).string()
        Unit
    }

    override suspend fun activateRuleset(caseId: String, courtId: String?, matterTypeId: String?) = runCatching {
        // org.json's put with a null value leaves the key out, so for courtId "c1" and a null
        // matterTypeId the body is {"courtId":"c1"} with no JSON null.
        val payload = JSONObject()
            .put("courtId", courtId)
            .put("matterTypeId", matterTypeId)
            .toString()
            .toRequestBody("application/json".toMediaType())
        rawApi.post("cases/$caseId/activate-ruleset", payload).string()
        Unit
    }

    override suspend fun courts() = runCatching {
        val body = rawApi.get("procedural/courts")
        parseOptions(JSONArray(body.string()))
    }

    override suspend fun matterTypes() = runCatching {
        val body = rawApi.get("procedural/matter-types")
        // Matter types share the court id/name parsing and are then copied field by field into
        // MatterTypeOption.
        parseOptions(JSONArray(body.string()))
            .map { MatterTypeOption(id = it.id, name = it.name) }
    }

    override suspend fun rulesets() = runCatching {
        val body = rawApi.get("procedural/rulesets")
        // Missing id, name, courtId or matterTypeId keys become "" rather than null, unlike the
        // optText fields.
        val arr = JSONArray(body.string())
        buildList {
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                add(
                    RulesetOption(
                        id = o.optString("id"),
                        name = o.optString("name"),
                        courtId = o.optString("courtId"),
                        matterTypeId = o.optString("matterTypeId")
                    )
                )
            }
        }
    }

    /** optString turns an explicit JSON null into the text "null", so that case is read as null here. */
    private fun JSONObject.optText(key: String): String? = if (isNull(key)) null else optString(key).ifBlank { null }

    /**
     * id, title and status fall back to "" when absent. The optional fields become null when
     * absent, JSON null or blank.
     */
    private fun parseSteps(arr: JSONArray): List<ProceduralStep> = buildList {
        // Each array element must be a JSON object; a string or number at any index throws and
        // fails the Result.
        for (i in 0 until arr.length()) {
            val s = arr.getJSONObject(i)
            add(
                ProceduralStep(
                    id = s.optString("id"),
                    title = s.optString("title"),
                    status = s.optString("status"),
                    dueAt = s.optText("dueAt"),
                    description = s.optText("description"),
                    ruleNumber = s.optText("ruleNumber"),
                    blockedReason = s.optText("blockedReason")
                )
            )
        }
    }

    /**
     * Both id and name fall back to "" when absent, and the list keeps the server's order,
     * duplicates included.
     */
    private fun parseOptions(arr: JSONArray): List<CourtOption> = buildList {
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            add(CourtOption(o.optString("id"), o.optString("name")))
        }
    }
}
