package com.norlevo.app.ui.modules

/**
 * Sections are an ordered List, and id and title are plain strings.
 */
data class ModuleGroup(
    val id: String,
    val title: String,
    val sections: List<ModuleSection>,
)
