package com.obbetia.ai.ourex.diagnose.comm.event

import android.util.ArrayMap

import androidx.annotation.MainThread

import com.obbetia.ai.ourex.diagnose.comm.lifecycle.LiveData
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.LifecycleOwner
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.Observer

/**
 * A LiveData for SingleLiveEvent to subscription & push
 */
class LiveBus<T>(version: Int = -1, refCount: Int = 0) : LiveData<T>() {


    /**
     * 当前版本
     */
    var version = version
        private set

    /**
     * 总引用计数
     */
    var refCount = refCount
        private set

    override fun setValue(value: T?) {
        // Incremented before notifying, so observers compare against the new version.
        version++
        super.setValue(value)
    }

    /**
     * 观察一个生命周期
     *
     * @param owner 生命周期实例
     * @param changed 当值改变时
     */
    fun observe(owner: LifecycleOwner, changed: (T) -> Unit) {
        // The observer captures the version now, so a value already held is not replayed; only
        // later setValue calls reach it.
        observe(owner, LiveObserver<T>(this, version, changed))
        refCount++
    }

    /**
     * 观察一个生命周期
     *
     * @param changed 当值改变时
     */
    fun observeForever(changed: (T) -> Unit): LiveObserver<T> {
        val observer = LiveObserver<T>(this, version, changed)
        observeForever(observer)
        refCount++
        return observer
    }

    /**
     * 移除整个生命周期的观察
     *
     * @param owner 生命周期实例
     */
    fun remove(owner: LifecycleOwner) {
        // Decrements by one even if the owner registered several observers.
        refCount--
        removeObservers(owner)
    }

    /**
     * 移除单个生命周期的观察
     *
     * @param observer 生命周期内的观察实列
     */
    fun removeForever(observer: Observer<T>) {
        // Decrements the count by one for the removed observer.
        refCount--
        removeObserver(observer)
    }


    /**
     * 注册为 SingleLiveEvent 的观察者
     *
     * @param live 订阅者实例
     */
    class LiveObserver<T>(
        private val live: LiveBus<T>,
        private val version: Int,
        private val changed: (T) -> Unit
    ) : Observer<T> {

        // 当版本号小于等于当前方法调用的实例时，将不再执行方法的更新
        override fun onChanged(t: T?) {
            // Example: subscribed at version 3, so delivery at 3 is skipped; setValue makes it 4,
            // and that value is delivered.
            if (live.version <= version) {
                return
            }

            // 执行往下传递
            if (t != null) {
                // Null values are never forwarded.
                changed.invoke(t)
            }
        }

    }

    companion object {

        /**
         * 已订阅 push 的生命周期观察者
         */
        private val channel = ArrayMap<String, LiveBus<Any>>(10)

        /**
         * 检索一个实体 channel
         *
         * @param key 作用 channel 唯一键值
         * @param T 作用于该通道的值类型
         */
         fun <T> get(key: String): LiveBus<T>? {
            if (channel[key] == null) {
                channel[key] = LiveBus<Any>()
            }
            // The type argument is unchecked at runtime, so every caller of one key must use the
            // same T.
            return channel[key] as? LiveBus<T>?
        }

        /**
         * 移除一个生命周期的观察实列
         *
         * @param key 实例订阅的通道唯一 key
         * @param owner 生命周期实例
         */
        @MainThread
         fun remove(key: String, owner: LifecycleOwner): Boolean {
            return channel[key]?.let {
                it.remove(owner)
                if (it.refCount <= 0) {
                    channel.remove(key)
                }
                // Returns from remove itself; the channel is dropped once refCount falls to zero.
                return true
            } ?: false
        }

        /**
         * 移除整个生命周期的观察实例
         *
         * @param key 实例订阅的通道唯一 key
         * @param observer 观察实例
         * @param T 该 LiveBus 中存储值的类型
         */
        @MainThread
         fun <T> removeForever(key: String, observer: Observer<T>): Boolean {
            return ((channel[key] as? LiveBus<T>)?.let {
                it.removeForever(observer)
                // Drops the channel once refCount falls to zero; returns whether it was
                // present.
                if (it.refCount <= 0) {
                    channel.remove(key)
                }
                true
            } ?: false)
        }

        /**
         * 设置一个值，并且将观察通知全部更新
         *
         * @param key 实例订阅的通道唯一 key
         * @param value 要设置的值
         * @param T 该 LiveBus 中存储值的类型
         */
        @MainThread
         fun <T> setValue(key: String, value: T): Boolean {
            return get<T>(key)?.let {
                it.setValue(value)
                true
            } ?: false
        }

        /**
         * 观察
         *
         * @param key 实例订阅的通道唯一 key
         * @param T 该 LiveBus 中存储值的类型
         * @param changed 当该值更新时调用
         */
        @MainThread
         fun <T> observe(key: String, owner: LifecycleOwner, changed: (T) -> Unit): Boolean {
            return get<T>(key)?.let {
                it.observe(owner, changed)
                true
            } ?: false
        }

        /**
         * 观察生命周期
         *
         * @param key 实例订阅的通道唯一 key
         * @param T 该 LiveBus 中存储值的类型
         * @param changed 当该值更新时调用
         */
        @MainThread
         fun <T> observeForever(key: String, changed: (T) -> Unit): Boolean {
            return get<T>(key)?.let {
                it.observeForever(changed)
                true
            } ?: false
        }

    }

}
