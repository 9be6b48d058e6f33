package com.norlevo.app.shell

import com.norlevo.app.data.remote.dto.HomeDashboardDto
import com.norlevo.app.data.repository.toDomain
import com.norlevo.app.di.AppModule
import com.norlevo.app.domain.model.ChartPoint
import com.norlevo.app.domain.model.HomeDashboard
import org.junit.Assert.assertEquals
import org.junit.Test

/** HomeDashboardDto.toDomain on bodies parsed by the app's own Moshi. */
class DashboardMappingTest {
    /**
     * Uses the app's Moshi setup so adapters and naming match production parsing.
     */
    private val adapter = AppModule.provideMoshi().adapter(HomeDashboardDto::class.java)

    /**
     * !! fails the test if the body parses to null.
     */
    private fun map(json: String): HomeDashboard = adapter.fromJson(json)!!.toDomain()

    @Test fun matchingKpisOverrideTopLevelCounts() {
        val counts = """"openCases":1,"openTasks":2,"newLeads":3"""
        val d = map("""{$counts,"kpis":[{"label":"Open Cases","value":"7"},{"label":"open tasks","value":4.9},{"label":"Qualified leads","value":5}]}""")
        // Label matching ignores case: "open tasks" matches. String values are parsed, 4.9 becomes
        // 4, and "Qualified leads" fills newLeads.
        assertEquals(listOf(7, 4, 5), listOf(d.openCases, d.openTasks, d.newLeads))
        val plain = map("""{$counts,"kpis":[{"label":"Revenue","value":9}]}""")
        // A KPI with an unrelated label leaves the top-level counts alone.
        assertEquals(listOf(1, 2, 3), listOf(plain.openCases, plain.openTasks, plain.newLeads))
    }

    @Test fun chartsFallBackToTheChartsMapAndRevenueTrend() {
        val fromTop = map("""{"casesByStage":[{"label":"Trial","value":1}],"charts":{"casesByStage":[{"label":"X","value":9}]}}""")
        // A top-level casesByStage wins over the one inside charts.
        assertEquals(listOf(ChartPoint("Trial", 1f)), fromTop.casesByStage)

        val d = map(
            """{"charts":{"casesByStage":[{"stage":"Intake","value":"2"},{"name":"Trial","value":3}],""" +
                """"revenueTrend":[{"week":"W1","value":1.5}]}}""",
        )
        // Point labels can come from stage or name as well as label, and a string value like "2"
        // is parsed.
        assertEquals(listOf(ChartPoint("Intake", 2f), ChartPoint("Trial", 3f)), d.casesByStage)
        // Without hoursByWeek, revenueTrend fills hoursByWeek and its week field gives the label.
        assertEquals(listOf(ChartPoint("W1", 1.5f)), d.hoursByWeek)

        val hours = map("""{"charts":{"hoursByWeek":[{"label":"Mon","value":4}],"revenueTrend":[{"label":"R","value":9}]}}""")
        // When both are in charts, hoursByWeek wins over revenueTrend.
        assertEquals(listOf(ChartPoint("Mon", 4f)), hours.hoursByWeek)
    }

    @Test fun wipCentsBecomeBillableHoursOnlyWithoutAPositiveApiValue() {
        val wip = """"kpis":[{"label":"WIP (cents)","value":400000}]"""
        // An API value of 0 is not positive, so the WIP of 400000 cents is converted, giving 20
        // hours.
        assertEquals(20f, map("""{"billableHours":0,$wip}""").billableHours, 0.001f)
        assertEquals(3.5f, map("""{"billableHours":3.5,$wip}""").billableHours, 0.001f)
        // No WIP KPI and a zero API value leave billable hours at 0.
        assertEquals(0f, map("""{"billableHours":0}""").billableHours, 0.001f)
    }
}
