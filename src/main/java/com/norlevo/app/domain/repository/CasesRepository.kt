/*
 * Declares listing cases and fetching one by id, whose success value may be null.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.CaseMatter

interface CasesRepository {
    suspend fun listCases(): Result<List<CaseMatter>>
    suspend fun getCase(id: String): Result<CaseMatter?>
}
