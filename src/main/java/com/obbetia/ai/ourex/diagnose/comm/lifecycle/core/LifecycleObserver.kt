/*
 * Marker type for anything that can register with a Lifecycle; it declares no members.
 */
package com.obbetia.ai.ourex.diagnose.comm.lifecycle.core

interface LifecycleObserver {}
