/*
 * Draws three bars of random height as a busy indicator and redraws them about every 120 ms. A
 * self-reposting runnable drives the redraws. It starts in the two-argument constructor and
 * whenever the window becomes visible, and it stops when the window becomes gone.
 */
package com.priratia.music.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import java.util.Random

class MusicVisualizer : View {
    private var random = Random()
    private var paint = Paint()
    /**
     * Posts itself again before invalidating, so one chain keeps running until removed;
     * removeCallbacks before each post keeps it to a single chain.
     */
    private val invalidateRunnable = object: Runnable {
        override fun run() {
            postDelayed(this, 120)
            invalidate()
        }
    }

    constructor(context: Context) : super(context) {
        // Creates a separate instance that is not kept
        MusicVisualizer(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        removeCallbacks(invalidateRunnable)
        post(invalidateRunnable)
    }

    /**
     * Converts dp to pixels with the display density; at density 2, 7 dp is 14 px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The paint's color is never set, so the bars use its default.
        paint.style = Paint.Style.FILL

        // For height 120, nextInt(80 - 25) gives 0..54, so the top is 26..80 and the bottom 105;
        // each bar is 7 dp wide with 3 dp gaps. Below a height of 39 the bound stays 1, so the top is height - 40.
        canvas.drawRect(dpToPx(0).toFloat(), (height - (40 + random.nextInt(((height / 1.5f).toInt() - 25).coerceAtLeast(1)))).toFloat(), dpToPx(7).toFloat(), (height - 15).toFloat(), paint)
        canvas.drawRect(dpToPx(10).toFloat(), (height - (40 + random.nextInt(((height / 1.5f).toInt() - 25).coerceAtLeast(1)))).toFloat(), dpToPx(17).toFloat(), (height - 15).toFloat(), paint)
        canvas.drawRect(dpToPx(20).toFloat(), (height - (40 + random.nextInt(((height / 1.5f).toInt() - 25).coerceAtLeast(1)))).toFloat(), dpToPx(27).toFloat(), (height - 15).toFloat(), paint)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            View.VISIBLE -> {
                removeCallbacks(invalidateRunnable)
                post(invalidateRunnable)
            }
            // Only GONE stops the loop; INVISIBLE leaves it posting.
            View.GONE -> removeCallbacks(invalidateRunnable)
        }
    }
}
