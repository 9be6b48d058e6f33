/*
 * Immutable snapshot of the task screen: load progress and error, search query, loaded tasks,
 * dialog selection, edit fields and feedback message.
 */
package com.norlevo.app.ui.screens.tasks

import com.norlevo.app.domain.model.TaskItem

data class TasksUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val query: String = "",
    val tasks: List<TaskItem> = emptyList(),
    val selected: TaskItem? = null,
    val editing: Boolean = false,
    val editTitle: String = "",
    val editStatus: String = "",
    val message: String? = null,
)
