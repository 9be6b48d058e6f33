/*
 * Serves app-update checks by mapping the API's version response into AppVersionInfo and handing
 * download and install to AppUpdateInstaller. Fetching and downloading wrap failures in Result,
 * while the permission check and the install call go straight to the installer.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.data.update.AppUpdateInstaller
import com.norlevo.app.domain.model.AppVersionInfo
import com.norlevo.app.domain.repository.AppUpdateRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppUpdateRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
    private val installer: AppUpdateInstaller,
) : AppUpdateRepository {

    override val currentVersionCode: Int = 5

    /**
     * Any exception from the API call or the mapping becomes a failed Result instead of
     * propagating.
     */
    override suspend fun fetchLatest(): Result<AppVersionInfo> = runCatching {
        val dto = api.appVersion()
        AppVersionInfo(
            versionCode = dto.versionCode,
            versionName = dto.versionName,
            apkUrl = dto.apkUrl,
            releaseNotes = dto.releaseNotes,
            mandatory = dto.mandatory,
        )
    }

    /**
     * The check is strictly greater: a server versionCode of 6 offers an update, while 5 does not.
     */
    override fun isUpdateAvailable(latest: AppVersionInfo): Boolean =
        latest.versionCode > currentVersionCode

    override suspend fun downloadApk(url: String, onProgress: (Float) -> Unit): Result<File> =
        runCatching { installer.downloadApk(url, onProgress) }

    override fun canInstallPackages(): Boolean = installer.canInstallPackages()

    override fun installApk(file: File) {
        installer.installApk(file)
    }
}
