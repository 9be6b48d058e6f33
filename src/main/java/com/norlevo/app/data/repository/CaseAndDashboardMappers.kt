/*
 * Converts remote case and dashboard DTOs into domain models. Dashboard counts come from the first
 * KPI whose label matches, or else from the plain DTO field. Chart series fall back to other
 * sources when the primary list is empty.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.dto.CaseDto
import com.norlevo.app.data.remote.dto.HomeDashboardDto
import com.norlevo.app.domain.model.CaseMatter
import com.norlevo.app.domain.model.ChartPoint
import com.norlevo.app.domain.model.HomeDashboard

internal fun CaseDto.toDomain(): CaseMatter =
    CaseMatter(
        id = id,
        number = number,
        title = title,
        status = status,
        description = description,
        practiceArea = practiceArea?.name,
        stage = stage?.name,
    )

/**
 * Matches labels by case-insensitive substring and truncates the value toward zero, so 3.9 becomes
 * 3; the result is null if kpis is null or nothing matches.
 */
private fun HomeDashboardDto.kpiInt(vararg patterns: String): Int? =
    kpis?.firstOrNull { k ->
        patterns.any { p -> k.label.contains(p, ignoreCase = true) }
    }?.value?.toInt()

private fun HomeDashboardDto.kpiDouble(vararg patterns: String): Double? =
    kpis?.firstOrNull { k ->
        patterns.any { p -> k.label.contains(p, ignoreCase = true) }
    }?.value

internal fun HomeDashboardDto.toDomain(): HomeDashboard {
    // The charts entry is used only when the top-level list is empty.
    val stageSrc = casesByStage.ifEmpty { charts?.get("casesByStage").orEmpty() }
    val stage =
        stageSrc.map { point ->
            ChartPoint(label = point.displayLabel(), value = point.value.toFloat())
        }
    // The order is hoursByWeek, then the charts hoursByWeek entry, then revenueTrend; each later
    // source is used only when the earlier ones are empty.
    val hoursSrc =
        hoursByWeek
            .ifEmpty { charts?.get("hoursByWeek").orEmpty() }
            .ifEmpty { charts?.get("revenueTrend").orEmpty() }
    val hours =
        hoursSrc.map { point ->
            ChartPoint(label = point.displayLabel(), value = point.value.toFloat())
        }
    val billableHoursFromApi =
        when {
            // A zero or negative value falls through to the WIP KPI, so a WIP of 4,000,000 gives
            // 4,000,000 / 100 / 200 = 200 hours.
            billableHours > 0.0 -> billableHours.toFloat()
            // WIP is in cents; converted to hours at 200 per hour.
            kpiDouble("wip") != null ->
                ((kpiDouble("wip") ?: 0.0) / 100.0 / 200.0).toFloat()
            else -> 0f
        }
    return HomeDashboard(
        openCases = kpiInt("open case") ?: openCases,
        openTasks = kpiInt("open task") ?: openTasks,
        billableHours = billableHoursFromApi,
        newLeads = kpiInt("lead") ?: newLeads,
        casesByStage = stage,
        hoursByWeek = hours,
    )
}
