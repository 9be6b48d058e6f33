/*
 * Shows the procedural library screen with no arguments from the entry. Its single back callback
 * pops the shared controller's back stack to return to the previous destination.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norlevo.app.ui.screens.procedural.ProceduralLibraryScreen

class ProceduralLibraryDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProceduralLibraryScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
