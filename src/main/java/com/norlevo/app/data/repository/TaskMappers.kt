/*
 * Maps a task received from the API into the domain TaskItem, copying each field unchanged.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.dto.TaskDto
import com.norlevo.app.domain.model.TaskItem

fun TaskDto.toDomain() = TaskItem(
    id = id,
    title = title,
    description = description,
    status = status,
    priority = priority,
    dueAt = dueAt,
    caseId = caseId,
)
