/*
 * Wraps the app's content in an update prompt driven by the view model's ui state. On first
 * composition it asks for an update check and always draws the wrapped content. Only while the
 * state is visible does it lay an AlertDialog over that content. The dialog's text and buttons are
 * all chosen from the same state: the latest info, phase, progress, error and install-permission
 * flag. Each button calls back into the view model.
 */
package com.norlevo.app.ui.update

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun AppUpdateGate(
    viewModel: AppUpdateViewModel = hiltViewModel(),
    content: @Composable () -> Unit
) {
    // Collecting as state recomposes the gate on every emission, so phase and progress changes
    // redraw the dialog.
    val ui by viewModel.ui.collectAsState()
    val context = LocalContext.current
    // Read once and kept across recompositions; flag 0 requests only the basic package info needed
    // for versionName.
    val installedVersion = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
    // The settings screen's result is ignored; coming back from it in any way just makes the view
    // model re-read whether installs are allowed.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.refreshInstallPermissionState()
    }

    // Keyed on Unit, so the check runs once when the gate enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.checkForUpdate()
    }

    // Drawn before the early return, so the app stays underneath whether or not the dialog shows.
    content()

    if (!ui.visible) return

    val info = ui.latest
    AlertDialog(
        onDismissRequest = { viewModel.dismiss() },
        title = { Text("Update available") },
        text = {
            Column {
                // With no latest info, only the phase text and permission hint appear.
                if (info != null) {
                    Text(
                        "Version ${info.versionName} is available. You are on $installedVersion.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    if (info.releaseNotes.isNotBlank()) {
                        Spacer(Modifier.height(8.dp))
                        Text(info.releaseNotes, style = MaterialTheme.typography.bodySmall)
                    }
                }
                when (ui.phase) {
                    AppUpdatePhase.Checking -> {
                        Spacer(Modifier.height(12.dp))
                        Text("Checking for updates…")
                    }
                    AppUpdatePhase.Downloading -> {
                        Spacer(Modifier.height(12.dp))
                        // Progress is a fraction: 0.427 becomes 42.7, and toInt truncates it to
                        // 42%.
                        Text("Downloading update… ${(ui.downloadProgress * 100).toInt()}%")
                        Spacer(Modifier.height(8.dp))
                        LinearProgressIndicator(
                            progress = { ui.downloadProgress },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    AppUpdatePhase.ReadyToInstall -> {
                        Spacer(Modifier.height(12.dp))
                        Text("Download complete. Tap Install to update the app.")
                    }
                    AppUpdatePhase.Error -> {
                        Spacer(Modifier.height(12.dp))
                        // Falls back to a generic message when the view model gives no error text.
                        Text(
                            ui.errorMessage ?: "Update failed",
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    AppUpdatePhase.Idle -> Unit
                }
                if (ui.needsInstallPermission) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Allow installs from this app in Settings, then tap Install.",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
        confirmButton = {
            when {
                // This branch is checked first, so a finished download still shows Open Settings
                // instead of Install until installs are allowed.
                ui.needsInstallPermission -> {
                    Button(onClick = {
                        permissionLauncher.launch(viewModel.installPermissionIntent())
                    }) { Text("Open Settings") }
                }
                ui.phase == AppUpdatePhase.ReadyToInstall -> {
                    Button(onClick = { viewModel.installDownloadedApk() }) { Text("Install") }
                }
                // In the Checking, Downloading and Idle phases with no permission need, no confirm
                // button is drawn.
                ui.phase == AppUpdatePhase.Error -> {
                    Button(onClick = { viewModel.retryDownload() }) { Text("Retry") }
                }
            }
        },
        dismissButton = {
            if (info?.mandatory != true &&
                ui.phase != AppUpdatePhase.Downloading &&
                ui.phase != AppUpdatePhase.Checking
            ) {
                // Later is hidden for mandatory updates and while checking or downloading; null
                // info counts as not mandatory, since null != true.
                TextButton(onClick = { viewModel.dismiss() }) {
                    Text("Later")
                }
            }
        }
    )
}
