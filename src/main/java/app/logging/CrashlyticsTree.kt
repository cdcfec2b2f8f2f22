package app.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/** Hands warnings and errors, with their throwables, to Crashlytics; quieter messages are dropped. */
class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // ASSERT passes too, since it ranks above WARN.
        if (priority < Log.WARN) return
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(if (tag == null) message else "$tag: $message")
        // With no throwable, only the log line is kept, for the next report sent.
        if (t != null) crashlytics.recordException(t)
    }
}
