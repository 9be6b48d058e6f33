/*
 * Declares module-screen data: rows per ModuleSection and string-keyed KPI and report maps, while
 * the writes return Result<Unit>.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.DisplayRow
import com.norlevo.app.ui.modules.ModuleSection
import org.json.JSONObject

interface ModulesRepository {
    suspend fun loadSection(section: ModuleSection): Result<List<DisplayRow>>

    suspend fun loadOverviewKpis(): Result<Map<String, String>>

    suspend fun loadReportSummary(): Result<Map<String, String>>

    /**
     * Surfaces only success or failure, so no response data reaches the caller.
     */
    suspend fun postJson(path: String, body: JSONObject): Result<Unit>

    /** Advances a remittance record to the given workflow step. */
    suspend fun advanceRemittance(id: String, step: String): Result<Unit>
}
