package com.norlevo.app.domain.model

/**
 * A case (matter); practiceArea and stage are display names.
 */
data class CaseMatter(
    val id: String,
    val number: String,
    val title: String,
    val status: String,
    val description: String?,
    val practiceArea: String?,
    val stage: String?,
)
