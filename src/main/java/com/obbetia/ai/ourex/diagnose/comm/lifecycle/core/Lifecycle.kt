/*
 * Abstract lifecycle contract offering observer registration and an alive check, all meant for the
 * main thread.
 */
package com.obbetia.ai.ourex.diagnose.comm.lifecycle.core

import androidx.annotation.MainThread

abstract class Lifecycle {

    @MainThread
    abstract fun addObserver(observer: LifecycleObserver)

    @MainThread
    abstract fun removeObserver(observer: LifecycleObserver)

    @MainThread
    abstract fun isAlive(): Boolean
}
