/*
 * Shows the More menu, turning each navigation callback into a route push on the shared controller
 * and passing the constructor's logout callback through unchanged.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norlevo.app.ui.screens.more.MoreScreen

class MoreDestination(
    private val navController: NavHostController,
    private val onLogout: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // These navigate calls set no pop options, so each target stacks above this screen and
        // Back returns here. The module group route is built from the id the screen supplies.
        MoreScreen(
            onNavigateToLeads = { navController.navigate(Routes.LEADS) },
            onNavigateToSettings = { navController.navigate(Routes.SETTINGS) },
            onNavigateToModuleGroup = { groupId ->
                navController.navigate(Routes.moduleGroup(groupId))
            },
            onNavigateToBriefing = { navController.navigate(Routes.PROCEDURAL_BRIEFING) },
            onNavigateToRisk = { navController.navigate(Routes.PROCEDURAL_RISK) },
            onNavigateToLibrary = { navController.navigate(Routes.PROCEDURAL_LIBRARY) },
            onLogout = onLogout,
        )
    }
}
