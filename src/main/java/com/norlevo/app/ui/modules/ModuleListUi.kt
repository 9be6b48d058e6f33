package com.norlevo.app.ui.modules

import com.norlevo.app.domain.model.DisplayRow

/**
 * Default state is loading, with no rows, KPIs, error or notice.
 */
data class ModuleListUi(
    val loading: Boolean = true,
    val error: String? = null,
    val rows: List<DisplayRow> = emptyList(),
    val kpis: Map<String, String> = emptyMap(),
    val notice: String? = null,
)
