/*
 * A MediatorLiveData fed by one source fixed at construction. Values that pass the filter are set
 * and others are dropped, and adding or removing any further source throws.
 */
package com.priratia.music.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class FilterLiveData<T>(source: LiveData<T>, private val filter: (T) -> Boolean) :
    MediatorLiveData<T>() {
    init {
        // super is required here because this class's own addSource override throws.
        super.addSource(source) {
            if (filter(it)) {
                value = it
            }
        }
    }

    override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
        throw UnsupportedOperationException()
    }

    override fun <S : Any?> removeSource(toRemote: LiveData<S>) {
        throw UnsupportedOperationException()
    }
}
