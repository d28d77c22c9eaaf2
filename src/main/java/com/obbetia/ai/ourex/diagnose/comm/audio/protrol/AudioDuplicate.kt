/*
 * Records and plays at the same time: hooks get onPreRecord, the recorder starts with the record
 * path and format, hooks get onPrePlay, then the player starts with the play path and format.
 * constructParams builds the four-element array start expects. The finally block always stops both
 * with release false and calls every hook's onFinish, even when start returned early or threw.
 * stop sets willStop, which nothing here clears, so later starts return at once.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.protrol

import androidx.annotation.WorkerThread

import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog

import java.io.IOException

abstract class AudioDuplicate(
    private val player: Workable,
    private val recorder: Workable
) : Workable, Plugin<AudioDuplicate.Hook> {

    companion object {
        private const val TAG = "AudioDuplicate"

        /**
         * Order matters: start hands indices 0 and 1 to the recorder and indices 2 and 3 to the
         * player.
         */
        fun constructParams(rPath: Any, rFormat: FormatConfig, pPath: Any, pFormat: FormatConfig): Array<Any> {
            return arrayOf(rPath, rFormat, pPath, pFormat)
        }

    }

    interface Hook {
        fun onPreRecord()
        fun onPrePlay()
        fun onFinish()
    }

    var willStop = false
    var recorderType = -1

    private val hooks: List<Hook> by lazy { onSetupPlugins() }

    @WorkerThread
    @Throws(IOException::class)
    override fun start(params: Array<Any>) {
        // When willStop is set, the busy check is bypassed and the early return still runs the
        // finally block.
        if (!willStop && isWorking()) throw Exception("AudioDuplicate is working")
        try {
            if (willStop) return
            if (params.size != 4) throw Exception("AudioDuplicate params miss match")
            FoundLog.d("AudioDuplicate record prepare")
            hooks.forEach {
                it.onPreRecord()
            }
            FoundLog.d("AudioDuplicate record starting")
            // Gets [path, FormatConfig], the layout TinyCapRecorder.start checks.
            recorder.start(arrayOf(params[0], params[1]))
            FoundLog.d("AudioDuplicate record started")
            FoundLog.d("AudioDuplicate play prepare")
            hooks.forEach {
                it.onPrePlay()
            }
            FoundLog.d("AudioDuplicate play starting")
            player.start(arrayOf(params[2], params[3]))
            FoundLog.d("AudioDuplicate play finish")
        } catch (e: Exception) {
            FoundLog.e("AudioDuplicate start exception: ${e.message}")
            throw e
        } finally {
            // Stopping without release lets both be started again; each onFinish failure is
            // swallowed so later hooks still run.
            player.stop(false)
            recorder.stop(false)
            hooks.forEach {
                try {
                    it.onFinish()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun stop(release: Boolean) {
        // Player is stopped first, then willStop is raised before the recorder is stopped.
        if (player.isWorking())
            player.stop(release)
        willStop = true
        // a releasing stop reaches an idle recorder too, so it frees its shell
        if (release || recorder.isWorking())
            recorder.stop(release)
    }

    override fun isWorking(): Boolean {
        return recorder.isWorking() || player.isWorking()
    }
}
