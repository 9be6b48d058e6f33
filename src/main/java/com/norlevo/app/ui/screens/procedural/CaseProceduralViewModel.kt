/*
 * Holds one case's procedural state for a screen, exposed as a read-only StateFlow over a private
 * MutableStateFlow. load fetches the timeline, next action, compliance, courts, matter types and
 * rulesets one after another, then publishes them in a single update that also decides whether the
 * ruleset wizard shows. completeStep and activate each await their repository call and then reload
 * the whole case.
 */
package com.norlevo.app.ui.screens.procedural

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.repository.ProceduralRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CaseProceduralViewModel @Inject constructor(
    private val repo: ProceduralRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(CaseProceduralUi())
    val ui: StateFlow<CaseProceduralUi> = _ui.asStateFlow()

    fun load(caseId: String) {
        viewModelScope.launch {
            _ui.update { it.copy(loading = true, err = null) }
            // A failed lookup falls back to an empty list or null instead of setting err, so one
            // failing call still leaves the other sections filled.
            val timeline = repo.timeline(caseId).getOrElse { emptyList() }
            val next = repo.nextAction(caseId).getOrNull()
            val compliance = repo.compliance(caseId).getOrNull()
            val courts = repo.courts().getOrElse { emptyList() }
            val types = repo.matterTypes().getOrElse { emptyList() }
            val rulesets = repo.rulesets().getOrElse { emptyList() }
            _ui.update {
                // Open the wizard when there is no timeline yet and the next action asks for a ruleset.
                val needs = timeline.isEmpty() &&
                    (next?.message?.contains("ruleset", true) == true)
                it.copy(
                    loading = false,
                    timeline = timeline,
                    nextAction = next,
                    compliance = compliance,
                    courts = courts,
                    matterTypes = types,
                    rulesets = rulesets,
                    showWizard = needs,
                )
            }
        }
    }

    fun completeStep(caseId: String, stepId: String) {
        viewModelScope.launch {
            repo.completeStep(caseId, stepId)
            // load launches its own coroutine, which starts only after the repository call above
            // has returned, so the refreshed timeline and next action follow it.
            load(caseId)
        }
    }

    fun activate(caseId: String, courtId: String, matterTypeId: String) {
        viewModelScope.launch {
            repo.activateRuleset(caseId, courtId, matterTypeId)
            load(caseId)
        }
    }

    /**
     * A manual choice lasts only until the next load, which recomputes showWizard from the fetched
     * data.
     */
    fun showWizard(show: Boolean) = _ui.update { it.copy(showWizard = show) }
}
