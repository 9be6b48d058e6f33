package com.norlevo.app.ui.screens.procedural

import com.norlevo.app.domain.model.ProceduralBriefing

/**
 * Starts as loading, because the view model loads on creation.
 */
data class BriefingUi(
    val loading: Boolean = true,
    val error: String? = null,
    val data: ProceduralBriefing? = null,
)
