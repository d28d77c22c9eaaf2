/*
 * Sends app broadcasts that ask for a volume change or switch voice AI wakeup, and toggles a
 * wakeup audio log track in the background; AdjustVolumeReceiver is the receiving side and maps
 * the two volume actions onto subclass callbacks.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obbetia.ai.ourex.common.utils.MicTestUtils
import com.obbetia.ai.ourex.common.utils.Util
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.gather.repos.AudioLocalRepos
import com.obbetia.ai.ourex.solution.tenos.TenUtils

import org.jetbrains.anko.doAsync

object AudioUtils {
    private const val TAG = "AudioUtils"

    private const val ACTION_SUITABLE_VOLUME = "com.obbetia.ai.ourex.diagnose.action.suitable_volume"
    private const val ACTION_RECOVER_VOLUME = "com.obbetia.ai.ourex.diagnose.action.recover_volume"
    private const val ACTION_VOICE_AI_ENABLE = "com.obbetia.ai.ourex.solution.dueros.action.wakeup_switch"
    private const val KEY_VOICE_AI_ENABLE = "enabled"
    private const val KEY_VOICE_AI_IS_TEMP = "isTemp"

    fun suitableVolume(context: Context) {
        FoundLog.i("suitableVolume", TAG)
        // This broadcast names no target package, unlike the voice AI intent below.
        context.sendBroadcast(Intent(ACTION_SUITABLE_VOLUME))
    }

    fun recoverVolume(context: Context) {
        FoundLog.i("recoverVolume", TAG)
        context.sendBroadcast(Intent(ACTION_RECOVER_VOLUME))
    }

    /**
     * @param value      是否要打开
     * @param isTemp      是否是临时打开
     * @param timeoutMs 设置完之后，额外空闲的时间
     * */
    fun setVoiceAIEnable(context: Context,
                         value: Boolean,
                         isTemp: Boolean = true,
                         timeoutMs: Long = 0): Boolean {
        // Returns false without broadcasting when wakeup mode cannot be set.
        if (!TenUtils.isWakeupModeSettable(context)) return false

        val intent = Intent(ACTION_VOICE_AI_ENABLE)
        intent.setPackage(context.packageName)
        intent.putExtra(KEY_VOICE_AI_ENABLE, value)
        intent.putExtra(KEY_VOICE_AI_IS_TEMP, isTemp)
        if (isTemp) intent.putExtra("packageName", context.packageName)
        context.sendBroadcast(intent)
        // Blocks the caller for timeoutMs; with 0, the state below is read right after the
        // asynchronous broadcast is sent.
        if (timeoutMs > 0) {
            Thread.sleep(timeoutMs)
        }
        return Util.isWakeupModeEnabled() == value
    }

    fun switchWakeupLogTrack(context: Context, open: Boolean, needOpenFarVoiceAgin: Boolean) {
        // Runs on a background thread, because setVoiceAIEnable can sleep 1.5 s in total here. It
        // stops early if wakeup is unsupported or cleaning fails, then sets the audio signal. Only
        // when opening does it call AudioLocalRepos.prepare and cycle voice AI off and then on as
        // a non-temporary change.
        doAsync {
            if (!Util.isWakeUpSupport(context)) return@doAsync

            if (!AudioLocalRepos.clean()) return@doAsync

            MicTestUtils.setAudioSignal(context, open)

            if (!open) return@doAsync

            AudioLocalRepos.prepare()
            if (needOpenFarVoiceAgin) {
                setVoiceAIEnable(context, false, false, 500)
                setVoiceAIEnable(context, true, false, 1000)
            }
        }
    }

    abstract class AdjustVolumeReceiver : BroadcastReceiver() {
        /**
         * A null context or action is ignored. The calls below resolve to this class's abstract
         * methods, not to AudioUtils' senders, so nothing is rebroadcast.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            when (intent?.action ?: "") {
                ACTION_SUITABLE_VOLUME -> suitableVolume(context)
                ACTION_RECOVER_VOLUME -> recoverVolume(context)
            }
        }

        protected abstract fun suitableVolume(context: Context)
        protected abstract fun recoverVolume(context: Context)
    }
}
