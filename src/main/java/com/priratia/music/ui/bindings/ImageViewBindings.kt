package com.priratia.music.ui.bindings

import android.widget.ImageView
import androidx.annotation.DrawableRes

object ImageViewBindings {
    /** Shows the drawable; 0 leaves the view empty. */
    @JvmStatic
    fun setImage(view: ImageView, @DrawableRes resId: Int) {
        // Clearing also drops an image a recycled view still holds.
        if (resId == 0) view.setImageDrawable(null) else view.setImageResource(resId)
    }
}
