package com.norlevo.app.ui.update

import com.norlevo.app.domain.model.AppVersionInfo
import java.io.File

/**
 * State of the update dialog. downloadProgress is a 0 to 1 fraction.
 */
data class AppUpdateUiState(
    val phase: AppUpdatePhase = AppUpdatePhase.Idle,
    val updateAvailable: Boolean = false,
    val latest: AppVersionInfo? = null,
    val downloadProgress: Float = 0f,
    val errorMessage: String? = null,
    val downloadedApk: File? = null,
    val needsInstallPermission: Boolean = false,
) {
    /** The dialog shows while an update is available; dismissing clears the flag. */
    val visible: Boolean get() = updateAvailable
}
