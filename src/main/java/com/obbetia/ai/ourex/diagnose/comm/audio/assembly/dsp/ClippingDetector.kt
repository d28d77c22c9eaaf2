/*
 * Scans float samples for runs at or above a level threshold and records each run as a Clipping
 * with its start, end and length. process walks every sample in order and advances samplePosition.
 * A small state machine in startRun, stopRun and samps decides when a run opens and when enough
 * quiet samples close it. processingFinished drops a run that is still open and resets the run
 * state, but keeps samplePosition and the recorded list. reset clears only the list.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.dsp

import be.tarsos.dsp.AudioEvent
import be.tarsos.dsp.AudioProcessor
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class ClippingDetector(
    private val maxAudio: Double = MAX_AUDIO,
    private val startCount: Int = DEFAULT_COUNT,
    private val stopCount: Int = DEFAULT_COUNT
) : AudioProcessor {
    private var start = 0L

    private var startRun: Long = 0
    private var stopRun: Long = 0
    private var samps: Long = 0
    private var samplePosition: Long = 0
    /**
     * Copy-on-write, so readers of clippings can iterate while process appends.
     */
    private val clippingList = CopyOnWriteArrayList<Clipping>()
    fun reset() {
        clippingList.clear()
    }

    val clippingCount: Int
        get() = clippingList.size
    val clippings: List<Clipping>
        get() = Collections.unmodifiableList(clippingList)

    override fun process(audioEvent: AudioEvent): Boolean {
        val buffer = audioEvent.floatBuffer
        for (currentSample in buffer) {
            if (abs(currentSample) >= maxAudio) {
                // The first loud sample opens a run at its own position. A later loud sample
                // inside the run cancels any pending quiet count.
                if (startRun == 0L) {
                    start = samplePosition
                    samps = 0
                } else {
                    stopRun = 0
                }
                startRun++
                samps++
            } else if (startRun >= startCount) {
                stopRun++
                samps++
                if (stopRun >= stopCount) {
                    // Trace with the default counts: loud samples at 10, 11 and 12, then quiet
                    // ones at 13, 14 and 15, record start 10, end 15-3=12 and samps 6-3=3.
                    clippingList.add(Clipping.of(start, samplePosition - stopCount, samps - stopCount))
                    startRun=0
                    stopRun=0
                    samps=0
                }
            } else {
                // A quiet sample that arrives before the run reaches startCount discards the run.
                startRun = 0
                stopRun = 0
            }
            samplePosition++
        }
        return true
    }

    override fun processingFinished() {
        start = 0
        startRun=0
        stopRun=0
        samps=0
    }

    class Clipping {
        var start: Long = 0
        var end: Long = 0
        var samps: Long = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Clipping
            if (start != other.start) return false
            if (end != other.end) return false
            if (samps != other.samps) return false
            return true
        }

        override fun hashCode(): Int {
            var result = start.hashCode()
            result = 31 * result + end.hashCode()
            result = 31 * result + samps.hashCode()
            return result
        }

        companion object {
            fun of(start: Long, end: Long, samps: Long): Clipping {
                val clipping = Clipping()
                clipping.start = start
                clipping.end = end
                clipping.samps = samps
                return clipping
            }
        }

        override fun toString(): String {
            return "Clipping(start=$start, end=$end, samps=$samps)"
        }
    }

    companion object {
        private const val MAX_AUDIO = 0.999969482421875
        private const val DEFAULT_COUNT = 3
    }

}
