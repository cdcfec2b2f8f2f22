package com.priratia.music.ui.widgets

import android.view.View

/** Told of the now-playing bottom sheet's moves. */
interface BottomSheetSlideListener {
    /**
     * Takes the same sheet view as onStateChanged, plus its current slide offset.
     */
    fun onSlide(bottomSheet: View, slideOffset: Float)
    fun onStateChanged(bottomSheet: View, newState: Int)
}
