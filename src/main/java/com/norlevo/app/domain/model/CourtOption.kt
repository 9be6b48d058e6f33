package com.norlevo.app.domain.model

/** A court to pick when activating a ruleset. */
data class CourtOption(
    val id: String,
    val name: String,
)
