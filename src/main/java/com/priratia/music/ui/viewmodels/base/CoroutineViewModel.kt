/*
 * Gives view models a coroutine scope bound to their lifetime: launch runs on the main dispatcher
 * unless told otherwise, and clearing the view model cancels every coroutine started there.
 */
package com.priratia.music.ui.viewmodels.base

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class CoroutineViewModel(private val mainDispatcher: CoroutineDispatcher) : ViewModel() {
    /**
     * This is the parent of every coroutine in scope, so cancelling it in onCleared stops them
     * all.
     */
    private val job = Job()
    protected val scope = CoroutineScope(job + mainDispatcher)

    protected fun launch(
        context: CoroutineContext = mainDispatcher,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
    ) = scope.launch(context, start, block)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
