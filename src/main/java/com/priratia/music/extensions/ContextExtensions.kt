/*
 * Context helpers for drawables, connectivity, opening URLs and toasts. showToast and
 * showToastResource share the file-level lastToast, so each new toast cancels the one before it.
 * showToastWithDuration does not record its toast there.
 */
package com.priratia.music.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Returns null without resolving anything when the activity is null.
 */
fun Activity?.getDrawable(@DrawableRes resId: Int) : Drawable? {
    if (this == null) return null
    return ContextCompat.getDrawable(this, resId)
}

fun Context.isNetworkConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetworkInfo
    // True only when an active network exists and reports itself connected.
    return activeNetwork != null && activeNetwork.isConnected
}

fun Context.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    // NEW_TASK lets the view intent start from a non-activity context such as the application
    // context.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}


fun Context.showToastWithDuration(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

fun Context.getSystemServiceByName(name: String): Any? {
    return getSystemService(name)
}

private var lastToast: Toast? = null

fun showToastResource(context: Context?, @StringRes text: Int) {
    if (context == null) return
    // A null context returns before this cancel, so the previous toast keeps showing.
    lastToast?.cancel()

    lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT).apply {
        show()
    }
}

fun showToast(context: Context?, message: String) {
    if (context == null) return
    lastToast?.cancel()

    lastToast = Toast.makeText(context, message, Toast.LENGTH_SHORT).apply {
        show()
    }
}
