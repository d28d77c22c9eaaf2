/*
 * Splits one audio file into `array` output files, one per channel, whose paths setOutputDirectory
 * fills. process opens the input, recreates every output file, skips a fixed prefix of the input
 * and lets the subclass's onStreaming move the data into the output streams. It then flushes and
 * closes every stream. channels, headless and headOffset are given to subclasses for their own
 * reading.
 */
package com.obbetia.ai.ourex.diagnose.comm.audio.protrol

import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

abstract class AudioSplitter(
    protected val channels: Int,
    protected val array: Int,
    protected val headless: Boolean
) {

    companion object {
        const val TAG = "AudioSplitter"
        const val WAV_HEAD_OFFSET = 44L
        const val PCM_HEAD_OFFSET = 0L
    }

    /**
     * Holds `array` paths; they stay empty until setOutputDirectory is called.
     */
    private var outs: Array<String> = Array(array) { "" }

    protected open fun headOffset() = if (headless) PCM_HEAD_OFFSET else WAV_HEAD_OFFSET

    open fun outputs() = outs

    /**
     * With path "/data/x" and array 2 this gives "/data/x/channel0.pcm" and
     * "/data/x/channel1.pcm"; i advances after each use.
     */
    open fun setOutputDirectory(path: String) {
        var i = 0
        outs.forEach {
            outs[i] = "${path}${File.separator}channel${i++}.pcm"
        }
    }

    @Throws(Exception::class)
    fun process(origin: String) {
        // Streams are added in outputs() order, so onStreaming's outs[i] writes the file for
        // channel i.
        val splits = arrayListOf<BufferedOutputStream>()
        var input: BufferedInputStream? = null
        try {
            input = BufferedInputStream(FileInputStream(File(origin)))
            FoundLog.d("AudioSplitter: open origin file success")
            outputs().forEach {
                File(it).let { f ->
                    if (!f.parentFile?.exists()!!) f.mkdirs()
                    FileUtils.delete(f)
                    f.createNewFile()
                    splits.add(BufferedOutputStream(FileOutputStream(f)))
                }
            }
            FoundLog.d("AudioSplitter: open split file output stream success")
            // Discards the first 40 × 1024 = 40960 bytes of the input before onStreaming reads it.
            input!!.skip((40 * 1024).toLong())
            onStreaming(input!!, splits)
            // Flushing inside try lets a write error propagate, while errors from the later close
            // calls are only printed.
            splits.forEach { it.flush() }
            FoundLog.d("AudioSplitter: onStreaming finished")
        } finally {
            closeQuietly(input)
            for (output: BufferedOutputStream? in splits) closeQuietly(output)
            splits.clear()
        }
    }

    /**
     * A null stream is skipped and a failing close is printed, so the remaining streams still get
     * closed and the original exception is not replaced.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ioe: Exception) {
            ioe.printStackTrace()
        }
    }

    /**
     * Receives the input after the skip and the outputs in channel order; process flushes and
     * closes them afterwards.
     */
    @Throws(IOException::class)
    protected abstract fun onStreaming(
        ins: InputStream,
        outs: List<BufferedOutputStream>
    )
}
