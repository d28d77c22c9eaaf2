/*
 * Scores each split mono PCM file by running TarsosDSP detectors over all the files in parallel.
 * process builds one AudioDispatcher per split, with mute, sound, clipping and DC-offset detectors
 * followed by a final processor. When a stream ends, that final processor writes a score into a
 * shared synchronized map. A latch sized to the split count blocks until every dispatcher has
 * reported, and the scores are then collected in split order. Clipping and DC offset are only
 * logged and do not affect the score.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.analyse

import be.tarsos.dsp.AudioDispatcher
import be.tarsos.dsp.AudioEvent
import be.tarsos.dsp.AudioProcessor
import be.tarsos.dsp.io.TarsosDSPAudioFormat
import be.tarsos.dsp.io.UniversalAudioInputStream
import com.obbetia.ai.ourex.diagnose.comm.audio.assembly.dsp.ClippingDetector
import com.obbetia.ai.ourex.diagnose.comm.audio.assembly.dsp.DCOffsetDetector
import com.obbetia.ai.ourex.diagnose.comm.audio.assembly.dsp.MuteDetector
import com.obbetia.ai.ourex.diagnose.comm.audio.assembly.dsp.SoundDetector
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.AudioAnalyse
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import java.io.File
import java.io.FileInputStream
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class AlyDspEvaluator(
    private val rate: Int,
    private val bits: Int,
) : AudioAnalyse.Evaluator {

    /**
     * Empty until process finishes, and replaced on each call.
     */
    private var scores = arrayOf<Int>()

    override fun process(origin: String, splits: Array<String>) {
        // Signed, little-endian, single-channel PCM at the configured rate and bit depth.
        val format = TarsosDSPAudioFormat(rate.toFloat(), bits, 1, true, false)
        // Each buffer holds a tenth of a second of samples: at 16000 Hz that is 1600 samples, with
        // no overlap.
        val bufferSize = rate * 0.1
        val bufferOverlap = 0

        val counter = CountDownLatch(splits.size)
        val hashItems = Collections
            .synchronizedMap<String, Int>(HashMap(splits.size))

        // The pool uses half as many threads as splits, with at least one: 5 splits give 2
        // threads, 1 split gives 1.
        val pcnt = if (splits.size < 2) 1 else splits.size / 2
        val pool = Executors.newFixedThreadPool(pcnt)
        val dispatchers = ArrayList<AudioDispatcher>(splits.size)
        val streams = ArrayList<FileInputStream>(splits.size)

        var count = 0
        for (split in splits) {
            // If a file fails to open, the streams opened so far are closed, the pool is shut down
            // and the error is rethrown before any dispatcher starts.
            val fis = try {
                FileInputStream(File(split))
            } catch (e: Exception) {
                streams.forEach { runCatching { it.close() } }
                pool.shutdown()
                throw e
            }
            streams.add(fis)
            val ais = UniversalAudioInputStream(fis, format)
            val dispatcher = AudioDispatcher(
                ais, bufferSize.toInt(), bufferOverlap
            )

            // Captures the current index for this split's log lines, because count keeps changing
            // in the loop.
            val countd = count
            val muteDetector = MuteDetector()
            val soundDetector = SoundDetector()
            val clippingDetector = ClippingDetector()
            val dcOffsetDetector = DCOffsetDetector()
            // Added after the detectors, so its processingFinished reads their final state when
            // the stream ends.
            val lastSample = object : AudioProcessor {
                override fun processingFinished() {
                    val riseFall = soundDetector.riseFall()
                    // A mute stream, or one with no rise or fall, scores 0.
                    if (muteDetector.isMute() || riseFall == 0) {
                        if (muteDetector.isMute()) {
                            FoundLog.d("AlyDspEvaluator ($countd) is mute")
                        }
                        hashItems[split] = 0
                        counter.countDown()
                    } else {
                        // A rise/fall count above 3 scores 10; any other nonzero count scores 5.
                        val estimateScore = if (riseFall > 3) {
                            10
                        } else {
                            5
                        }
                        val clipping = clippingDetector.clippingCount
                        val offset = dcOffsetDetector.offset
                        FoundLog.d("AlyDspEvaluator ($countd) clipping=$clipping, dcOffset=$offset")
                        hashItems[split] = estimateScore
                        counter.countDown()
                    }
                }

                override fun process(audioEvent: AudioEvent?): Boolean {
                    return true
                }
            }
            arrayOf<AudioProcessor>(
                muteDetector, soundDetector, clippingDetector, dcOffsetDetector, lastSample
            ).forEach { dispatcher.addAudioProcessor(it) }
            dispatchers.add(dispatcher)
            count++
        }

        // execute
        dispatchers.forEach { pool.execute(it) }

        // wait util finnish
        try {
            // Blocks until every split has counted down once; the pool is shut down even if the
            // wait is interrupted.
            counter.await()
        } finally {
            pool.shutdown()
        }

        // parse result
        scores = splits.map { split -> hashItems[split] ?: 0 }.toTypedArray()
    }

    override fun scores(): Array<Int> {
        return scores
    }

    override fun weight(): Float {
        return 1F
    }
}
