/*
 * Analyses one audio file: the splitter writes its split outputs first, then every evaluator from
 * onSetupPlugins gets the original path and the splitter's output paths, in list order. stop only
 * raises a volatile cancel flag that start checks before splitting and before each evaluator. The
 * finally block clears both `working` and the cancel flag, whether start succeeded or threw.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.protrol

import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog

import java.io.File
import java.io.FileNotFoundException

abstract class AudioAnalyse(private val splitter: AudioSplitter) : Workable, Plugin<AudioAnalyse.Evaluator> {

    companion object {
        private const val TAG = "AudioAnalyse"
    }

    private var working = false
    /**
     * Volatile so a stop from another thread is seen by start; it is checked only between steps,
     * never inside a running split or evaluator.
     */
    @Volatile
    private var disturb = false
    /**
     * onSetupPlugins runs once, on first access through start or `evaluators`.
     */
    private val hooks: List<Evaluator> by lazy { onSetupPlugins() }

    val evaluators
        get() = hooks

    interface Evaluator {
        @Throws(FileNotFoundException::class, InterruptedException::class)
        fun process(origin: String, splits: Array<String>)
        /**
         * scores and weight are not called here; callers read them through `evaluators` after
         * start returns.
         */
        fun scores(): Array<Int>
        fun weight(): Float
    }

    @Throws(Exception::class)
    override fun start(params: Array<Any>) {
        try {
            if (isWorking()) throw Exception("AudioAnalyse is working")
            working = true
            if (params.isEmpty() || params.first() !is String) throw Exception("AudioAnalyse miss file path")
            File(params.first() as String).let {
                if (!it.exists()) throw Exception("AudioAnalyse audio file is not exist: ${it.absolutePath}")
                if (!it.isFile) throw Exception("AudioAnalyse params is not a file: ${it.absolutePath}")
                if (disturb) throw Exception("AudioAnalyse user cancel")
                splitter.process(it.absolutePath)
                hooks.forEach { p ->
                    if (disturb) throw Exception("AudioAnalyse user cancel")
                    p.process(it.absolutePath, splitter.outputs())
                }
            }
        } catch (e: Exception) {
            FoundLog.e("AudioAnalyse start exception: ${e.message}")
            throw e
        } finally {
            working = false
            // A stop issued while idle leaves this set, so the next start fails with the cancel
            // message and then clears it.
            disturb = false
        }
    }

    /**
     * `release` is ignored; no resources are freed here.
     */
    override fun stop(release: Boolean) {
        disturb = true
    }

    override fun isWorking() = working

}
