/*
 * Exposes the Lifecycle that LiveData checks before registering and notifying observers.
 */
package com.obbetia.ai.ourex.diagnose.comm.lifecycle.core

/**
 * 对外暴露 compatLifecycle
 */
interface LifecycleOwner {

    val compatLifecycle: Lifecycle
}
