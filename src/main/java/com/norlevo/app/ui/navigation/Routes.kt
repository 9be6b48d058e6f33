/*
 * Collects the route strings used for navigation; templates with braced placeholders such as
 * cases/{caseId} serve as route patterns, and the matching functions build concrete paths from
 * them.
 */
package com.norlevo.app.ui.navigation

object Routes {
    const val LOGIN = "login"
    const val MAIN = "main"
    const val HOME = "home"
    const val CASES = "cases"
    const val CASE_DETAIL = "cases/{caseId}"
    const val COMMUNICATIONS = "communications"
    const val TASKS = "tasks"
    const val CALENDAR = "calendar"
    const val TIME = "time"
    const val LEADS = "leads"
    const val SETTINGS = "settings"
    const val MORE = "more"
    // Procedural screens
    const val PROCEDURAL_LIBRARY = "procedural/library"
    const val PROCEDURAL_BRIEFING = "procedural/briefing"
    const val PROCEDURAL_RISK = "procedural/risk"

    // Module section routes
    const val MODULE_GROUP = "module/{groupId}"
    fun moduleGroup(groupId: String) = "module/$groupId"

    /**
     * The function below fills the same two segments, e.g. moduleSection("a", "b") returns
     * "module/a/b", which this pattern matches.
     */
    const val MODULE_SECTION = "module/{groupId}/{sectionId}"
    fun moduleSection(groupId: String, sectionId: String) = "module/$groupId/$sectionId"

    fun caseDetail(caseId: String) = "cases/$caseId"
}
