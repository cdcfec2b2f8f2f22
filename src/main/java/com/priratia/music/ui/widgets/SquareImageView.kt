/*
 * Measures like a normal image view, then forces its height to equal its measured width.
 */
package com.priratia.music.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height ignores heightMeasureSpec, so the view can exceed a height limit set by its
        // parent.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

    constructor (context: Context) : super(context)
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor (context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
