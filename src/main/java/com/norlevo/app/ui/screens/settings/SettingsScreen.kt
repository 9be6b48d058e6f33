/*
 * Settings page with a profile card and preference switches, drawn from two flows of
 * SettingsViewModel: ui for loading, error and profile, and settings for the stored preferences.
 * The two sections are independent, so the switches can appear while the profile is still loading
 * or has failed. Each switch writes through the view model, and its checked state comes from the
 * settings flow. A toggle therefore shows its new position only once that flow emits the updated
 * value.
 */
package com.norlevo.app.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.ui.components.ErrorText
import com.norlevo.app.ui.components.NavyScaffold

@Composable
fun SettingsScreen(
    onNavigateBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val ui by viewModel.ui.collectAsState()
    // A separate flow from ui, so the preferences section depends on nothing in the profile state.
    val settings by viewModel.settings.collectAsState()

    NavyScaffold("Settings", onNavigateBack) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            Text("Profile", style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            // The first matching branch wins: loading hides any error or profile, and an error
            // hides the profile. If none of the three is set, the section shows only its heading.
            when {
                ui.loading -> CircularProgressIndicator()
                // The !! is needed because ui is a delegated local, so the null check above cannot
                // smart-cast ui.error.
                ui.error != null -> ErrorText(ui.error!!)
                ui.profile != null -> {
                    // Same reason as the error branch: the check on ui.profile does not smart-cast
                    // through the delegate.
                    val p = ui.profile!!
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("${p.firstName} ${p.lastName}", style = MaterialTheme.typography.titleMedium)
                            Text(p.email, style = MaterialTheme.typography.bodyMedium)
                            p.firmName?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                        }
                    }
                }
            }
            // The settings flow's value can be null; in that case nothing below the profile is
            // drawn.
            Spacer(Modifier.height(16.dp))
            // The switches appear once the stored settings have been read.
            settings?.let { s ->
                val n = s.notifications
                Text("Preferences", style = MaterialTheme.typography.titleMedium)
                // Biometric unlock has its own setter, while the three notification flags share
                // one setter that takes them together.
                SettingSwitch("Biometric unlock", s.biometricEnabled) {
                    viewModel.setBiometricEnabled(it)
                }
                // Each call passes all three flags, keeping the two that did not change.
                SettingSwitch("Email notifications", n.emailEnabled) {
                    viewModel.setNotificationPrefs(it, n.pushEnabled, n.taskReminders)
                }
                SettingSwitch("Push notifications", n.pushEnabled) {
                    viewModel.setNotificationPrefs(n.emailEnabled, it, n.taskReminders)
                }
                SettingSwitch("Task reminders", n.taskReminders) {
                    viewModel.setNotificationPrefs(n.emailEnabled, n.pushEnabled, it)
                }
            }
        }
    }
}

/**
 * One labelled switch row; the label takes the free width and the switch sits at the end.
 */
@Composable
private fun SettingSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f))
        // The switch is controlled: it moves only when the checked value passed in changes, not on
        // the tap itself.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
