/*
 * Turns clicks on a RecyclerView's attached children into position callbacks: attaching a child
 * installs a click listener, detaching it clears the listeners, and a click looks up the child's
 * layout position.
 */
package com.priratia.music.ui.widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChildClickListener(
    private val recyclerView: RecyclerView,
    private val primaryCallback: ((position: Int, view: View) -> Unit)? = null,
    private val secondaryCallback: ((position: Int, view: View) -> Unit)? = null
) : RecyclerView.OnChildAttachStateChangeListener {
    private fun notifyChildClicked(view: View?){
        if (view != null) {
            val position = recyclerView.getChildLayoutPosition(view)
            // A negative position means the view has no layout position, so neither callback runs;
            // otherwise primary runs before secondary.
            if (position >= 0) {
                this.primaryCallback?.invoke(position, view)
                this.secondaryCallback?.invoke(position, view)
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        view.setOnClickListener { notifyChildClicked(it) }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        view.setOnClickListener(null)
        view.setOnLongClickListener(null)
    }
}
