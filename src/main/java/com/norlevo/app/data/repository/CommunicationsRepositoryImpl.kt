/*
 * Loads message rows from the API and maps each one to a MessageThread, returning any exception
 * thrown during the call or the mapping as a failed Result.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.domain.model.MessageThread
import com.norlevo.app.domain.repository.CommunicationsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CommunicationsRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
) : CommunicationsRepository {
    override suspend fun listMessages(): Result<List<MessageThread>> =
        runCatching {
            // A missing subject becomes "Message", a missing preview uses the body or an empty
            // string, and a missing updatedAt uses createdAt.
            api.listMessages().map { row ->
                MessageThread(
                    id = row.id,
                    subject = row.subject ?: "Message",
                    preview = row.preview ?: row.body.orEmpty(),
                    caseTitle = row.caseRef?.name,
                    updatedAt = row.updatedAt ?: row.createdAt,
                )
            }
        }
}
