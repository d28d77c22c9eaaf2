package com.selsarix.sdk.protocol.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

class JavaFlow<T>(private val flow: Flow<T>) {
    private var job: Job? = null

    fun stopObserve(): JavaFlow<T> {
        job?.cancel()
        return this
    }

    // Delivers every latest value to the callback on the main thread.
    fun startObserve(callback: Callback<T>): JavaFlow<T> {
        // Kept so stopObserve can cancel it; GlobalScope runs until then.
        job = GlobalScope.launch {
            // A newer value cancels a delivery still pending on the main thread, dropping
            // intermediate values.
            flow.collectLatest {
                withContext(Dispatchers.Main) {
                    callback.onUpdate(it)
                }
            }
        }
        return this
    }

    // Blocks the calling thread until the flow emits its first value.
    @Throws(InterruptedException::class)
    fun getValue(): T = runBlocking {
        // Throws NoSuchElementException if the flow completes without emitting.
        flow.first()
    }

    interface Callback<T> {
        fun onUpdate(t: T)
    }
}
