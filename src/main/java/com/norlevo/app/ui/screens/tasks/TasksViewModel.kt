/*
 * Keeps the task screen's state in a single StateFlow and changes it only by copying the current
 * TasksUiState. Construction starts a load, and every successful save or delete triggers another
 * one. The dialog works in order: openTask or startEdit selects a task, text changes go into
 * editTitle and editStatus, and saveEdit sends those fields for the selected task's id. The query
 * is only stored; filtered() applies it to the last loaded list each time it is called.
 */
package com.norlevo.app.ui.screens.tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norlevo.app.domain.model.TaskItem
import com.norlevo.app.domain.repository.TasksRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TasksViewModel @Inject constructor(
    private val tasksRepository: TasksRepository,
) : ViewModel() {

    /**
     * Every change goes through update, so concurrent coroutines cannot overwrite each other's
     * fields.
     */
    private val _ui = MutableStateFlow(TasksUiState())
    val ui: StateFlow<TasksUiState> = _ui.asStateFlow()

    init {
        refresh()
    }

    fun onQueryChange(value: String) {
        _ui.update { it.copy(query = value) }
    }

    fun refresh() {
        viewModelScope.launch {
            // Clears any earlier error when loading starts; on failure the previously loaded tasks
            // stay in place.
            _ui.update { it.copy(loading = true, error = null) }
            tasksRepository.listTasks()
                .onSuccess { items -> _ui.update { it.copy(loading = false, tasks = items) } }
                .onFailure { t -> _ui.update { it.copy(loading = false, error = t.message) } }
        }
    }

    fun filtered(): List<TaskItem> {
        // " Bug " becomes "bug", which matches a title "Fix BUG".
        val q = _ui.value.query.trim().lowercase()
        val all = _ui.value.tasks
        if (q.isEmpty()) return all
        // A task matches on its title, status or description, and a null description never
        // matches.
        return all.filter { task ->
            task.title.lowercase().contains(q) ||
                task.status.lowercase().contains(q) ||
                (task.description?.lowercase()?.contains(q) == true)
        }
    }

    fun openTask(task: TaskItem) {
        _ui.update { it.copy(selected = task, editing = false) }
    }

    fun startEdit(task: TaskItem) {
        _ui.update {
            it.copy(
                selected = task,
                editing = true,
                editTitle = task.title,
                editStatus = task.status,
            )
        }
    }

    fun dismissDialog() {
        _ui.update { it.copy(selected = null, editing = false) }
    }

    /**
     * Leaves edit mode but keeps the task selected, so the dialog drops back to the read-only view.
     */
    fun cancelEdit() {
        _ui.update { it.copy(editing = false) }
    }

    fun onEditTitleChange(v: String) {
        _ui.update { it.copy(editTitle = v) }
    }

    fun onEditStatusChange(v: String) {
        _ui.update { it.copy(editStatus = v) }
    }

    fun saveEdit() {
        // Does nothing when no task is selected.
        val task = _ui.value.selected ?: return
        viewModelScope.launch {
            // The id comes from the task selected when saveEdit was called, while the title and
            // status come from the edit fields.
            tasksRepository.updateTask(task.id, _ui.value.editTitle, _ui.value.editStatus)
                .onSuccess { updated ->
                    _ui.update {
                        it.copy(selected = null, editing = false, message = "Task updated")
                    }
                    // Reloads the whole list instead of patching the edited item.
                    refresh()
                }
                .onFailure { t ->
                    _ui.update { it.copy(message = t.message) }
                }
        }
    }

    fun confirmDelete(task: TaskItem) {
        viewModelScope.launch {
            tasksRepository.deleteTask(task.id)
                .onSuccess {
                    // Clearing the selection closes the dialog, and the reload drops the deleted
                    // task from the list.
                    _ui.update { it.copy(selected = null, message = "Task deleted") }
                    refresh()
                }
                .onFailure { t ->
                    _ui.update { it.copy(message = t.message) }
                }
        }
    }
}
