/*
 * Implementers return the list of T items they set up on request.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.protrol

interface Plugin<T> {

    fun onSetupPlugins(): List<T>
}
