package com.norlevo.app.domain.model

/** A matter type to pick when activating a ruleset. */
data class MatterTypeOption(
    val id: String,
    val name: String,
)
