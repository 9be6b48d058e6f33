/*
 * Home screen state; the briefing counts stay zero unless a briefing loads.
 */
package com.norlevo.app.ui.screens.home

import com.norlevo.app.domain.model.HomeDashboard

data class HomeUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val dashboard: HomeDashboard? = null,
    val briefingCritical: Int = 0,
    val briefingDueToday: Int = 0,
)
