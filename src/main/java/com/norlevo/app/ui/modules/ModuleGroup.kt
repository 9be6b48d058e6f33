package com.norlevo.app.ui.modules

/**
 * Sections are an ordered List, and id and label are plain strings.
 */
data class ModuleGroup(
    val id: String,
    val label: String,
    val sections: List<ModuleSection>,
)
