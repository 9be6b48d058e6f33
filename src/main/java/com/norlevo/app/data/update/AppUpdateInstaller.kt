/*
 * Fetches an update APK through the plain download client, streams it into the cache and opens the
 * system package installer on it. installApk needs a file under the FileProvider path, such as the
 * one downloadApk returns, because only such files get a content URI. canInstallPackages and
 * buildInstallPermissionIntent let a caller check for the unknown-sources permission and request
 * it before installing.
 */
package com.norlevo.app.data.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads an update APK into cacheDir/updates (the FileProvider path) and hands it to the
 * system installer.
 */
@Singleton
class AppUpdateInstaller @Inject constructor(
    @ApplicationContext private val context: Context,
    private val downloadClient: OkHttpClient,
) {

    /**
     * Runs on IO and throws on a non-2xx response or an I/O error. Progress is a 0..1 fraction,
     * reported only when the server sends a Content-Length.
     */
    suspend fun downloadApk(url: String, onProgress: (Float) -> Unit): File = withContext(Dispatchers.IO) {
        val dir = File(context.cacheDir, "updates").apply { mkdirs() }
        // Example: ".../files/norlevo-2.1.apk?sig=x" gives the name "norlevo-2.1" and the file
        // "norlevo-2.1.apk"; a URL ending in "/" gives "update.apk".
        val name = url.substringAfterLast('/').substringBefore('?').removeSuffix(".apk").ifBlank { "update" }
        // outputStream truncates an existing file, so a repeated download of the same name
        // replaces the earlier copy.
        val file = File(dir, "$name.apk")
        downloadClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Download failed: HTTP ${response.code}")
            val body = response.body ?: throw IOException("Download failed: empty body")
            val total = body.contentLength()
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var done = 0L
                    while (true) {
                        // Checks for cancellation before each read, so cancelling the caller's
                        // coroutine stops the copy between buffers with a CancellationException.
                        ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Example: with a total of 2,000,000 bytes and 500,000 done, onProgress
                        // gets 0.25. contentLength is -1 when unknown, so nothing is reported in
                        // that case. The callback runs on the IO dispatcher thread.
                        if (total > 0) onProgress(done.toFloat() / total)
                    }
                }
            }
        }
        file
    }

    /**
     * This is false until the user lets this app install unknown apps;
     * buildInstallPermissionIntent opens that settings page.
     */
    fun canInstallPackages(): Boolean = context.packageManager.canRequestPackageInstalls()

    fun installApk(file: File) {
        // The authority must match the provider declared as packageName plus ".fileprovider", and
        // the file must lie in a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI. NEW_TASK is required because
            // the activity is started from the application context, not from an activity.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun buildInstallPermissionIntent(): Intent =
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
}
