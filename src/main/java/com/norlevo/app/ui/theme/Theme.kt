/*
 * Applies one fixed light colour scheme to everything passed in as content.
 */
package com.norlevo.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not set here keep the lightColorScheme defaults.
 */
private val LightColors = lightColorScheme(
    primary = Navy,
    secondary = Teal,
)

@Composable
fun NorleVoTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}
