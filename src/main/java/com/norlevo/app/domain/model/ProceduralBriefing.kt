package com.norlevo.app.domain.model

/** Counts for the procedural briefing. */
data class ProceduralBriefing(
    val critical: Int = 0,
    val dueToday: Int = 0,
    val dueThisWeek: Int = 0,
    val hearings: Int = 0,
    val documentsAwaitingFiling: Int = 0,
    val documentsAwaitingService: Int = 0,
)
