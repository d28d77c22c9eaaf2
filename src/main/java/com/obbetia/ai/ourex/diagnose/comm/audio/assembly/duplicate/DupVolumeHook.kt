/*
 * Pairs AudioUtils.suitableVolume before playback with AudioUtils.recoverVolume on finish; nothing
 * is done before recording.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.duplicate

import android.content.Context
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.AudioDuplicate
import com.obbetia.ai.ourex.diagnose.comm.audio.utils.AudioUtils

class DupVolumeHook(private val context: Context) : AudioDuplicate.Hook {
    override fun onPreRecord() {

    }

    override fun onPrePlay() {
        AudioUtils.suitableVolume(context)
    }

    override fun onFinish() {
        AudioUtils.recoverVolume(context)
    }
}
