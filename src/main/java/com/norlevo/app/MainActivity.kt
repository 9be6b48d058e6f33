/*
 * Starts the app's Compose content from an activity that Hilt can inject, drawing edge to edge and
 * handing the whole screen to NorleVoRoot.
 */
package com.norlevo.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the content is laid out behind the system bars.
        enableEdgeToEdge()
        setContent {
            NorleVoRoot()
        }
    }
}
