package com.norlevo.app.domain.model

/**
 * A court-specific library of rules.
 */
data class CourtLibrary(
    val id: String,
    val name: String,
    val rules: List<LibraryRule>,
)
