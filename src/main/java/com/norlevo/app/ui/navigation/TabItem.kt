package com.norlevo.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * File-private; pairs a navigation route with the tab's label and icon.
 */
private data class TabItem(val route: String, val label: String, val icon: ImageVector)
