/*
 * Every field is nullable but has no default, so construction must supply all eight.
 */
package com.norlevo.app.domain.model

data class NextAction(
    val action: String?,
    val dueAt: String?,
    val status: String?,
    val why: String?,
    val responsible: String?,
    val nextEvent: String?,
    val riskLevel: String?,
    val message: String?,
)
