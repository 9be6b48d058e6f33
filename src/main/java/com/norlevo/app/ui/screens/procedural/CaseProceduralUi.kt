package com.norlevo.app.ui.screens.procedural

import com.norlevo.app.domain.model.ComplianceScore
import com.norlevo.app.domain.model.CourtOption
import com.norlevo.app.domain.model.MatterTypeOption
import com.norlevo.app.domain.model.NextAction
import com.norlevo.app.domain.model.ProceduralStep
import com.norlevo.app.domain.model.RulesetOption

/**
 * State of the case procedural panel; the wizard lists come from courts, matterTypes and rulesets.
 */
data class CaseProceduralUi(
    val loading: Boolean = true,
    val err: String? = null,
    val timeline: List<ProceduralStep> = emptyList(),
    val nextAction: NextAction? = null,
    val compliance: ComplianceScore? = null,
    val courts: List<CourtOption> = emptyList(),
    val matterTypes: List<MatterTypeOption> = emptyList(),
    val rulesets: List<RulesetOption> = emptyList(),
    val showWizard: Boolean = false,
)
