package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.domain.model.HomeDashboard
import com.norlevo.app.domain.repository.DashboardRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DashboardRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
) : DashboardRepository {
    /**
     * An exception from the request or the mapping is returned as a failed Result.
     */
    override suspend fun home(): Result<HomeDashboard> =
        runCatching { api.homeDashboard().toDomain() }
}
