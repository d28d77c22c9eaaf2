/*
 * Stores the RMS of every buffer. When processing finishes, it counts how often those values cross
 * the mean RMS, which is never allowed below 0.002, and halves that into rise-fall pairs that
 * riseFall returns.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.dsp

import be.tarsos.dsp.AudioEvent
import be.tarsos.dsp.AudioProcessor
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import java.util.LinkedList
import kotlin.math.max

class SoundDetector : AudioProcessor {
    private val rms = LinkedList<Double>()
    private var risefall=0
    override fun processingFinished() {
        val avg = rms.sum() / rms.size
        // For example, RMS values 0.001, 0.01, 0.001, 0.01, 0.001 average 0.0046, and their four
        // crossings give a count of 2.
        val realAvg = max(avg, 0.002)
        var prev = false
        risefall = 0
        rms.forEach {
            val r = it > realAvg
            // a value equal to the threshold keeps the current level
            if (r == prev || (prev && it >= realAvg)) {
                return@forEach
            }
            prev = r
            // Counts this run's crossings; reset at the start of each run.
            risefall += 1
        }
        risefall /= 2
        FoundLog.d("SoundDetector: count=$risefall")
        // Cleared so the next stream is measured on its own.
        rms.clear()
    }

    override fun process(event: AudioEvent?): Boolean {
        event?.let {
            rms.add(it.rms)
        }
        return true
    }

    fun riseFall():Int{
        return risefall
    }
}
