/*
 * Decodes MP3 audio that arrives as a sequence of stream chunks into 16-bit PCM, using either the
 * native lame decoder or the JLayer Java decoder, and passes each decoded frame to a listener. A
 * single shared instance carries per-utterance state between chunks: the decode mode, an interrupt
 * flag, and optional dump files for the raw MP3 and the decoded PCM. Callers pass isFirst on an
 * utterance's first chunk, which resets that state and triggers onDecodeStart, then call decode
 * for later chunks. interruptDecode or release stops the loop before the next frame.
 */
package com.obbetia.voice.tts;

import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ourex.lame.Lame;
import com.obbetia.ai.ourex.solution.tenos.utils.SavePcmDataUtil;
import com.obbetia.voice.tts.utils.Util;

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
    public interface IDecodeListener {
        void onDecodeStart(int sampleRate, int channels);

        void onDecodePcm(short[] buf, int start, int size);

        void onDecodeFinished();
    }

    public static final String TAG = Mp3Decoder.class.getSimpleName();
    private static boolean isJavaDecode = false;    // 默认使用 lame 库解码
    private SavePcmDataUtil saveMp3Data = null;
    private SavePcmDataUtil savePcmData = null;
    private static Mp3Decoder decoder;
    private volatile boolean interruptDecode;//打断消息
    private boolean isSaveData;     //是否保存收到的数据

    /**
     * The mode flag is static and overwritten on every call, so the latest caller's choice applies
     * to all later decodes on the shared instance.
     */
    public static Mp3Decoder getInstance(boolean isJavaDecode) {
        if (decoder == null) {
            decoder = new Mp3Decoder();
        }
        Mp3Decoder.isJavaDecode = isJavaDecode;
        return decoder;
    }

    /**
     * 当检测需要保存数据时，先对 stream 缓存到 mp3 文件
     */
    private String tempSaveData(InputStream is) {
        // Copies the whole stream to a temporary file and closes the stream; the name is returned
        // even after a read error, leaving a partial copy.
        SavePcmDataUtil sp = new SavePcmDataUtil("tmp.mp3");
        int len;
        byte[] buf = new byte[1024];
        try {
            while ((len = is.read(buf)) > 0) {
                sp.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            sp.close();
            Util.closeQuietly(is);
        }
        return sp.getFileName();
    }

    private void saveMp3Data(SavePcmDataUtil spdu, String pathname) {
        // With saving disabled the path is null, so nothing is appended to the running MP3 dump.
        if (spdu == null || TextUtils.isEmpty(pathname)) {
            return;
        }
        InputStream stream = null;
        try {
            stream = new FileInputStream(pathname);
            int len;
            byte[] buf = new byte[1024];
            while ((len = stream.read(buf)) > 0) {
                spdu.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(stream);
        }
    }

    /**
     * isFirst resets per-utterance state: the dump setting, the interrupt flag and the dump files,
     * closing the previous ones. Later chunks reuse all of it. A decode error goes to the caller.
     */
    public void decode(InputStream is, boolean isFirst, IDecodeListener listener) throws IOException {
        if (isFirst) {
            isSaveData = Util.getDcsAudioEnabled();
            // release sets the interrupt flag, so it must run before the flag is cleared, or this
            // chunk would decode nothing.
            release();
            interruptDecode = false;
            if (isSaveData) {
                savePcmData = new SavePcmDataUtil("tts_audio.pcm");
                saveMp3Data = new SavePcmDataUtil("tts_audio.mp3");
            }
        }
        String mp3PathName = null;
        InputStream mp3Is = null;
        if (isSaveData) {
            mp3PathName = tempSaveData(is);
            // The incoming stream was consumed by the copy, so decoding reads the temporary file
            // instead.
            mp3Is = new FileInputStream(mp3PathName);
        }
        saveMp3Data(saveMp3Data, mp3PathName);
        if (isJavaDecode) {
            javaDecode((isSaveData ? mp3Is : is), isFirst, listener);
        } else {
            lameDecode((isSaveData ? mp3Is : is), isFirst, listener);
        }
    }

    private void lameDecode(InputStream is, boolean isFirst, IDecodeListener listener) throws IOException {
        try {
            if (isFirst) {
                Lame.initializeDecoder();
                // The native decoder is initialized and configured only for the first chunk; later
                // chunks skip this and decode on the existing state.
                Lame.configureDecoder(is);
                listener.onDecodeStart(Lame.getDecoderSampleRate(), Lame.getDecoderChannels());
            }
            int len;
            short[] input = new short[2048];
            short[] pcm = new short[2048];
            // A negative length ends the chunk, and zero or oversized lengths are logged and
            // skipped. The pcm array is reused for every frame, so listeners must copy the data
            // before returning.
            while (!interruptDecode && (len = Lame.decodeFrame(is, input, pcm)) >= 0) {
                if (len == 0 || len > pcm.length) {
                    Log.w(TAG, "decode error,len = " + len);
                    continue;
                }
                listener.onDecodePcm(pcm, 0, len);
                if (savePcmData != null) {
                    savePcmData.write(pcm, 0, len);
                }
            }
            listener.onDecodeFinished();
        } finally {
            Util.closeQuietly(is);
            if (interruptDecode) {
                // The native decoder is closed only after an interrupt; a normal end leaves it
                // open.
                Lame.closeDecoder();
            }
        }
    }

    private void javaDecode(InputStream is, boolean isFirst, IDecodeListener listener) throws IOException {
        Header header;
        // A fresh Bitstream and Decoder are built for each chunk, so only the first frame of the
        // first chunk reports sample rate and channels.
        Bitstream bitstream = new Bitstream(is);
        Decoder decoder = new Decoder();
        try {
            boolean isFirstFrame = true;
            while (!interruptDecode && (header = bitstream.readFrame()) != null) {
                SampleBuffer frameBuffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                if (isFirst && isFirstFrame) {
                    listener.onDecodeStart(frameBuffer.getSampleFrequency(), frameBuffer.getChannelCount());
                    isFirstFrame = false;
                }
                short[] buffer = frameBuffer.getBuffer();
                int len = frameBuffer.getBufferLength();
                listener.onDecodePcm(buffer, 0, len);
                if (savePcmData != null) {
                    savePcmData.write(buffer, 0, len);
                }
                // closeFrame must follow each frame so that readFrame advances to the next one.
                bitstream.closeFrame();
            }
            listener.onDecodeFinished();
        } catch (BitstreamException | DecoderException e) {
            // JLayer errors reach the caller as IOException, the same type the lame path declares.
            throw new IOException(e);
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

    public void interruptDecode() {
        this.interruptDecode = true;
    }

    public void release() {
        Log.d(TAG, "release: ");
        // Setting the flag stops any running decode loop before its next frame; the dump files are
        // then closed and dropped.
        this.interruptDecode = true;
        if (saveMp3Data != null) {
            saveMp3Data.close();
            saveMp3Data = null;
        }
        if (savePcmData != null) {
            savePcmData.close();
            savePcmData = null;
        }
    }
}
