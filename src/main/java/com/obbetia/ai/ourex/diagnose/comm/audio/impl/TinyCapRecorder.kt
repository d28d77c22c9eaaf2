/*
 * Records audio by running the tinycap command through a root shell into a file whose path and
 * FormatConfig come from start's params. start prepares the file, runs the command and keeps
 * `working` and `success` flags that stop reads to decide whether stop_tinycap and sync must be
 * sent. stop runs those commands on a single-thread pool and waits at most one second for them.
 * Once released, the shell is recycled, the pool is shut down and start refuses to run.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.impl

import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.FormatConfig
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.Workable
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.comm.system.BashShell
import com.obbetia.ai.ourex.diagnose.comm.system.RootShell
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils

import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class TinyCapRecorder : Workable {

    companion object {
        private const val TAG = "TinyCapRecorder"
        private const val KEY_CAP = "tinycap"
        private const val KEY_STOP = "stop_tinycap"
        private const val KEY_SYNC = "sync"
    }

    /**
     * This one shell runs every command of the recorder and is handed back to BashShell only in
     * releaseAll.
     */
    private val shell = BashShell.obtain(RootShell::class.java)

    /**
     * Running the stop commands on this thread lets stop bound its wait with a timeout.
     */
    private val pool = Executors.newSingleThreadExecutor()

    private var working = false

    /**
     * True only after the tinycap command was reported successful; stop sends stop_tinycap only
     * when it is set.
     */
    private var success = false

    /**
     * Once set, start throws and releaseAll does nothing more.
     */
    private var released = false

    @Throws(Exception::class)
    override fun start(params: Array<Any>) {
        if (released) throw Exception("TinyCapRecorder is released")
        // params must be [file path String, FormatConfig, ...]; a bad layout throws before
        // `working` is touched.
        if (params.isEmpty() || params.first() !is String) throw Exception("TinyCapRecorder miss file path")
        if (params.size < 2 || params[1] !is FormatConfig) throw Exception("TinyCapRecorder miss format config")
        val format = params[1] as FormatConfig
        if (isWorking()) throw Exception("TinyCapRecorder is recording")
        try {
            working = true
            File(params.first() as String).let {
                // The output file is recreated empty and opened up with chmod 777 before capture
                // writes to it.
                if (!it.parentFile?.exists()!!) it.parentFile?.mkdirs()
                FileUtils.delete(it)
                it.createNewFile()
                shell.execute("chmod 777 ${it.absolutePath}")
            }
            // For a path "/sdcard/a.wav" this is "tinycap /sdcard/a.wav " followed by whatever
            // format.tinycap() returns.
            val cmd = "$KEY_CAP ${params.first()} ${format.tinycap()}"
            shell.execute(cmd).let {
                success = shell.successful(it)
                if (!success) throw Exception("not success($it)")
            }
        } catch (e: Exception) {
            // Clears `working` so start can be retried; `success` is still false here, so no stop
            // command is sent.
            stop(false)
            FoundLog.e("TinyCapRecorder start exception: ${e.message}")
            throw e
        }
    }

    override fun stop(release: Boolean) {
        if (!isWorking()) {
            if (release) releaseAll()
            return
        }
        working = false
        if (success) {
            pool.submit {
                shell.execute(KEY_STOP)
                shell.execute(KEY_SYNC)
            }.run {
                // Waits at most one second; on timeout or failure it only logs, and the submitted
                // commands may keep running on the pool thread.
                try {
                    get(1, TimeUnit.SECONDS)
                } catch (e: Exception) {
                    FoundLog.e("TinyCapRecorder", "TinyCapRecorder stop timeout")
                }
            }
        }
        // Reset even when the wait failed, so the next stop cannot resend the commands.
        success = false
        if (release) releaseAll()
    }

    private fun releaseAll() {
        if (released) return
        released = true
        BashShell.recycle(shell)
        pool.shutdown()
    }

    override fun isWorking() = working

}
