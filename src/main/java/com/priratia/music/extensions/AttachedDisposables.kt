/*
 * Holds one view's Rx subscriptions. Factories queued while the view is detached are invoked on
 * attach, and their results go into a CompositeDisposable that is cleared, disposing them, each
 * time the view detaches.
 */
package com.priratia.music.extensions

import android.view.View
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal class AttachedDisposables : View.OnAttachStateChangeListener {
    val disposables = CompositeDisposable()

    // Factories queued while the view is detached; they run once it attaches.
    private val factories: MutableList<() -> Any> by lazy { mutableListOf() }

    fun addFactory(disposableFactory: () -> Any) {
        factories += disposableFactory
    }

    override fun onViewAttachedToWindow(v: View) {
        factories.forEach {
            disposables.addDisposable(it() as Disposable)
        }
        // Cleared so each queued factory runs once, not again on every later attach.
        factories.clear()
    }

    override fun onViewDetachedFromWindow(v: View) {
        disposables.clear()
    }
}
