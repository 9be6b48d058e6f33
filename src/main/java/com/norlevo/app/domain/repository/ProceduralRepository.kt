/*
 * Declares procedural-workflow operations: a global briefing and risk dashboard, a per-case next
 * action, timeline and compliance score, lookup lists of courts, matter types, rulesets and court
 * libraries, and two per-case writes that activate a ruleset or complete a step.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.ComplianceScore
import com.norlevo.app.domain.model.CourtLibrary
import com.norlevo.app.domain.model.CourtOption
import com.norlevo.app.domain.model.MatterTypeOption
import com.norlevo.app.domain.model.NextAction
import com.norlevo.app.domain.model.ProceduralBriefing
import com.norlevo.app.domain.model.ProceduralRisk
import com.norlevo.app.domain.model.ProceduralStep
import com.norlevo.app.domain.model.RulesetOption

interface ProceduralRepository {
    suspend fun briefing(): Result<ProceduralBriefing>
    suspend fun nextAction(caseId: String): Result<NextAction?>
    suspend fun timeline(caseId: String): Result<List<ProceduralStep>>
    suspend fun riskDashboard(): Result<ProceduralRisk>
    suspend fun compliance(caseId: String): Result<ComplianceScore?>
    suspend fun courts(): Result<List<CourtOption>>
    suspend fun matterTypes(): Result<List<MatterTypeOption>>
    suspend fun rulesets(): Result<List<RulesetOption>>
    suspend fun knowledgeCentre(): Result<List<CourtLibrary>>
    /**
     * courtId and matterTypeId are nullable, so a ruleset may be activated with either or both
     * omitted.
     */
    suspend fun activateRuleset(caseId: String, courtId: String?, matterTypeId: String?): Result<Unit>
    suspend fun completeStep(caseId: String, stepId: String): Result<Unit>
}
