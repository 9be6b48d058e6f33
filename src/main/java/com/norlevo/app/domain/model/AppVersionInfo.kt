package com.norlevo.app.domain.model

/**
 * The latest release the server offers; apkUrl is absolute.
 */
data class AppVersionInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val releaseNotes: String,
    val mandatory: Boolean,
)
