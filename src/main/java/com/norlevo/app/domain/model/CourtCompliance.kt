package com.norlevo.app.domain.model

/**
 * Per-court compliance summary.
 */
data class CourtCompliance(
    val court: String,
    val matters: Int,
    val compliance: Int,
)
