package com.norlevo.app.data.remote.dto

import com.norlevo.app.data.remote.FlexibleDouble

/**
 * One chart bar. The label may arrive under any of several keys; value may be a number or a
 * numeric string. Parsed reflectively (no generated adapter).
 */
data class ChartPointDto(
    val label: String? = null,
    val name: String? = null,
    val stage: String? = null,
    val week: String? = null,
    @FlexibleDouble
    val value: Double = 0.0,
) {
    fun displayLabel(): String = label ?: name ?: stage ?: week ?: ""
}
