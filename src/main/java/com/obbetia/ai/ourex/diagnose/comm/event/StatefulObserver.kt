/*
 * Routes Stateful events to per-phase callbacks, which the constructor lambda sets on the instance
 * during init. START and PROGRESS receive the raw Stateful. FINISH receives obj cast to T.
 */
package com.obbetia.ai.ourex.diagnose.comm.event

import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.Observer

/**
 * [open]
 * 监听者submit后的反馈处理，需配合Stateful使用
 * @param block lambda
 */
open class StatefulObserver<T>(block: StatefulObserver<T>.() -> Unit = {}): Observer<Stateful> {

    protected open var blockStart   : (Stateful) -> Unit = {}
    protected open var blockProgress: (Stateful) -> Unit = {}
    protected open var blockFinish  : (T) -> Unit = {}

    init {
        block.invoke(this)
    }

    override fun onChanged(t: Stateful?) {
        if (t == null) return
        // Any other state, including the default -1, is ignored.
        when (t.state) {
            Stateful.START -> { this.blockStart(t) }
            Stateful.PROGRESS -> { this.blockProgress(t) }
            // A null obj makes cast return null, so the finish callback is skipped.
            Stateful.FINISH -> { this.blockFinish(cast(t) ?: return) }
        }
    }

    // T is erased, so this cast does not check the type; a mismatch only fails later, inside
    // blockFinish.
    @Suppress("UNCHECKED_CAST")
    protected fun cast(stateful: Stateful): T? = stateful.obj.let {
        (it as? T)
    }

    fun onStart(block: (Stateful) -> Unit) {
        this.blockStart = block
    }

    fun onProgress(block: (Stateful) -> Unit) {
        this.blockProgress = block
    }

    fun onFinish(block: (T) -> Unit) {
        this.blockFinish = block
    }
}
