/*
 * Holds a non-null value for a Fragment property through Kotlin delegation, and drops it when the
 * fragment's own lifecycle reaches ON_DESTROY. The delegate's getValue and setValue just forward
 * to getNonNullValue and storeValue, so reads must come after a write and before destruction.
 */
package com.priratia.music.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(
    private val fragment: Fragment
) : ReadWriteProperty<Fragment, T> {

    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                value = null
            }
        })
    }

    fun getNonNullValue(thisRef: Fragment, property: KProperty<*>): T {
        // A null here means either nothing was stored yet or ON_DESTROY already cleared it, and
        // both cases throw rather than return null.
        return value ?: throw IllegalStateException(
            "should never call auto-cleared-value get when it might not be available"
        )
    }

    fun storeValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return getNonNullValue(thisRef, property)
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        storeValue(thisRef, property, value)
    }
}
