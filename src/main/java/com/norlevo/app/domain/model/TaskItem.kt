/*
 * Holds a task whose id, title and status are required; every other field defaults to null.
 */
package com.norlevo.app.domain.model

data class TaskItem(val id: String, val title: String, val description: String? = null, val status: String, val priority: String? = null, val dueAt: String? = null, val caseId: String? = null)
