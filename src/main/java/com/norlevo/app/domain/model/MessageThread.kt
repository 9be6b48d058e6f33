/*
 * Thread summary; caseTitle and updatedAt default to null when omitted.
 */
package com.norlevo.app.domain.model

data class MessageThread(
    val id: String,
    val subject: String,
    val preview: String,
    val caseTitle: String? = null,
    val updatedAt: String? = null,
)
