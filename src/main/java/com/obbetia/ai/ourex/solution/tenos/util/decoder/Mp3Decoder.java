/*
 * Decodes MP3 streams to 16-bit PCM with either the native Lame decoder or the JLayer Java
 * decoder, chosen by the flag given to getInstance, and delivers format and samples through
 * IDecodeListener. decode is called with isStart true to begin a stream, and may be called again
 * with isStart false for more data. A start clears the interrupt flag and, when the audio-dump
 * setting is on, opens dump files for the MP3 input and the decoded PCM. While dumping, each input
 * chunk is first copied to a temp file and decoded from there. interruptDecode stops the decode
 * loops; release also closes the dump files.
 */
package com.obbetia.ai.ourex.solution.tenos.util.decoder;

import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.utils.SavePcmDataUtil;
import com.obbetia.ourex.lame.Lame;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class Mp3Decoder {
    public static final String TAG = "Mp3Decoder";
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static Mp3Decoder decoder;
    /**
     * volatile so that interruptDecode or release called on another thread is seen by the decode
     * loops, which check it before each frame.
     */
    private volatile boolean interruptDecode;
    /**
     * Static and overwritten on every getInstance call, so getInstance(true) followed by
     * getInstance(false) makes all later decodes use Lame.
     */
    private static boolean isJavaDecode;

    private SavePcmDataUtil saveMp3Data = null;
    private SavePcmDataUtil savePcmData = null;

    /**
     * Read only when isStart is true, so a change to the setting takes effect at the next stream
     * start.
     */
    private boolean isSaveData;

    public static Mp3Decoder getInstance(boolean javaDecode) {
        if (decoder == null) {
            decoder = new Mp3Decoder();
        }
        isJavaDecode = javaDecode;
        return decoder;
    }

    /**
     * Drains the whole stream into "tmp.mp3", then closes both the file and the stream and returns
     * the file name. A read error stops the copy and keeps what was already written.
     */
    private String tempSaveData(InputStream is) {
        SavePcmDataUtil saveUtils = new SavePcmDataUtil("tmp.mp3");
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buf)) > 0) {
                saveUtils.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            saveUtils.close();
            Util.closeQuietly(is);
        }
        return saveUtils.getFileName();
    }

    /**
     * Appends the whole file to the dump. It is a no-op when dumping is off, because the path is
     * then null.
     */
    private void saveMp3Data(SavePcmDataUtil savePcmData, String inputPath) {
        if (savePcmData == null || TextUtils.isEmpty(inputPath))
            return;
        FileInputStream is = null;
        try {
            is = new FileInputStream(inputPath);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) > 0) {
                savePcmData.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(is);
        }

    }

    /**
     * Blocks until the data ends or decoding is interrupted. The caller's stream is closed on
     * every path, by tempSaveData or by the decoder's finally block.
     */
    public void decode(InputStream is, boolean isStart, IDecodeListener decodeListener) throws IOException {
        if (isStart) {
            isSaveData = Util.getDcsAudioEnabled();
            // An earlier interrupt may have left the last session's dump files open; release
            // closes them before new ones are made.
            if (interruptDecode) {
                release();
            }
            // Must come after release, which sets the flag again; otherwise the loops below would
            // exit at once.
            interruptDecode = false;

            if (isSaveData) {
                savePcmData = new SavePcmDataUtil("tts_audio.pcm");
                saveMp3Data = new SavePcmDataUtil("tts_audio.mp3");
            }
        }

        FileInputStream inputStream = null;
        String tmpName = null;
        // The chunk is read fully into a file first, so the same bytes can be copied into the MP3
        // dump and then decoded.
        if (isSaveData) {
            tmpName = tempSaveData(is);
            inputStream = new FileInputStream(tmpName);
        }
        saveMp3Data(saveMp3Data, tmpName);

        if (isJavaDecode) {
            javaDecode(isSaveData ? inputStream : is, isStart, decodeListener);
        } else {
            lameDecode(isSaveData ? inputStream : is, isStart, decodeListener);
        }
    }

    /**
     * On start, Lame is initialized and configured from the head of the stream, and onDecodeStart
     * gets its sample rate and channel count. Calls without isStart keep decoding in the same Lame
     * session.
     */
    private void lameDecode(InputStream is, boolean isStart, IDecodeListener decodeListener) {
        try {
            if (isStart) {
                Lame.initializeDecoder();
                Lame.configureDecoder(is);
                decodeListener.onDecodeStart(Lame.getDecoderSampleRate(), Lame.getDecoderChannels());
            }

            int len = 0;
            short pcmOutLeft[] = new short[2048];
            short pcmOutRight[] = new short[2048];

            // A negative result ends the loop; 0, or a length above the 2048-sample buffers, is
            // logged and skipped.
            while (!interruptDecode && (len = Lame.decodeFrame(is, pcmOutLeft, pcmOutRight)) >= 0) {
                if (len != 0 && len <= pcmOutRight.length) {
                    // The right-channel buffer is the one delivered and dumped.
                    decodeListener.onDecodePcm(pcmOutRight, 0, len);
                    if (savePcmData != null) {
                        savePcmData.write(pcmOutRight, 0, len);
                    }
                } else {
                    Log.w(TAG, "decode error,len = " + len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(is);
            // The native decoder is closed only after an interrupt. At normal end of data it stays
            // open, so a later call with isStart false continues without reinitializing.
            if (interruptDecode)
                Lame.closeDecoder();
        }
    }

    /**
     * Each call makes a new Bitstream and Decoder, so every chunk is decoded on its own.
     * onDecodeStart fires once per call, from the first decoded frame, and only when isStart is
     * true.
     */
    private void javaDecode(InputStream is, boolean isStart, IDecodeListener decodeListener) {
        Bitstream bitstream = new Bitstream(is);
        Decoder decoder = new Decoder();
        boolean startComplete = false;
        try {
            Header frameHeader;
            while (!interruptDecode) {
                frameHeader = bitstream.readFrame();
                // A null header means the end of the stream.
                if (frameHeader == null)
                    break;
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(frameHeader, bitstream);
                // 首次解码时，抛出数据信息
                if (isStart && !startComplete) {
                    startComplete = true;
                    decodeListener.onDecodeStart(output.getSampleFrequency(), output.getChannelCount());
                }
                short[] buffer = output.getBuffer();
                int bufferLength = output.getBufferLength();

                // 回调pcm数据
                decodeListener.onDecodePcm(buffer, 0, bufferLength);

                if (savePcmData != null) {
                    savePcmData.write(buffer, 0, bufferLength);
                }
                // Releases the current frame so the next readFrame can move on.
                bitstream.closeFrame();
            }
        } catch (BitstreamException | DecoderException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(is);
            bitstream.closeFrame();

            try {
                bitstream.close();
            } catch (BitstreamException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only sets the flag. The loop stops before its next frame, and the dump files stay open until
     * release.
     */
    public void interruptDecode() {
        interruptDecode = true;
    }

    /**
     * Besides interrupting, it closes both dump files and nulls the fields, so the decode loops
     * skip any further dump writes.
     */
    public void release() {
        Log.d(TAG, "release: ");
        interruptDecode = true;
        if (saveMp3Data != null) {
            saveMp3Data.close();
            saveMp3Data = null;
        }
        if (savePcmData != null) {
            savePcmData.close();
            savePcmData = null;
        }
    }

    /**
     * pcm解码回调接口
     */
    public interface IDecodeListener {
        /**
         * 开始解码,回调音频数据信息
         *
         * @param sampleRate 音频采样率
         * @param channels   音频声道数
         */
        void onDecodeStart(int sampleRate, int channels);

        /**
         * 回调解码后的pcm数据
         *
         * @param pcmBytes pcm数据
         * @param offset   数据偏移量
         * @param lenth    数据长度
         */
        void onDecodePcm(short[] pcmBytes, int offset, int lenth);

        /**
         * 解码结束
         */
        void onDecodeFinished();
    }

}
