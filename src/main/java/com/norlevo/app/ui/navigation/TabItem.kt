package com.norlevo.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Module-internal, for NorleVoNavHost; pairs a navigation route with the tab's label and icon.
 */
internal data class TabItem(val route: String, val label: String, val icon: ImageVector)
