/*
 * Runs a duplex microphone test on top of AudioDuplicate, playing a bundled asset while recording
 * to a temp file. start chooses the record file by recorderType and takes the record format from
 * AudioAutoAdapt. It then uses the playback format fixed at construction, opens the asset stream,
 * and passes all four values to the base start through constructParams. A DupVolumeHook is the
 * only hook installed.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.adapter

import android.content.Context
import com.obbetia.ai.ourex.diagnose.comm.audio.assembly.duplicate.DupVolumeHook
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.AudioDuplicate
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.FormatConfig
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.Workable
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils
import java.io.File
import java.util.LinkedList

class AudioDuplicateImpl constructor(
    private val context: Context, player: Workable, recorder: Workable
) : AudioDuplicate(player, recorder) {

    /**
     * 播放的音频格式
     */
    private val pFormat: FormatConfig = AudioAutoAdapt.trackFormat(context)

    /**
     * 录音保存的文件
     */
    private lateinit var pRecord: File

    /**
     * recorderType 1 and 2 select different temp files, and any other value throws; pRecord is
     * reassigned on every call.
     */
    fun getRecordFile(): File {
        pRecord = if (recorderType == 1) {
            FileUtils.temp(context, AudioAutoAdapt.MIC_TEST_RECORD_FILE)
        } else if (recorderType == 2) {
            FileUtils.temp(context, AudioAutoAdapt.MIC_TEST_RECORD_FILE2)
        } else {
            throw RuntimeException("AudioAutoAdapt.type uknown")
        }
        return pRecord
    }

    override fun onSetupPlugins(): List<Hook> {
        return LinkedList<Hook>().apply {
            add(DupVolumeHook(context))
        }
    }

    override fun start(params: Array<Any>) {
        // This runs first, so an unknown recorderType throws before the asset stream is opened.
        val record = getRecordFile()
        val recordFormat = AudioAutoAdapt.recordFormat(context)
        val playStream = context.assets.open(AudioAutoAdapt.MIC_TEST_PLAY_FILE)
        super.start(
            constructParams(
                record.absolutePath, recordFormat, playStream, pFormat
            )
        )
    }

    override fun stop(release: Boolean) {
        super.stop(release)
    }


    companion object {
        fun compat(context: Context): AudioDuplicateImpl {
            val player = AudioAutoAdapt.compatPlayer()
            val recorder = AudioAutoAdapt.compatRecorder(context)
            // The instance keeps the application context, not the caller's context, so it does not
            // hold an Activity.
            return AudioDuplicateImpl(context.applicationContext, player, recorder)
        }
    }
}
