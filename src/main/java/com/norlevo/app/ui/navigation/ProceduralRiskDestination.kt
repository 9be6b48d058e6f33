/*
 * Shows the procedural risk screen. No entry arguments are read, and the screen's back callback
 * pops the shared controller, returning to whatever destination pushed it.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norlevo.app.ui.screens.procedural.ProceduralRiskScreen

class ProceduralRiskDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProceduralRiskScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
