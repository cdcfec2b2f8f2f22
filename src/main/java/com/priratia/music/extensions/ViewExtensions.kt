/*
 * Visibility helpers that do nothing when given a null view.
 */
package com.priratia.music.extensions

import android.view.View

fun show(view: View?) {
    view?.visibility = View.VISIBLE
}

fun hide(view: View?) {
    view?.visibility = View.GONE
}
