/*
 * Brand colour constants, used as primary and secondary in Theme.kt.
 */
package com.norlevo.app.ui.theme

import androidx.compose.ui.graphics.Color

val Navy = Color(0xFF1B2A4A)
val Teal = Color(0xFF00897B)
