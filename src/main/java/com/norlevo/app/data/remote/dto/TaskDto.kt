package com.norlevo.app.data.remote.dto

/**
 * id, title and status are required. Parsed reflectively (no generated adapter).
 */
data class TaskDto(
    val id: String,
    val title: String,
    val description: String? = null,
    val status: String,
    val priority: String? = null,
    val dueAt: String? = null,
    val caseId: String? = null,
)
