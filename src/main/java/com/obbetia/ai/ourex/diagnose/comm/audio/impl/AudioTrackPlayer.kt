/*
 * Plays an InputStream through an AudioTrack on the calling thread. start checks its arguments and
 * builds a track sized to the minimum buffer. It then copies chunks from the stream into the track
 * until the stream reports nothing available or playback leaves the playing state. Every start
 * ends in stop, which releases the track and clears the fields, so each call builds a new track.
 * Calling stop from another thread ends playback early.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.impl

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.FormatConfig
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.Workable
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import java.io.InputStream

class AudioTrackPlayer : Workable {
    private var aTrack: AudioTrack? = null
    private var bytes: ByteArray? = null
    @Throws(Exception::class)
    override fun start(params: Array<Any>) {
        if (params.isEmpty() || params[0] !is InputStream) throw Exception("AudioTrackPlayer miss play input stream")
        if (params.size < 2 || params[1] !is FormatConfig) throw Exception("AudioTrackPlayer miss format config")
        val config: FormatConfig = params[1] as FormatConfig
        // Only one playback runs at a time; a track that is paused or playing counts as working.
        if (isWorking()) throw Exception("AudioTrackPlayer is playing")
        try {
            val (track, buffer) = ensureAudioTrack(config)
            val input = params[0] as InputStream
            val size = buffer.size
            track.play()
            // The play state is checked again before every chunk.
            while (input.available() > 0 && AudioTrack.PLAYSTATE_PLAYING==track.playState) {
                val count = input.read(buffer, 0,size)
                if (count > 0) track.write(buffer, 0, count)
            }
        } catch (t: Exception) {
            FoundLog.e("AudioTrackPlayer start exception: " + t.message)
            throw t
        } finally {
            stop(false)
        }
    }

    private fun ensureAudioTrack(config: FormatConfig): Pair<AudioTrack, ByteArray> {
        if (aTrack == null || bytes == null) {
            // One minimum-size buffer serves both as the track's buffer size and as the read
            // chunk.
            val minBuf = AudioTrack.getMinBufferSize(config.rate, config.channel, config.format)
            bytes = ByteArray(minBuf)
            // From API 21 the builder-based constructor maps the stream type through
            // setLegacyStreamType. In both branches config.device fills the mode argument and 0
            // fills the session id.
            aTrack = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioTrack(
                    AudioAttributes.Builder().setLegacyStreamType(config.stream)
                        .build(),
                    AudioFormat.Builder().setChannelMask(config.channel)
                        .setEncoding(config.format).setSampleRate(config.rate).build(),
                    minBuf,
                    config.device,
                    0
                )
            } else {
                AudioTrack(
                    config.stream, config.rate, config.channel, config.format,
                    minBuf, config.device, 0
                )
            }
        }
        return Pair(aTrack!!, bytes!!)
    }

    override fun isWorking(): Boolean {
        aTrack?.run {
            if(AudioTrack.STATE_INITIALIZED != this.state) return false
            return AudioTrack.PLAYSTATE_STOPPED!=this.playState
        }
        return false
    }

    override fun stop(release: Boolean) {
        aTrack?.let {
            // The fields are cleared before the track is stopped. isWorking then reports false,
            // and the next start builds a new track even if stopping fails.
            aTrack=null
            bytes=null
            if(AudioTrack.STATE_INITIALIZED != it.state) {
                it.release()
                return
            }
            if(AudioTrack.PLAYSTATE_STOPPED!=it.playState){
                it.stop()
            }
            it.release()
        }
    }
    companion object{
        private const val TAG="AudioTrackPlayer"
    }
}
