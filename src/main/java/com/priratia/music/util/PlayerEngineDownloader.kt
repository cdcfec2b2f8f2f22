/*
 * Downloads a zipped player engine from Firebase Storage, unpacks it under the app's files
 * directory and records where its player.html lives. downloadEngine writes the archive to a temp
 * file in the cache, and Firebase task listeners then report percentage progress. On success,
 * onDownloadSuccess unzips the archive, deletes it and checks for player17/player.html, the same
 * file that isEngineInstalled looks for. Each outcome sets the engine URL in AppSettings, to the
 * file URL or to an empty string, and then calls onComplete.
 */
package com.priratia.music.util

import android.content.Context
import android.util.Log
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object PlayerEngineDownloader {

    /**
     * Obtained when the object is first used, so Firebase must already be initialised by then.
     */
    private val storage = FirebaseStorage.getInstance()

    /**
     * onProgress receives the whole percentage computed by reportProgress. onComplete reports
     * whether player.html ended up in place with its URL stored.
     */
    interface EngineDownloadListener {
        fun onProgress(progress: Long)
        fun onComplete(success: Boolean)
    }

    fun isEngineInstalled(context: Context): Boolean {
        val engineDir = "${context.filesDir.absolutePath}/player17"
        return File("$engineDir/player.html").exists()
    }

    fun downloadEngine(context: Context, pluginDownloadListener: PlayerEngineDownloader.EngineDownloadListener) {
        val path = "music-player-engines/player17.zip"
        val storageRef: StorageReference = storage.reference.child(path)
        try {
            // Creating the temp file can throw IOException, which is reported synchronously,
            // before any download starts.
            val zipFile = File.createTempFile("player17", ".zip", context.cacheDir)

            // The three listeners split the outcome: success unzips, progress reports percentages,
            // and failure deletes the partial temp file and reports false.
            storageRef.getFile(zipFile)
                .addOnSuccessListener { taskSnapshot ->
                    onDownloadSuccess(context, zipFile, pluginDownloadListener, taskSnapshot)
                }
                .addOnProgressListener { taskSnapshot ->
                    reportProgress(pluginDownloadListener, taskSnapshot)
                }
                .addOnFailureListener { exception ->
                    zipFile.delete()
                    onDownloadFailure(pluginDownloadListener, exception)
                }

        } catch (e: IOException) {
            Log.e("FileDownload", "Error creating temporary file", e)
            AppSettings.setPlayerEngineUrl("")
            pluginDownloadListener.onComplete(false)
        }
    }

    private fun onDownloadSuccess(
        context: Context,
        zipFile: File,
        pluginDownloadListener: PlayerEngineDownloader.EngineDownloadListener,
        taskSnapshot: FileDownloadTask.TaskSnapshot,
    ) {
        Log.d("Firebase", "File downloaded successfully")

        val destination = context.filesDir.absolutePath
        try {
            unzip(zipFile, destination)
        } catch (e: IOException) {
            // A corrupt or cut-short archive, or a file that can't be written, fails the install;
            // what was extracted goes, so the engine doesn't count as installed.
            File("$destination/player17").deleteRecursively()
            AppSettings.setPlayerEngineUrl("")
            pluginDownloadListener.onComplete(false)
            return
        } finally {
            // The archive is deleted whether or not extraction worked, including after the early
            // return above.
            zipFile.delete()
        }
        // Extraction can succeed on an archive that lacks player17/player.html, so the file is
        // checked before the URL is stored.
        val playerFile = File("$destination/player17/player.html")
        if (playerFile.exists()) {
            AppSettings.setPlayerEngineUrl("file:///" + playerFile.absolutePath)
            pluginDownloadListener.onComplete(true)
        } else {
            AppSettings.setPlayerEngineUrl("")
            pluginDownloadListener.onComplete(false)
        }
    }

    private fun reportProgress(pluginDownloadListener: PlayerEngineDownloader.EngineDownloadListener, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        // Multiplying before dividing stops integer division from truncating to 0. For example,
        // 512 of 2048 bytes gives 51200 / 2048 = 25.
        val progress: Long =
            (100 * taskSnapshot.bytesTransferred) / taskSnapshot.totalByteCount
        pluginDownloadListener.onProgress(progress)
    }

    private fun onDownloadFailure(pluginDownloadListener: PlayerEngineDownloader.EngineDownloadListener, exception: Exception) {
        // Clears the stored URL, so no earlier engine URL remains after a failed download.
        AppSettings.setPlayerEngineUrl("")
        pluginDownloadListener.onComplete(false)
    }


    private fun unzip(zipFile: File, destination: String) {
        val destDir = File(destination)
        if (!destDir.exists()) {
            destDir.mkdirs()
        }

        // Entries are read in archive order, and each one is closed before the next is fetched.
        ZipInputStream(FileInputStream(zipFile)).use { zis ->
            var entry: ZipEntry? = zis.nextEntry
            while (entry != null) {
                val file = File(destDir, entry.name)

                // An entry name such as ../x resolves outside destDir; such entries are logged and
                // skipped, not written.
                if (!isWithinDirectory(destDir, file)) {
                    Log.w("FileDownload", "Skipping zip entry outside destination: ${entry.name}")
                } else if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // Parent folders are created because an archive need not list directory
                    // entries before their files.
                    file.parentFile?.mkdirs()
                    FileOutputStream(file).use { fos ->
                        zis.copyTo(fos)
                    }
                }

                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    }

    private fun isWithinDirectory(baseDir: File, file: File): Boolean {
        // Canonical paths resolve .. and symlinks, and can throw IOException, which
        // onDownloadSuccess treats as a failed install. The separator check rejects a sibling that
        // shares the prefix, e.g. base /a/files with file /a/files2/x.
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        return filePath == basePath || filePath.startsWith(basePath + File.separator)
    }
}
