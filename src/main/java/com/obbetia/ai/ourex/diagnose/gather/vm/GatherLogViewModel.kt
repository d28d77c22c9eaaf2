/*
 * Work runs on background blocks, and the steps are linked only by the recorder and fixed files
 * under the temp dir. save therefore expects an earlier open, and upload expects a zip already
 * written by save or saveCollect. open, save and upload each go through AsyncBlock.queue under
 * their own key and report on openSt, saveSt or uploadSt.
 */
package com.obbetia.ai.ourex.diagnose.gather.vm

import android.content.Context
import com.obbetia.ai.ourex.common.cos.ApiSecurity
import com.obbetia.ai.ourex.diagnose.R
import com.obbetia.ai.ourex.diagnose.comm.audio.adapter.AudioAutoAdapt
import com.obbetia.ai.ourex.diagnose.comm.audio.utils.AudioUtils
import com.obbetia.ai.ourex.diagnose.comm.event.AsyncBlock
import com.obbetia.ai.ourex.diagnose.comm.event.Results
import com.obbetia.ai.ourex.diagnose.comm.event.Stateful
import com.obbetia.ai.ourex.diagnose.comm.event.StatefulLiveData
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.comm.lifecycle.core.ViewModel
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils
import com.obbetia.ai.ourex.diagnose.comm.utils.IoUtils
import com.obbetia.ai.ourex.diagnose.gather.api.COSLogApi
import com.obbetia.ai.ourex.diagnose.gather.repos.AudioLocalRepos
import com.obbetia.ai.ourex.diagnose.gather.repos.GatherCloudRepos
import com.obbetia.ai.ourex.diagnose.gather.repos.GatherLocalRepos
import com.obbetia.ai.ourex.diagnose.index.vm.MyRecorder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志采集：打开全量日志并录音（open），保存日志与音频为 zip（save / saveCollect），上传到 COS 并登记（upload）
 *
 * @param type 1 麦克风/日志采集, 2 蓝牙遥控器麦克风采集
 */
class GatherLogViewModel(context: Context, private val type: Int) : ViewModel() {

    /**
     * saveCollect calls onEnd once, on the main thread, after the zip step, whether or not zipping
     * succeeded.
     */
    interface Callback {
        fun onEnd()
    }

    /**
     * The application context is kept so the ViewModel holds no Activity.
     */
    private val mContext: Context = context.applicationContext

    /** Records what the user says during the countdown, into the mic test dir. */
    val recorder = MyRecorder()

    /**
     * Lazy, so each StatefulLiveData is created on first access and is then the one instance that
     * the block posts to and observers watch.
     */
    val openSt by lazy { StatefulLiveData() }
    val saveSt by lazy { StatefulLiveData() }
    val uploadSt by lazy { StatefulLiveData() }

    fun open() {
        AsyncBlock.queue("gather_log_open_key", openSt) {
            // Full logging is switched on before recording starts, and save switches it off only
            // after dumping logcat, so the dump covers the recording.
            GatherLocalRepos.setFullLogEnable(mContext, true)
            val dir = FileUtils.temp(mContext, AudioAutoAdapt.MIC_TEST_DIR)
            // RECORD_MAX_MS caps the recording, so it ends even if save never comes.
            val started = recorder.startRecorder(dir.absolutePath, AudioAutoAdapt.MIC_ARG_AUDIO_FILE, RECORD_MAX_MS)
            // The lambda's last expression is the Results handed back to queue.
            if (started) Results<Unit>(Results.CODE_SUCCESS)
            else Results<Unit>(Results.CODE_FAILURE, mContext.getString(R.string.gather_record_failed))
        }
    }

    fun save() {
        AsyncBlock.queue("gather_log_save_key", saveSt) {
            // The recording is stopped first so its file is complete before it is zipped.
            recorder.stopRecorder()
            GatherLocalRepos.dumpLogcat(mContext, FileUtils.temp(mContext, AudioAutoAdapt.MIC_TEST_LOGCAT_FILE))
            GatherLocalRepos.setFullLogEnable(mContext, false)
            // The remote audios are kept apart because their presence decides othersBlueAudios
            // below.
            val remoteAudios = AudioLocalRepos.getBaiduAudios() + AudioLocalRepos.getDuerosAudios()
            val paths = (AudioLocalRepos.getTestAudios(mContext) + remoteAudios).map { it.absolutePath }
            val zipped = IoUtils.zip(paths.toTypedArray(), FileUtils.temp(mContext, AudioAutoAdapt.MIC_TEST_DIAGNOSE_FILE))
            Results<Unit>(if (zipped) Results.CODE_SUCCESS else Results.CODE_FAILURE).also {
                // True only for type 2 with at least one remote audio. Type 1 gives false even
                // when remote audios exist.
                it.othersBlueAudios = type == 2 && remoteAudios.isNotEmpty()
            }
        }
    }

    /**
     * Packs the wake-word recording with the collect log (age, gender, device) and calls back on
     * the main thread.
     */
    fun saveCollect(callback: Callback) {
        doAsync {
            val log = FileUtils.temp(mContext, AudioAutoAdapt.MIC_TEST_COLLECT_LOG_FILE)
            try {
                // A failure here is only logged, and the zip is made from whatever files exist.
                GatherLocalRepos.prepareCollectRecordFile(mContext, log)
            } catch (e: Exception) {
                FoundLog.e("saveCollect except: ${e.message}")
            }
            val record = FileUtils.temp(mContext, AudioAutoAdapt.MIC_TEST_COLLECT_RECORED_FILE)
            // Missing files are left out. If both are missing, an empty list goes to zip and onEnd
            // still follows.
            val paths = listOf(log, record).filter { it.exists() }.map { it.absolutePath }
            IoUtils.zip(paths.toTypedArray(), FileUtils.temp(mContext, AudioAutoAdapt.MIC_TEST_COLLECT_FILE))
            uiThread { callback.onEnd() }
        }
    }

    /**
     * Uploads the zip at path (relative to the temp dir) to COS under a log id made of the active
     * id and the time, then reports it to the server. Progress carries the log id, the result the
     * active id.
     */
    fun upload(path: String) {
        AsyncBlock.queue("gather_log_upload_key", uploadSt) {
            val file = FileUtils.temp(mContext, path)
            // A missing zip ends the block at once with a failure and nothing is uploaded.
            if (!file.isFile) return@queue Results<String>(Results.CODE_FAILURE, mContext.getString(R.string.operate_failed))
            val activeId = GatherLocalRepos.getActiveId(mContext)
            // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
            val logId = activeId + "_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
            // The log id is posted before the upload, so observers have it even if the upload
            // takes long.
            uploadSt.postValue(Stateful(Stateful.PROGRESS, logId))
            val cosPath = COSLogApi.PATH_LOG + logId + ".zip"
            // Upload progress is only logged and never posted to uploadSt.
            COSLogApi(mContext).upload(cosPath, file.absolutePath) { progress, max ->
                FoundLog.d("upload $logId: $progress/$max")
            }
            // Seconds, not milliseconds. The token signs this same timestamp and active id that go
            // in the params.
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            val params = mapOf(
                "activeid" to activeId, "timestamp" to timestamp,
                "token" to ApiSecurity.sign(arrayOf(timestamp, activeId)),
                "type" to type.toString(), "logid" to logId, "path" to cosPath
            )
            val reported = GatherCloudRepos.uploadLog(mContext, params)
            // Both the response and its data must report success. A null data counts as failure.
            val ok = reported.successful() && reported.data?.successful() == true
            Results(if (ok) Results.CODE_SUCCESS else Results.CODE_FAILURE, reported.msg, activeId)
        }
    }

    /** Stops recording and the log track, and deletes what was gathered. */
    fun releaseAndDelete() {
        // Recording stops first, and the deletion runs afterwards on a background thread.
        releaseAndClose()
        doAsync {
            listOf(AudioAutoAdapt.MIC_TEST_DIR, AudioAutoAdapt.MIC_ZIP_DIR, AudioAutoAdapt.MIC_COLLECT_DIR)
                .forEach { FileUtils.delete(FileUtils.temp(mContext, it)) }
        }
    }

    /** Stops recording and the log track; the gathered files stay. */
    fun releaseAndClose() {
        // The recorder stops on the caller's thread, while the log switches are changed on a
        // background thread.
        recorder.stopRecorder()
        doAsync {
            GatherLocalRepos.setFullLogEnable(mContext, false)
            AudioUtils.switchWakeupLogTrack(mContext, false, false)
        }
    }

    companion object {
        /** The alert's 30 s countdown and some slack. */
        private const val RECORD_MAX_MS = 35 * 1000L
    }
}
