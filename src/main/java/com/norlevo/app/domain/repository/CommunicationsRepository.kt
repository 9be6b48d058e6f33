/*
 * Declares a suspending call listing message threads, wrapped in a Result.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.MessageThread

interface CommunicationsRepository {
    suspend fun listMessages(): Result<List<MessageThread>>
}
