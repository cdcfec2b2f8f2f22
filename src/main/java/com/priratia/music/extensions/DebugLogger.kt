package com.priratia.music.extensions

import android.util.Log
import timber.log.Timber

object DebugLogger {
    fun log(tag: String, message: String) {
        // Writes through Log directly, so Timber's trees, Crashlytics included, never see it.
        Log.d(tag, message)
    }
}

/** Hands the exception to Timber's trees (Crashlytics among them). */
fun logException(e: Throwable) {
    Timber.e(e)
}
