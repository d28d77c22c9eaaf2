/*
 * Runs a microphone check: prepare() turns voice wakeup off, startPlay() starts the duplicate
 * object in one or two nonlinear modes, startAnalyse() analyses the test record file, and stop()
 * halts both. Play and analyse work is queued under its own key, and its Results are posted to
 * playSt or analyseSt. prepare() and stop() share the recover flag, so both run on wakeupExecutor.
 */
package com.obbetia.ai.ourex.diagnose.check.vm

import android.content.Context
import android.media.AudioManager

import com.obbetia.ai.ourex.common.utils.Util
import com.obbetia.ai.ourex.diagnose.check.entity.AudioAnalyseResult
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioAnalyseImpl
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioAutoAdapt
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioDuplicateImpl
import com.obbetia.ai.ourex.diagnose.comm.audio.utils.AudioUtils
import com.obbetia.ai.ourex.diagnose.comm.event.AsyncBlock
import com.obbetia.ai.ourex.diagnose.comm.event.Results
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulLiveData
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.ViewModel
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils

import org.jetbrains.anko.doAsync
import java.util.concurrent.Executors

class MicCheckViewModel(private val mContext: Context) : ViewModel() {

    // Set when prepare() turned voice wakeup off, so stop(true) turns it back on
    private var recover = false
    // prepare() and stop() run here one after another, in the order they are called
    private val wakeupExecutor by lazy { Executors.newSingleThreadExecutor() }
    private val playKey by lazy { "mic_check_play_key" }
    val playSt by lazy { StatefulLiveData() }
    private val duplicate by lazy { AudioDuplicateImpl.compat(mContext) }

    private val analyseKey by lazy { "mic_check_analyse_key" }
    val analyseSt by lazy { StatefulLiveData() }
    private val analyse by lazy { AudioAnalyseImpl.compat(mContext) }

    fun prepare() {
        doAsync(executorService = wakeupExecutor) {
            if (Util.isWakeUpSupport(mContext) && Util.isWakeupModeEnabled()){
                AudioUtils.setVoiceAIEnable(mContext, false);
                recover = true
            }
        }
    }

    /**
     * times picks the run. A value of 1 starts duplicate once in mode 1. A value of 2 starts it in
     * mode 2, then again in mode 1. Any other value sets recorderType to -1 and throws, so the
     * result keeps CODE_FAILURE.
     */
    fun startPlay(times: Int) {
        AsyncBlock.queue(playKey, playSt) {
            val res = Results<List<Pair<String, Boolean>>>()
            res.code = Results.CODE_FAILURE
            try {
                when (times) {
                    1 -> {
                        // The audio parameters are switched before recorderType is set and start()
                        // is called, so each start runs in its matching mode.
                        switchRecordMode(1)
                        duplicate.recorderType = 1
                        duplicate.start()
                    }
                    2 -> {
                        switchRecordMode(2)
                        duplicate.recorderType = 2
                        duplicate.start()
                        switchRecordMode(1)
                        duplicate.recorderType = 1
                        duplicate.start()
                    }
                    else -> {
                        duplicate.recorderType = -1
                        throw RuntimeException("recorder mode error")
                    }
                }
                res.code = Results.CODE_SUCCESS
            } catch (e: Exception) {
                // Exceptions are logged, not rethrown, so res is still returned with its failure
                // code.
                e.printStackTrace()
                FoundLog.e(e.message ?: "")
            }
            res
        }
    }

    private fun switchRecordMode(mode: Int) {
        val manager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The same mode goes to both keys. For example, mode 2 sends "ourex_nonlinear=2" and
        // "ourex_nonlinear_src=2".
        manager.setParameters("ourex_nonlinear=$mode")
        manager.setParameters("ourex_nonlinear_src=$mode")
    }

    fun startAnalyse() {
        AsyncBlock.queue(analyseKey, analyseSt) {
            val res = Results<List<AudioAnalyseResult>>()
            res.code = Results.CODE_FAILURE
            // analyse.start runs only if the record file exists. The results are still read and
            // success reported when it does not exist.
            FileUtils.temp(mContext, AudioAutoAdapt.MIC_TEST_RECORD_FILE)!!.apply {
                if (exists()) analyse.start(arrayOf(absolutePath))
            }
            res.data = analyse.getAnalyseResults()
            res.code = Results.CODE_SUCCESS
            res
        }
    }

    /**
     * When release is true, voice wakeup is turned back on only if prepare() had turned it off.
     * recover is then cleared, so a second stop(true) leaves wakeup alone.
     */
    fun stop(release: Boolean) {
        doAsync(executorService = wakeupExecutor) {
            duplicate.stop(release)
            analyse.stop(release)
            if (!release) return@doAsync
            if (!recover) return@doAsync
            AudioUtils.setVoiceAIEnable(mContext, true);
            recover = false
        }
    }
}
