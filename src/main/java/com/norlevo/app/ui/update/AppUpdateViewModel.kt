/*
 * Runs an in-app update flow whose state lives in one StateFlow. checkForUpdate fetches the latest
 * version and, if it is newer, goes straight to Downloading and starts the APK download.
 * startDownload ends in ReadyToInstall or Error, retryDownload restarts from the stored version,
 * and dismiss cancels and returns to Idle unless the update is mandatory. installDownloadedApk
 * needs both a downloaded file and install permission. downloadJob holds the most recently started
 * download.
 */
package com.norlevo.app.ui.update

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.data.update.AppUpdateInstaller
import com.norlevo.app.domain.model.AppVersionInfo
import com.norlevo.app.domain.repository.AppUpdateRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AppUpdateViewModel @Inject constructor(
    private val appUpdateRepository: AppUpdateRepository,
    private val appUpdateInstaller: AppUpdateInstaller
) : ViewModel() {

    private val _ui = MutableStateFlow(AppUpdateUiState())
    val ui: StateFlow<AppUpdateUiState> = _ui.asStateFlow()

    private var downloadJob: Job? = null

    fun checkForUpdate() {
        // A check or download in progress makes this call a no-op; Idle, ReadyToInstall and Error
        // all allow a new check.
        if (_ui.value.phase == AppUpdatePhase.Checking || _ui.value.phase == AppUpdatePhase.Downloading) {
            return
        }
        viewModelScope.launch {
            _ui.update {
                it.copy(
                    phase = AppUpdatePhase.Checking,
                    errorMessage = null
                )
            }
            // fetchLatest returns a Result. When no newer version exists, the state goes back to
            // Idle. On failure it also goes to Idle, not Error, carrying the exception message,
            // which may be null.
            val result = appUpdateRepository.fetchLatest()
            result
                .onSuccess { latest ->
                    if (appUpdateRepository.isUpdateAvailable(latest)) {
                        _ui.update {
                            // needsInstallPermission is read here and again when the download
                            // succeeds, so a change made during the download shows up.
                            it.copy(
                                phase = AppUpdatePhase.Downloading,
                                updateAvailable = true,
                                latest = latest,
                                downloadProgress = 0f,
                                downloadedApk = null,
                                needsInstallPermission = !appUpdateRepository.canInstallPackages()
                            )
                        }
                        startDownload(latest)
                    } else {
                        _ui.update {
                            it.copy(
                                phase = AppUpdatePhase.Idle,
                                updateAvailable = false
                            )
                        }
                    }
                }
                .onFailure { e ->
                    _ui.update {
                        it.copy(
                            phase = AppUpdatePhase.Idle,
                            updateAvailable = false,
                            errorMessage = e.message
                        )
                    }
                }
        }
    }

    private fun startDownload(latest: AppVersionInfo) {
        downloadJob = viewModelScope.launch {
            // The callback writes each reported progress fraction into state; on success, progress
            // is then set to 1f.
            val result = appUpdateRepository.downloadApk(latest.apkUrl) { progress ->
                _ui.update { it.copy(downloadProgress = progress) }
            }
            // A download cancelled by dismiss() leaves the state to whatever runs next.
            ensureActive()
            result
                .onSuccess { file ->
                    _ui.update {
                        it.copy(
                            phase = AppUpdatePhase.ReadyToInstall,
                            downloadProgress = 1f,
                            downloadedApk = file,
                            needsInstallPermission = !appUpdateRepository.canInstallPackages()
                        )
                    }
                }
                .onFailure { e ->
                    _ui.update {
                        // Unlike a failed check, a null message falls back to a fixed text here.
                        it.copy(
                            phase = AppUpdatePhase.Error,
                            errorMessage = e.message ?: "Download failed"
                        )
                    }
                }
        }
    }

    fun retryDownload() {
        // Without a version stored by a successful check, retrying does nothing.
        val latest = _ui.value.latest ?: return
        _ui.update {
            it.copy(
                phase = AppUpdatePhase.Downloading,
                downloadProgress = 0f,
                downloadedApk = null,
                errorMessage = null
            )
        }
        startDownload(latest)
    }

    fun dismiss() {
        val latest = _ui.value.latest
        // A mandatory update cannot be dismissed, so the state and any running download stay as
        // they are.
        if (latest?.mandatory == true) return
        // Dismissing drops the Downloading guard, so a running download is cancelled; a later
        // check downloads again.
        downloadJob?.cancel()
        _ui.update {
            it.copy(
                phase = AppUpdatePhase.Idle,
                updateAvailable = false
            )
        }
    }

    fun installDownloadedApk() {
        // Nothing happens until a download has produced a file.
        val file: File = _ui.value.downloadedApk ?: return
        // Permission is checked at call time rather than taken from the stored flag. When it is
        // missing, only the flag is set and no install is attempted.
        if (!appUpdateRepository.canInstallPackages()) {
            _ui.update { it.copy(needsInstallPermission = true) }
            return
        }
        appUpdateRepository.installApk(file)
    }

    fun refreshInstallPermissionState() {
        // Re-reads the permission after something outside the ViewModel may have changed it.
        _ui.update {
            it.copy(needsInstallPermission = !appUpdateRepository.canInstallPackages())
        }
    }

    /**
     * The ViewModel only builds the Intent; starting it is up to the caller.
     */
    fun installPermissionIntent(): Intent = appUpdateInstaller.buildInstallPermissionIntent()
}
