package com.norlevo.app.domain.model

/**
 * Compliance score breakdown.
 */
data class ComplianceScore(
    val overall: Int = 0,
    val filing: Int = 0,
    val service: Int = 0,
    val pleadings: Int = 0,
    val deadlines: Int = 0,
    val riskLevel: String? = null,
)
