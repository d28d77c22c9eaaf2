/*
 * Carries a state code together with a payload and an extra holder. The state defaults to -1,
 * which matches none of the constants.
 */
package com.obbetia.ai.ourex.diagnose.comm.event

/**
 * Stateful.kt
 *
 * describe：带状态的Event，其中包括start，progress，finish
 */
class Stateful(
    // 0:start, 1:progress, 2:finish
    var state: Int = -1,

    var obj : Any? = null,
    var hold: Any? = null
) {
    companion object {
        const val START = 0
        const val PROGRESS = 1
        const val FINISH = 2
    }
}// Stateful end
