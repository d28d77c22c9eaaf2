/*
 * Holds a latest value and pushes it to observers that are either bound to a LifecycleOwner or
 * unbound. setValue stores the value and notifies observers on the calling thread, while postValue
 * passes the value to a main-looper Handler that then calls setValue. Owner-bound observers hear
 * changes only while their owner's lifecycle reports alive, and each observer and owner pair is
 * stored once.
 */
package com.obbetia.ai.ourex.diagnose.comm.lifecycle

import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.annotation.MainThread

import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.LifecycleOwner
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.Observer

import java.util.LinkedList

open class LiveData<T> {

    companion object {
        /**
         * Message code that the handler callback routes to setValue.
         */
        private const val MSG_WHAT_POST_VALUE = 100
    }

    private var mData: T? = null

    inner class ObserverWrapper(val observer: Observer<T>, var owner: LifecycleOwner? = null)

    // 不考虑线程异步的情况下
    private val observers = LinkedList<ObserverWrapper>()

    private val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            msg ?: return false
            when (msg.what) {
                MSG_WHAT_POST_VALUE -> {
                    // Runs on the main thread, so posted values reach observers the same way as
                    // direct sets.
                    setValue(msg.obj as T?)
                }
            }
            return false
        }
    })

    /**
     * 主线程才能 set
     */
    @MainThread
    open fun setValue(value: T?) {
        // A null value is dropped, so neither the stored value nor any observer changes.
        value?.let {
            mData = value
            // Iterates over a copy, so an observer may add or remove observers inside onChanged
            // without disturbing the loop.
            observers.toList().forEach {
                val owner = it.owner
                if (owner == null || owner.compatLifecycle.isAlive()) {
                    it.observer.onChanged(value)
                }
            }
        }
    }

    /**
     * 任意线程 post
     */
    open fun postValue(value: T?) {
        value?.let {
            val msg = Message.obtain(handler, MSG_WHAT_POST_VALUE)
            msg.obj = value
            handler.sendMessage(msg)
        }
    }

    fun getValue(): T? = this.mData

    @MainThread
    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        // Registration is refused while the owner is not alive, and unlike observeForever, no
        // current value is delivered on registration.
        if (!owner.compatLifecycle.isAlive()) {
            return
        }
        val temp = observers.find {
            it.owner == owner && it.observer == observer
        }
        if (temp != null) {
            return
        }
        observers += ObserverWrapper(observer, owner)
        owner.compatLifecycle.addObserver(observer)
    }

    /**
     * 不方便使用 owner 绑定的特殊情况
     */
    @MainThread
    fun observeForever(observer: Observer<T>) {
        val temp = observers.find {
            it.owner == null && it.observer == observer
        }
        if (temp != null) {
            return
        }
        observers += ObserverWrapper(observer)
        val value = getValue()
        // An unbound observer gets the current value at once if one is set.
        value?.let {
            observer.onChanged(value)
        }
    }

    @MainThread
    fun removeObserver(observer: Observer<T>) {
        // Removes every wrapper of this observer, whether it is bound to an owner or not.
        val toRemove = observers.filter { it.observer == observer }
        if (toRemove.isEmpty()) {
            return
        }
        observers.removeAll(toRemove)
    }

    @MainThread
    fun removeObservers(owner: LifecycleOwner) {
        val forRemove = observers.filter {
            it.owner == owner
        }
        if (forRemove.isEmpty()) {
            return
        }
        forRemove.forEach {
            owner.compatLifecycle.removeObserver(it.observer)
        }
        observers.removeAll(forRemove)
    }
}
