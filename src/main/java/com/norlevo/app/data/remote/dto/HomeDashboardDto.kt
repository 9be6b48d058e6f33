package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Model of the home screen's dashboard (HomeScreen).
 */
@JsonClass(generateAdapter = true)
data class HomeDashboardDto(
    val openCases: Int = 0,
    val openTasks: Int = 0,
    val billableHours: Double = 0.0,
    val newLeads: Int = 0,
    val casesByStage: List<ChartPointDto> = emptyList(),
    val hoursByWeek: List<ChartPointDto> = emptyList(),
    val kpis: List<KpiItemDto>? = null,
    val charts: Map<String, List<ChartPointDto>>? = null
)
