/*
 * Holds one KPI: a required label and a value defaulting to 0.0.
 */
package com.norlevo.app.data.remote.dto

import com.norlevo.app.data.remote.FlexibleDouble
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KpiItemDto(
    val label: String,
    @FlexibleDouble
    val value: Double = 0.0,
)
