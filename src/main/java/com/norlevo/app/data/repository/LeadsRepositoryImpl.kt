/*
 * Loads lead rows from the API and maps each one to a LeadItem, returning any exception thrown
 * during the call or the mapping as a failed Result.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.domain.model.LeadItem
import com.norlevo.app.domain.repository.LeadsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LeadsRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
) : LeadsRepository {
    override suspend fun listLeads(): Result<List<LeadItem>> =
        runCatching {
            api.listLeads().map { row ->
                val name =
                    row.name
                        ?: listOfNotNull(row.firstName, row.lastName).joinToString(" ").ifBlank {
                            "Lead"
                        }
                LeadItem(
                    id = row.id,
                    name = name,
                    status = row.status,
                    email = row.email,
                    phone = row.phone,
                    source = row.source,
                )
            }
        }
}
