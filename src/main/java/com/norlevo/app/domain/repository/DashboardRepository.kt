/*
 * Declares a suspending call that loads the home dashboard inside a Result.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.HomeDashboard

interface DashboardRepository {
    suspend fun home(): Result<HomeDashboard>
}
