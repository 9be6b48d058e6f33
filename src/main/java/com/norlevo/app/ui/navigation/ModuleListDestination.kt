/*
 * Shows the module list for a back-stack entry, giving it the group and section ids from the
 * entry's arguments and a back action that pops the shared controller.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norlevo.app.ui.modules.ModuleListScreen

class ModuleListDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each id falls back to an empty string on its own.
        val groupId = entry.arguments?.getString("groupId") ?: ""
        val sectionId = entry.arguments?.getString("sectionId") ?: ""
        ModuleListScreen(
            groupId = groupId,
            sectionId = sectionId,
            onBack = { navController.popBackStack() },
        )
    }
}
