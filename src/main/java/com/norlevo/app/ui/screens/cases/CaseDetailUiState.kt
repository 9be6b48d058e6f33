/*
 * Case detail screen state: loading flag, optional error text and the loaded case.
 */
package com.norlevo.app.ui.screens.cases

import com.norlevo.app.domain.model.CaseMatter

data class CaseDetailUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val caseMatter: CaseMatter? = null,
)
