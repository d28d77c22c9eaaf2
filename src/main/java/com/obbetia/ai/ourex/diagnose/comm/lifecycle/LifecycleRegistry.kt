/*
 * Reports whether a weakly held owner is still alive by combining a flag with whether that owner
 * can still be reached.
 */
package com.obbetia.ai.ourex.diagnose.comm.lifecycle

import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.Lifecycle
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.LifecycleObserver
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.LifecycleOwner

import java.lang.ref.WeakReference

class LifecycleRegistry(provider: LifecycleOwner) : Lifecycle() {

    override fun addObserver(observer: LifecycleObserver) {}

    override fun removeObserver(observer: LifecycleObserver) {}

    fun setAlive(alive: Boolean) {
        // Once the owner is gone or cleared, calls are ignored, so after setAlive(false) the flag
        // can never turn true again.
        owner.get() ?: return
        this.alive = alive
        if (!this.alive) {
            owner.clear()
        }
    }

    private val owner: WeakReference<LifecycleOwner> = WeakReference(provider)
    private var alive: Boolean = false

    override fun isAlive(): Boolean {
        return alive && owner.get() != null
    }
}
