/*
 * Holds a ruleset's id and name, linked by id to a court and a matter type.
 */
package com.norlevo.app.domain.model

data class RulesetOption(
    val id: String,
    val name: String,
    val courtId: String,
    val matterTypeId: String
)
