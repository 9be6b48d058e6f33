package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.domain.model.CaseMatter
import com.norlevo.app.domain.repository.CasesRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CasesRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
) : CasesRepository {
    override suspend fun listCases(): Result<List<CaseMatter>> = runCatching {
        api.listCases().map { it.toDomain() }
    }

    override suspend fun getCase(id: String): Result<CaseMatter> = runCatching {
        api.getCase(id).toDomain()
    }
}
