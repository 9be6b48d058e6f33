package com.norlevo.app.ui.screens.leads

import com.norlevo.app.domain.model.LeadItem

/**
 * Starts as loading because LeadsViewModel loads as soon as it is created.
 */
data class LeadsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val leads: List<LeadItem> = emptyList(),
)
