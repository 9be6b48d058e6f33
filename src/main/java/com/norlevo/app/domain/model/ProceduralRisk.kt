/*
 * Holds matter counts plus per-court compliance; each count defaults to zero and byCourt to an
 * empty list.
 */
package com.norlevo.app.domain.model

data class ProceduralRisk(
    val totalMatters: Int = 0,
    val compliant: Int = 0,
    val attention: Int = 0,
    val highRisk: Int = 0,
    val critical: Int = 0,
    val upcomingDeadlines: Int = 0,
    val overdue: Int = 0,
    val byCourt: List<CourtCompliance> = emptyList(),
)
