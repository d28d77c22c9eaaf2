/*
 * Adds up the sum and count of all samples across buffers. On processingFinished it sets offset to
 * the negated mean, then clears the totals so the next stream starts fresh.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.dsp

import be.tarsos.dsp.AudioEvent
import be.tarsos.dsp.AudioProcessor
import kotlin.math.abs
import kotlin.math.max

class DCOffsetDetector : AudioProcessor {
    private var sum = 0.0
    private var count: Long = 0
    var offset = 0f
        private set

    override fun process(audioEvent: AudioEvent): Boolean {
        val buffer = audioEvent.floatBuffer
        sum += buffer.sum().toDouble()
        count += buffer.size.toLong()
        return true
    }

    override fun processingFinished() {
        offset = if (count == 0L) {
            0f
        } else {
            (-sum / count).toFloat()
        }
        sum = 0.0
        count = 0
    }

    fun getExtent(): Float {
        // For example, an offset of 0.1 gives max(0.9, 1.1) = 1.1.
        return max(abs(-1 + offset), abs(1 + offset))
    }
}
