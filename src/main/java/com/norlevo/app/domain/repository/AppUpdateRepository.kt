/*
 * Declares app self-update operations: fetchLatest yields an AppVersionInfo for isUpdateAvailable,
 * and downloadApk yields the File that installApk takes.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.AppVersionInfo
import java.io.File

interface AppUpdateRepository {
    val currentVersionCode: Int
    suspend fun fetchLatest(): Result<AppVersionInfo>
    fun isUpdateAvailable(latest: AppVersionInfo): Boolean
    suspend fun downloadApk(url: String, onProgress: (Float) -> Unit): Result<File>
    fun canInstallPackages(): Boolean
    fun installApk(file: File)
}
