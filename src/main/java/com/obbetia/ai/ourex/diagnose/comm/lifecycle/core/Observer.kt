/*
 * Callback that receives each new value; it is contravariant, so an Observer of a supertype fits.
 */
package com.obbetia.ai.ourex.diagnose.comm.lifecycle.core

interface Observer<in T> : LifecycleObserver {

    fun onChanged(t: T?)
}
