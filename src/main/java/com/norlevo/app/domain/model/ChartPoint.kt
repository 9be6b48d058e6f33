package com.norlevo.app.domain.model

/** One labelled bar of a chart. */
data class ChartPoint(
    val label: String,
    val value: Float,
)
