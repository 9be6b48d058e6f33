package com.norlevo.app.domain.model

/**
 * A single rule inside a [CourtLibrary].
 */
data class LibraryRule(
    val ruleId: String,
    val ruleNumber: String,
    val title: String,
    val category: String,
)
