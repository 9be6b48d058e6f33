/*
 * Declares a suspending call listing lead items, wrapped in a Result.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.LeadItem

interface LeadsRepository {
    suspend fun listLeads(): Result<List<LeadItem>>
}
