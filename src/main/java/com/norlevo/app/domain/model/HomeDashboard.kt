package com.norlevo.app.domain.model

/**
 * Aggregated numbers for the Home dashboard.
 */
data class HomeDashboard(
    val openCases: Int,
    val openTasks: Int,
    val billableHours: Float,
    val newLeads: Int,
    val casesByStage: List<ChartPoint>,
    val hoursByWeek: List<ChartPoint>,
)
