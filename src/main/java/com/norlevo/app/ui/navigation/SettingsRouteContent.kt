/*
 * Supplies the composable content for the SettingsScreen destination, holding the
 * NavHostController so the screen can request back navigation.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norlevo.app.ui.screens.settings.SettingsScreen

internal class SettingsRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back pops the top entry; the Boolean result of popBackStack is ignored.
        SettingsScreen(
            onNavigateBack = { navController.popBackStack() },
        )
    }
}
