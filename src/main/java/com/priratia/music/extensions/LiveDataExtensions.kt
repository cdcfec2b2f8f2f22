package com.priratia.music.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map

fun <T> LiveData<T>.filterLiveData(filter: (T) -> Boolean): MediatorLiveData<T> {
    return FilterLiveData(
        this,
        filter
    )
}

/**
 * mapper runs once per source emission, and only while the result is observed.
 */
fun <T, R> LiveData<T>.mapLiveData(mapper: (T) -> R): LiveData<R> {
    return this.map {
        mapper(it)
    }
}

/**
 * Acts as a null filter on [LiveData]. Only non-null items will be emitted to the observer.
 */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, onEmission: (T) -> Unit) {
    // Null items are skipped, so onEmission never receives null even when T is nullable.
    this.observe(owner, Observer { item ->
        if (item != null) onEmission.invoke(item)
    })
}
