package com.norlevo.app.ui.screens.procedural

import com.norlevo.app.domain.model.ProceduralRisk

/**
 * Starts as loading, because the view model loads on creation.
 */
data class RiskUi(
    val loading: Boolean = true,
    val error: String? = null,
    val data: ProceduralRisk? = null,
)
