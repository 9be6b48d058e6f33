package com.norlevo.app.domain.model

/**
 * A court-specific library of rules.
 */
data class CourtLibrary(
    val courtId: String,
    val courtName: String,
    val rules: List<LibraryRule>,
)
