/*
 * Id, title and status are required; the other four fields may be null.
 */
package com.norlevo.app.domain.model

data class ProceduralStep(
    val id: String,
    val title: String,
    val status: String,
    val dueAt: String?,
    val description: String?,
    val ruleNumber: String?,
    val blockedReason: String?,
)
