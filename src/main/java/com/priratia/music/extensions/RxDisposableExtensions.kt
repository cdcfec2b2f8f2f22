/*
 * Ties Rx disposables to a view's attachment. Each view gets one AttachedDisposables, stored under
 * a tag and registered as its attach listener, and that listener disposes the held work on detach.
 */
package com.priratia.music.extensions

import android.view.View
import androidx.core.view.ViewCompat
import com.priratia.music.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun View.addDisposableWhenAttached(
    disposableFactory: () -> Disposable
) {
    val disposables = getAttachedDisposables()
    // While the view is detached, the factory is queued and runs only on the next attach.
    if (!isViewAttached()) {
        disposables.addFactory(disposableFactory)
        return
    }

    val disposable = disposableFactory()
    // Rechecked after the factory runs, and if the view is no longer attached, the new disposable
    // is disposed instead of being held.
    if (isViewAttached()) {
        disposables.disposables.addDisposable(disposable)
    } else {
        disposable.dispose()
    }
}

fun Disposable.disposeOnDetach(view: View?): Unit =
    view?.addDisposableWhenAttached { this } ?: Unit


private fun View.getAttachedDisposables(): AttachedDisposables {
    // Reuses the holder stored in the tag, so the listener is registered only once per view.
    return (getTag(R.id.tag_attached_disposables) as? AttachedDisposables) ?: AttachedDisposables().apply {
        setTag(R.id.tag_attached_disposables, this)
        addOnAttachStateChangeListener(this)
    }
}

fun View.isViewAttached(): Boolean {
    return ViewCompat.isAttachedToWindow(this)
}

fun CompositeDisposable.addDisposable(disposable: Disposable) {
    add(disposable)
}
