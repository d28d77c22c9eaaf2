package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.analyse

import android.util.Log
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.AudioSplitter
import com.obbetia.ai.ourex.solution.tenos.TenUtils
import java.io.BufferedOutputStream
import java.io.InputStream
import java.io.OutputStream

class RevolveAudioSplitter(
    channels: Int, array: Int, headless: Boolean
) : AudioSplitter(channels, array, headless) {
    override fun onStreaming(ins: InputStream, outs: List<BufferedOutputStream>) {
        ins.skip(headOffset().toLong())
        val obs = ByteArray(2)
        var count = 0
        var rcd: Int

        while (ins.read(obs, 0, obs.size).also { rcd = it } >= 0) {
            // The first array channels are amplified by 8 and clamped to the 16-bit range.
            // For example, 5000 × 8 = 40000 is written as 32767.
            if (count < array){

                val shortAry = TenUtils.byteArrayToShortArray(obs)

                var x = shortAry[0] * 8
                if (x > 32767){
                    Log.i("AudioSplitter", "onStreaming: x > 32767 $x" );
                    x = 32767
                }else if (x < -32768){
                    Log.i("AudioSplitter", "onStreaming: x < -32768 $x" );
                    x = -32768
                }

                val shortToBytes = TenUtils.shortToBytes(x)
                outs[count].write(shortToBytes,0,2)
            }


            // Raw samples also go to outs[count + channels] when array exceeds that index.
            if (array > count + channels) {
                // left to right
                outs[count + channels].write(obs, 0, rcd)
            }
            // count cycles through 0..channels-1, one 2-byte sample each.
            count = (count + 1) % channels
        }

        outs.forEach(OutputStream::flush)
    }
}
