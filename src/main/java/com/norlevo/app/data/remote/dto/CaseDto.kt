/*
 * Describes a case with required id, number and title, and optional status, description, practice
 * area and stage.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaseDto(
    val id: String,
    val number: String,
    val title: String,
    val status: String = "OPEN",
    val description: String? = null,
    val practiceArea: NamedRef? = null,
    val stage: NamedRef? = null
)
