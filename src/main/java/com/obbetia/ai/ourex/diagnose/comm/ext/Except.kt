/*
 * One exception type with a code: assert throws it when a condition is false, and check returns
 * its message, or an empty string on success, letting other exceptions through.
 */
package com.obbetia.ai.ourex.diagnose.comm.ext

/**
 * 自定义异常类型 统一体验
 * */
class Except(message: String, val code: Int = 1) : Exception(message) {
    companion object {
        fun assert(legal: Boolean, msg: String = "") = if (!legal) {
            throw Except(msg)
        } else {
            Unit
        }

        fun check(block: () -> Unit): String = try {
            block()
            ""
        } catch (e: Except) {
            e.message ?: "操作失败"
        }
    }
}
