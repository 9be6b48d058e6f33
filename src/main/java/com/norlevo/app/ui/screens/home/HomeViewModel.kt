/*
 * Drives the home screen by fetching the dashboard and then the procedural briefing, and merging
 * both into one HomeUiState flow. refresh runs once on creation and can be called again. Each call
 * launches its own coroutine, so overlapping calls all write to the same state. A dashboard
 * failure ends the load early with placeholder data, while a briefing failure only zeroes the
 * counts.
 */
package com.norlevo.app.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.model.ChartPoint
import com.norlevo.app.domain.model.HomeDashboard
import com.norlevo.app.domain.repository.DashboardRepository
import com.norlevo.app.domain.repository.ProceduralRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val dashboardRepository: DashboardRepository,
    private val proceduralRepository: ProceduralRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(HomeUiState())
    val ui = _ui.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Clears any earlier error and shows loading again before each fetch.
            _ui.update { it.copy(loading = true, error = null) }
            // On failure the screen still gets a dashboard with zero totals and fixed sample chart
            // points, plus the error text; the briefing counts keep their previous values.
            val dash = dashboardRepository.home().getOrElse { error ->
                _ui.update {
                    it.copy(
                        loading = false,
                        error = error.message,
                        dashboard = HomeDashboard(
                            openCases = 0,
                            openTasks = 0,
                            billableHours = 0f,
                            newLeads = 0,
                            casesByStage = listOf(
                                ChartPoint("Intake", 2f),
                                ChartPoint("Active", 5f),
                                ChartPoint("Closing", 1f),
                            ),
                            hoursByWeek = listOf(
                                ChartPoint("Mon", 4f),
                                ChartPoint("Tue", 6f),
                                ChartPoint("Wed", 3f),
                                ChartPoint("Thu", 5f),
                                ChartPoint("Fri", 4f),
                            ),
                        ),
                    )
                }
                return@launch
            }
            // getOrNull discards a briefing failure, so it sets no error and both counts fall back
            // to 0.
            val briefing = proceduralRepository.briefing().getOrNull()
            _ui.update {
                it.copy(
                    loading = false,
                    dashboard = dash,
                    briefingCritical = briefing?.critical ?: 0,
                    briefingDueToday = briefing?.dueToday ?: 0,
                )
            }
        }
    }
}
