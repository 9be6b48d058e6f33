package com.norlevo.app

import androidx.compose.runtime.Composable
import com.norlevo.app.ui.navigation.NorleVoNavHost
import com.norlevo.app.ui.theme.NorleVoTheme
import com.norlevo.app.ui.update.AppUpdateGate

/**
 * Theme, then the update check overlaying the navigation graph.
 */
@Composable
fun NorleVoRoot() {
    NorleVoTheme {
        AppUpdateGate {
            NorleVoNavHost()
        }
    }
}
