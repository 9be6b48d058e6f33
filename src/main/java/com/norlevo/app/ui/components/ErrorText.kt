/*
 * Shows a message in the theme's error color with 16 dp of padding. Unlike EmptyState, it takes
 * only its text's size and is not centered.
 */
package com.norlevo.app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ErrorText(message: String, modifier: Modifier = Modifier) {
    Text(
        message,
        modifier = modifier.padding(16.dp),
        color = MaterialTheme.colorScheme.error,
    )
}
