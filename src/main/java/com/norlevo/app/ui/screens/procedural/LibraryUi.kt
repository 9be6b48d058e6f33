/*
 * Screen state for the court library, which starts out loading.
 */
package com.norlevo.app.ui.screens.procedural

import com.norlevo.app.domain.model.CourtLibrary

data class LibraryUi(
    val loading: Boolean = true,
    val error: String? = null,
    val courts: List<CourtLibrary> = emptyList(),
)
