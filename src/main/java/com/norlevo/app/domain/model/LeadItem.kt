package com.norlevo.app.domain.model

/**
 * Pipeline lead.
 */
data class LeadItem(
    val id: String,
    val name: String,
    val status: String,
    val email: String? = null,
    val phone: String? = null,
    val source: String? = null,
)
