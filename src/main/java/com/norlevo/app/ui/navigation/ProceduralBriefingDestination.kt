/*
 * Shows the procedural briefing screen. Nothing is read from the entry's arguments, and the
 * screen's only callback, back, pops the shared controller's back stack.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norlevo.app.ui.screens.procedural.ProceduralBriefingScreen

class ProceduralBriefingDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProceduralBriefingScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
