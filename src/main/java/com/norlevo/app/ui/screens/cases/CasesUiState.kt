/*
 * Cases list screen state: loading flag, optional error text and the cases.
 */
package com.norlevo.app.ui.screens.cases

import com.norlevo.app.domain.model.CaseMatter

data class CasesUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val cases: List<CaseMatter> = emptyList(),
)
