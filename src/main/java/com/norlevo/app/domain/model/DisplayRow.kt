package com.norlevo.app.domain.model

/**
 * Generic, screen-agnostic display row for UI projection of heterogeneous
 * records through a single list component.
 */
data class DisplayRow(
    val id: String,
    val title: String,
    val subtitle: String,
    val amountLabel: String? = null,
    val status: String? = null,
    val dateLabel: String? = null,
    val raw: Map<String, String?> = emptyMap(),
)
