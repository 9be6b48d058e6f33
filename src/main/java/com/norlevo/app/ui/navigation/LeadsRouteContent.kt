/*
 * Supplies the composable content for the LeadsScreen destination, giving it a back callback that
 * pops the navigation back stack.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norlevo.app.ui.screens.leads.LeadsScreen

internal class LeadsRouteContent(private val navController: NavHostController) {
    /**
     * The backStackEntry parameter is never read.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        LeadsScreen(
            onNavigateBack = { navController.popBackStack() },
        )
    }
}
