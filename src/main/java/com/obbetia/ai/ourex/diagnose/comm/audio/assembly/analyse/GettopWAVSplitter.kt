/*
 * Splits interleaved 16-bit samples into per-channel outputs. It skips the header, discards
 * samples until a sync marker appears in channel 0, and then routes each channel from 2 upward to
 * its own output stream.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.analyse

import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.AudioSplitter
import java.io.BufferedOutputStream
import java.io.InputStream
import java.io.OutputStream

class GettopWAVSplitter(
    channels: Int, array: Int, headless: Boolean
) : AudioSplitter(channels, array, headless) {
    companion object {
        private const val TAIL_BIT: Byte = 0b01
    }

    /**
     * Once set, this flag stays true, so later samples are never checked for the marker again.
     */
    private var active = false

    override fun onStreaming(ins: InputStream, outs: List<BufferedOutputStream>) {
        ins.skip(headOffset().toLong())
        val obs = ByteArray(2)
        var count = 0
        var rcd: Int
        while (ins.read(obs, 0, obs.size).also { rcd = it } >= 0) {
            if (isActive(count, obs)) {
                // Channels 0 and 1 are dropped, and channel c goes to outs[c - 2]: with 8
                // channels, slots 2 to 7 fill outs[0] to outs[5].
                if (2 <= count && channels > count) {
                    // left to right
                    outs[count - 2].write(obs, 0, rcd)
                }
                count = (count + 1) % channels
            }
        }
        outs.forEach(OutputStream::flush)
    }

    private fun isActive(channel: Int, bytes: ByteArray): Boolean {
        if (active) return true
        // Before sync, count stays 0, so every sample is tested. The first one whose second byte
        // has its lowest bit set starts channel 0, and earlier samples are discarded.
        if (channel == 0 && (bytes[1].toInt() and 1).toByte() != TAIL_BIT) {
            return false
        } else {
            active = true
            return true
        }
    }
}
