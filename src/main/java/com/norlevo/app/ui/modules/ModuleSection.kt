package com.norlevo.app.ui.modules

/**
 * Configuration for a single module section — maps an API endpoint
 * to the record keys used for title, subtitles, amount, status and date.
 */
data class ModuleSection(
    val id: String,
    val title: String,
    val endpoint: String,
    val titleKey: String,
    val subtitleKeys: List<String> = emptyList(),
    val amountKey: String? = null,
    val statusKey: String? = null,
    val dateKey: String? = null,
    val filterValue: String? = null,
    val typeFilter: String? = null,
    val createAction: CreateAction? = null,
    val emptyText: String = "No records yet",
)
