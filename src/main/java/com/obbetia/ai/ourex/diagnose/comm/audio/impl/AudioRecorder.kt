/*
 * Records audio to a file. start checks its arguments, prepares the target file and an
 * AudioRecord, starts capture, hands the copy loop to a single worker thread and returns at once.
 * saveRecording copies raw bytes from the record into the file for as long as the record stays in
 * the recording state. Because of that, stop, called from any thread, ends the loop by stopping
 * and releasing the record. The record and its read buffer are held in aRecord and bytes, built
 * lazily by ensureAudioRecord and cleared by stop.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.impl

import android.media.AudioRecord
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.FormatConfig
import com.obbetia.ai.ourex.diagnose.comm.audio.protrol.Workable
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils
import com.obbetia.ai.ourex.diagnose.comm.utils.IoUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AudioRecorder : Workable {
    /**
     * A single thread, so save tasks from successive starts run one after another.
     */
    private val tPool: ExecutorService = Executors.newFixedThreadPool(1)
    private var aRecord: AudioRecord? = null
    private var bytes: ByteArray? = null
    override fun start(params: Array<Any>) {
        // params must be the target path followed by a FormatConfig.
        if (params.isEmpty() || params[0] !is String) throw Exception("AudioRecorder miss file path")
        if (params.size < 2 || params[1] !is FormatConfig) throw Exception("AudioRecorder miss format config")
        val config: FormatConfig = params[1] as FormatConfig
        if (isWorking()) throw Exception("AudioRecorder is recording")
        try {
            val file: File = File(params[0] as String).apply {
                if (!parentFile.exists())
                    mkdirs()
            }
            // Any earlier file at this path is removed before capture begins.
            FileUtils.delete(file)
            val (record, buffer) = ensureAudioRecord(config)
            record.startRecording()
            // A record that does not enter the recording state counts as a failure. The catch
            // below releases it and rethrows.
            if (AudioRecord.RECORDSTATE_RECORDING != record.recordingState) throw Exception("start record failed")
            tPool.execute {
                saveRecording(record, buffer, file)
            }
        } catch (t: Exception) {
            stop(false)
            FoundLog.e("AudioRecorder start exception: " + t.message)
            throw t
        }
    }

    private fun saveRecording(record: AudioRecord, buffer: ByteArray, file: File) {
        var stream: OutputStream? = null
        try {
            stream = FileOutputStream(file)
            // Bytes are written exactly as read, with no header added.
            while (AudioRecord.RECORDSTATE_RECORDING == record.recordingState) {
                val size = record.read(buffer, 0, buffer.size)
                if (size >= 0) {
                    stream.write(buffer, 0, size)
                } else {
                    // A negative read result is an error code and ends the copy.
                    break
                }
            }
            stream.flush()
        } catch (t: Exception) {
            // On a read or write failure the record is released, so isWorking turns false.
            stop(false)
            FoundLog.e("AudioRecorder recording exception: " + t.message)
        } finally {
            IoUtils.closeQuietly(stream)
        }
    }


    private fun ensureAudioRecord(config: FormatConfig): Pair<AudioRecord, ByteArray> {
        // An existing record and buffer are reused. stop clears both, so a fresh record is built
        // after each stop.
        if (aRecord == null || bytes == null) {
            FoundLog.d("AudioRecorder ensureAudioRecord: " + config.audioRecord())
            val size = AudioRecord.getMinBufferSize(config.rate, config.channel, config.format).run {
                // Positive sizes below 4096 are raised, e.g. a minimum of 1280 becomes 4096.
                if (this in 1 until 4096) {
                    4096
                } else {
                    this
                }
            }
            // Non-positive results, which getMinBufferSize uses for errors, abort the setup.
            if (size <= 0) throw Exception("getMinBufferSize failed, size=$size")
            bytes = ByteArray(size)
            aRecord = AudioRecord(
                config.stream, config.rate, config.channel, config.format, size
            )
        }
        return Pair(aRecord!!, bytes!!)
    }


    override fun isWorking(): Boolean {
        return aRecord?.run {
            // True only while the record is initialized and capturing.
            AudioRecord.STATE_INITIALIZED == state && AudioRecord.RECORDSTATE_RECORDING == recordingState
        } ?: false
    }

    /**
     * Only an initialized record is stopped; any record is released. Clearing the fields makes the next start
     * create a new one.
     */
    override fun stop(release: Boolean) {
        aRecord?.let {
            if (AudioRecord.STATE_INITIALIZED != it.state) {
                it.release()
                aRecord = null
                bytes = null
                return
            }
            try {
                if (AudioRecord.RECORDSTATE_RECORDING == it.recordingState)
                    it.stop()
            } catch (tt: Exception) {
            }
            it.release()
            aRecord = null
            bytes = null
        }

    }

    companion object {
        private const val TAG = "AudioRecorder"
    }
}
