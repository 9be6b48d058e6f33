/*
 * Shows the case detail screen for a back-stack entry, giving it the case id and a back action
 * that pops the shared controller.
 */
package com.norlevo.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norlevo.app.ui.screens.cases.CaseDetailScreen

class CaseDetailDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the arguments bundle or the key is missing, the id becomes an empty string, not null.
        val caseId = entry.arguments?.getString("caseId") ?: ""
        CaseDetailScreen(
            caseId = caseId,
            onBack = { navController.popBackStack() },
        )
    }
}
