package com.priratia.music.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import com.priratia.music.R
import java.io.FileNotFoundException
import java.util.Locale

object MediaUtils {
    /**
     * A null albumId returns null. Missing artwork falls back to the app icon; other exceptions
     * propagate.
     */
    fun loadArtwork(context: Context, albumId: Long?): Bitmap? {
        if (albumId == null) return null

        return try {
            MediaStore.Images.Media.getBitmap(
                context.contentResolver,
                MediaUtils2.getAlbumArtUri(albumId)
            )
        } catch (e: FileNotFoundException) {
            BitmapFactory.decodeResource(context.resources, R.drawable.icon)
        }
    }

    /**
     * Sub-second remainders are dropped. 185000 ms gives "03:05"; 3725000 ms is 62 min 5 s, so it
     * gives "01:02:05".
     */
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60

        return if (minutes < 60) {
            "%02d:%02d".format(Locale.getDefault(), minutes, seconds)
        } else {
            val hours = minutes / 60
            val remainingMinutes = minutes % 60
            "%02d:%02d:%02d".format(Locale.getDefault(), hours, remainingMinutes, seconds)
        }
    }
}
