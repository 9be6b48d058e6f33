/*
 * Exposes task list, fetch, update and delete by calling the remote API and mapping each returned
 * task into the domain model. Each method wraps its call in runCatching, so an exception from the
 * network or from mapping comes back as a failed Result instead of being thrown.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.data.remote.dto.TaskUpdateRequest
import com.norlevo.app.domain.model.TaskItem
import com.norlevo.app.domain.repository.TasksRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TasksRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
) : TasksRepository {

    override suspend fun listTasks(): Result<List<TaskItem>> = runCatching {
        api.listTasks().map { it.toDomain() }
    }

    override suspend fun getTask(id: String): Result<TaskItem> = runCatching {
        api.getTask(id).toDomain()
    }

    override suspend fun updateTask(id: String, title: String, status: String): Result<TaskItem> =
        runCatching {
            // The update request carries only the title and status.
            api.updateTask(id, TaskUpdateRequest(title, status)).toDomain()
        }

    override suspend fun deleteTask(id: String): Result<Unit> = runCatching {
        api.deleteTask(id)
    }
}
