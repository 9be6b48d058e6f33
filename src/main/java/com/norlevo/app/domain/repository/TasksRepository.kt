/*
 * Declares listing, fetching, updating and deleting tasks by id; getTask and updateTask may
 * succeed with a null TaskItem.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.TaskItem

interface TasksRepository {
    suspend fun listTasks(): Result<List<TaskItem>>

    suspend fun getTask(id: String): Result<TaskItem?>

    suspend fun updateTask(id: String, title: String, status: String): Result<TaskItem?>

    suspend fun deleteTask(id: String): Result<Unit>
}
