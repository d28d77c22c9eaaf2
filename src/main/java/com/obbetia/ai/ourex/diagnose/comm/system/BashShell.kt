package com.obbetia.ai.ourex.diagnose.comm.system

import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import java.util.concurrent.locks.ReentrantLock

/**
 * 命令行执行的基类。execute 的结果形如 "<exitCode> <result>"，exitCode 为 0 表示成功。
 *
 * A shell comes from [obtain] and goes back through [recycle], which seals it: a sealed shell no
 * longer connects.
 */
abstract class BashShell {

    protected val name: String = javaClass.simpleName

    @Volatile
    protected var seal = false
        private set

    /** One command exchange at a time per shell. */
    protected val lock = ReentrantLock()

    abstract fun connect(): Boolean

    abstract fun disconnect()

    abstract fun write(cmd: String): Boolean

    abstract fun read(buf: StringBuffer): Boolean

    abstract fun support(): Boolean

    abstract fun execute(cmd: String, retry: Boolean = true): String

    abstract fun successful(result: String): Boolean

    protected fun catcher(block: () -> Unit, msg: String) {
        try {
            block()
        } catch (e: Exception) {
            FoundLog.e("$name $msg: ${e.message}")
        }
    }

    companion object {

        @JvmStatic
        fun <T : BashShell> obtain(clazz: Class<T>): T = clazz.newInstance()

        @JvmStatic
        fun recycle(shell: BashShell) {
            shell.seal = true
            shell.disconnect()
        }

        /**
         * Runs block with a fresh shell of clazz and recycles it; an exception gives default.
         */
        fun <T : BashShell, R> with(clazz: Class<T>, default: R, block: (T) -> R): R {
            val shell = obtain(clazz)
            return try {
                block(shell)
            } catch (e: Exception) {
                FoundLog.e("${shell.name} with exception: ${e.message}")
                default
            } finally {
                recycle(shell)
            }
        }
    }
}
