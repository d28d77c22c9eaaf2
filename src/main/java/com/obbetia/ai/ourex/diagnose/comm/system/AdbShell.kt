/*
 * execute holds the lock across connect, write and read, so each instance runs one command at a
 * time, and it returns "-1" when any step fails. read always ends by destroying the process, so
 * each write pairs with exactly one read. nimble uses a fresh instance per call and recycles it,
 * and after that connect on it returns false.
 */
package com.obbetia.ai.ourex.diagnose.comm.system

import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * Runs commands with the app's own shell ("sh -c"), one process a command; write starts it and
 * read collects its output as "<exitCode> <output>".
 */
class AdbShell : BashShell() {

    /**
     * Set by write, used by read, cleared by disconnect.
     */
    private var process: Process? = null

    override fun connect(): Boolean {
        // seal becomes true once recycle has run on this instance.
        if (seal) FoundLog.d("$name had sealed")
        return !seal
    }

    override fun disconnect() {
        process?.destroy()
        process = null
    }

    override fun write(cmd: String): Boolean {
        return try {
            // Merging stderr into stdout puts error messages into the same output that read
            // returns.
            process = ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true).start()
            true
        } catch (e: Exception) {
            FoundLog.e("$name write exception: ${e.message}")
            false
        }
    }

    override fun read(buf: StringBuffer): Boolean {
        val p = process ?: return false
        return try {
            // Output is drained on another thread while waitFor runs. A command with large output
            // could otherwise block on a full pipe and never exit. The daemon flag keeps a stuck
            // reader from holding the process open.
            val reader = FutureTask { p.inputStream.bufferedReader().readText() }
            Thread(reader).apply { isDaemon = true }.start()
            // Past 10 s the throw gives false, and the finally below destroys the process.
            if (!p.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) throw Exception("timeout")
            val output = reader.get(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            // A command that prints "hi" and exits with 0 gives "0 hi".
            buf.append(p.exitValue()).append(' ').append(output)
            true
        } catch (e: Exception) {
            FoundLog.e("$name read exception: ${e.message}")
            false
        } finally {
            disconnect()
        }
    }

    override fun support(): Boolean = true

    override fun execute(cmd: String, retry: Boolean): String {
        lock.lock()
        try {
            if (connect() && write(cmd)) {
                val buf = StringBuffer()
                // A failed read falls through to RET_FAILURE.
                if (read(buf)) return buf.toString()
            }
        } finally {
            lock.unlock()
        }
        return RET_FAILURE
    }

    /**
     * Only the first space-separated token counts: "0 hi" passes, while "127 sh: foo: not found"
     * and "-1" fail.
     */
    override fun successful(result: String): Boolean = result.split(" ").first() == RET_SUCCESS

    companion object {
        private const val TIMEOUT_SECONDS = 10L
        private const val RET_FAILURE = "-1"
        private const val RET_SUCCESS = "0"

        /**
         * The command's output when it exits with 0, else "".
         */
        @JvmStatic
        fun nimble(cmd: String): String {
            val shell = obtain(AdbShell::class.java)
            try {
                val result = shell.execute(cmd)
                // "0 hi\n" becomes "hi". A successful command with no output, "0 ", gives "".
                if (shell.successful(result)) return result.substringAfter(' ').trim()
            } finally {
                recycle(shell)
            }
            return ""
        }
    }
}
