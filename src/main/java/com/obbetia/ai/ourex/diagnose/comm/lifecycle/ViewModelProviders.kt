/*
 * Keeps one provider per Activity or Fragment, and each provider caches at most one ViewModel per
 * class. Every obtain call first prunes providers whose target was collected, or is removing,
 * detached, finishing or destroyed. It then reuses the entry for the target or creates a new one.
 */
package com.obbetia.ai.ourex.diagnose.comm.lifecycle

import android.app.Activity

import androidx.fragment.app.Fragment

import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.ViewModel

import java.lang.ref.WeakReference
import java.util.LinkedList

class ViewModelProviders(holder: WeakReference<Any>) {

    companion object {

        private val providers = LinkedList<ViewModelProviders>()

        fun of(fragment: Fragment): ViewModelProviders {
            return obtain(fragment)
        }

        fun of(activity: Activity): ViewModelProviders {
            return obtain(activity)
        }

        // 清理 不用的 providers
        fun obtain(target: Any): ViewModelProviders {
            // A holder of any other type is kept until it is garbage collected.
            val forRemove = providers.filter {
                when (val holder = it.holder.get()) {
                    null -> {
                        true
                    }
                    is Fragment -> {
                        holder.isRemoving || holder.isDetached
                    }
                    is Activity -> {
                        holder.isFinishing || holder.isDestroyed
                    }
                    else -> {
                        false
                    }
                }
            }
            providers.removeAll(forRemove)
            providers.find {
                it.holder.get() == target
            }?.let {
                return it
            }
            val provider = ViewModelProviders(WeakReference(target))
            providers += provider
            return provider
        }
    }

    val vms: MutableList<ViewModel> = LinkedList()
    private val holder: WeakReference<Any> = holder

    fun <T : ViewModel> get(clazz: Class<T>): T {
        // Requires an exact class match, so a subclass instance does not satisfy a request for its
        // parent class.
        val vm = vms.find { it.javaClass == clazz }
        vm?.let {
            return it as T
        }
        // Needs a public no-arg constructor, and reflective creation failures propagate to the
        // caller.
        val t = clazz.newInstance()
        vms += t
        return t
    }
}
