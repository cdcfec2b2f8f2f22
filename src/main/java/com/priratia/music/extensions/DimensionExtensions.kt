/*
 * Converts dp to pixels by densityDpi/160 and truncates, so 10f at 480 dpi gives 30.
 */
package com.priratia.music.extensions

import android.content.Context

fun Float.dpToPx(context: Context) : Int {
    val displayMetrics = context.resources.displayMetrics
    return (this * (displayMetrics.densityDpi / 160f)).toInt()
}
