/*
 * Treats the audio as mute until its raw bytes have held at least 100 nonzero bytes. Once unmuted,
 * later buffers are skipped and the flag stays false.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.dsp

import be.tarsos.dsp.AudioEvent
import be.tarsos.dsp.AudioProcessor

class MuteDetector : AudioProcessor {
    private val NOT_ZERO_OK_MIN = 100
    private val NOT_ZERO_OK_ENOUGHT = 1000
    private var mute = true
    private var not_zero = 0

    override fun process(event: AudioEvent?): Boolean {
        if (!mute || event == null || event.byteBuffer == null) return true
        val buffer = event.byteBuffer!!
        mute = true
        buffer.forEach {
            if (it.toInt() != 0) {
                // The counter is capped at 1000 and carries across buffers. For example, 60
                // nonzero bytes in each of two buffers unmutes during the second buffer.
                if (not_zero < NOT_ZERO_OK_ENOUGHT) {
                    not_zero += 1
                }
            }
            if (not_zero >= NOT_ZERO_OK_MIN) {
                mute=false
                return@forEach
            }

        }
        return true
    }

    override fun processingFinished() {
    }
    fun isMute():Boolean{
        return mute
    }
}
