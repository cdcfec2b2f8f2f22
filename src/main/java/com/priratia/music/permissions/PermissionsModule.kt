/*
 * Picks the audio-read permission that fits the running Android version, checks whether it is
 * granted, and asks an activity for it. The Koin module shares a single PermissionsManager.
 */
package com.priratia.music.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import org.koin.dsl.module

/** The permission to read the device's music, which the library needs before it loads. */
class PermissionsManager(private val context: Context) {
    /**
     * This is fixed at construction, so the check and the request always agree on which permission
     * they use.
     */
    val storagePermission: String =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE

    fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(context, storagePermission) == PackageManager.PERMISSION_GRANTED

    fun requestStoragePermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(storagePermission), REQUEST_STORAGE)
    }

    companion object {
        const val REQUEST_STORAGE = 71
    }
}

val permissionsModule = module {
    single { PermissionsManager(get()) }
}
