package com.obbetia.ourex.lame;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lame Encoder/Decoder Class
 */
public class Lame {
    private final static int MP3_BUFFER_SIZE = 1024;
    private static final String LAME_LIB = "ourexlame";

    static {
        System.loadLibrary(LAME_LIB);
    }

    public native static int nativeDecodeFrame(byte[] InputStream, int Size, short[] PcmBuffer, short[] PcmBufferR);

    private native static int nativeConfigureDecoder(byte[] buf, int len);

    public native static int initializeDecoder();

    public native static int getDecoderSampleRate();

    public native static int getDecoderChannels();

    public native static int getDecoderPadding();

    public native static int getDecoderTotalFrames();

    public native static int getDecoderFrameSize();

    public native static int getDecoderBitrate();

    public native static int getDecoderDelay();

    public native static int closeDecoder();

    public native static int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf, int mp3buf_size);

    public native static int flushEncoder(byte[] mp3buf, int mp3buf_size);

    public native static int initializeEncoder(int inSampleRate, int inNumChannels);

    public native static int closeEncoder();

    public native static void setEncoderPreset(int preset);

    public static final int LAME_PRESET_DEFAULT = 0;
    public static final int LAME_PRESET_MEDIUM = 1;
    public static final int LAME_PRESET_STANDARD = 2;
    public static final int LAME_PRESET_EXTREME = 3;

    /***
     * Configure the decoder
     *
     * @param InputStream
     * @return 0 on success, -1 on error
     * @throws IOException
     */
    public static int configureDecoder(InputStream InputStream)
            throws IOException {
        byte[] input_buffer = new byte[100];
        int nread, res;

        do {
            nread = InputStream.read(input_buffer);
            res = nativeConfigureDecoder(input_buffer, nread);
            if (res == 0)
                return 0;
        } while (nread > 0);

        return -1;
    }

    /***
     * Check for ID3v2 header
     *
     * @param buf
     * @return true if ID3v2 header, false if not
     */
    private static boolean isId3Header(byte[] buf) {
        return (buf[0] == 'I' && buf[1] == 'D' && buf[2] == '3');
    }

    /***
     * Check for AID header
     *
     * @param buf
     * @return true if aid header, false if not
     */
    private static boolean isAidHeader(byte[] buf) {
        return (buf[0] == 'A' && buf[1] == 'i' && buf[2] == 'D' && buf[3] == 1);
    }

    /***
     * Check for MPEG header
     *
     * @param buf
     * @return true if MPEG parh, false if not
     */
    private static boolean isMp123SyncWord(byte[] buf) {
        char lengthTable[] = {};
        /* AAAAAAAA AAABBCCD EEEEFFGH IIJJKLMM */
        /* A: frame sync: all 11 bits must be '1' */
        if ((buf[0] & 0xFF) != 0xFF)
            return false;
        if ((buf[1] & 0xE0) != 0xE0)
            return false;

        /* B: MPEG Audio version: 00=2.5,01=resv,10=2,11=1 */
        if ((buf[1] & 0x18) == 0x08)
            return false;

        /* C: Layer description: '00'=resv,'01'=L3,'10'=L2,'11'=L1 */
        if ((buf[1] & 0x06) == 0x00)
            return false;

        /* D: Protection bit: '0' means CRC-protected frame */

        /* E: Bitrate index: all 1's is forbidden */
        if ((buf[2] & 0xF0) == 0xF0)
            return false;

        /* F: Sampling rate index: 11=RESV */
        if ((buf[2] & 0x0C) == 0x0C)
            return false;

        /* bit rate, sample rate checking */
        if ((buf[1] & 0x18) == 0x18 && (buf[1] & 0x06) == 0x04)
            // MPEG 1, Layer 2
            if ((lengthTable[(buf[2] >> 4)] & (1 << (buf[3] >> 6))) != 0)
                return false;
        if ((buf[3] & 0x03) == 0x02)
            return false;
        /* G: Private bit: 0=Unsupported, 1=Supported */
        /* H: Copyright bit: 0=Unsupported, 1=Supported */
        /* I: Original bit: 0=Copy, 1=Original */
        return true;
    }

    /***
     * Decode an MP3 frame and output the result
     *
     * @param InputStream
     * @param ChannelBufferL left channel
     * @param ChannelBufferR right channel
     * @return result of the native decoder
     * @throws IOException
     */
    public static int decodeFrame(InputStream InputStream, short[] ChannelBufferL, short[] ChannelBufferR)
            throws IOException {
        int res, nread;
        byte[] filebuf = new byte[MP3_BUFFER_SIZE];

        // decode header info
        res = nativeDecodeFrame(filebuf, 0, ChannelBufferL, ChannelBufferR);

        // if valid, return now
        if (res != 0)
            return res;

        // else, read more data and try again
        do {
            nread = InputStream.read(filebuf);
            if (nread == -1) {
                return nativeDecodeFrame(filebuf, nread, ChannelBufferL, ChannelBufferR);
            }
            // Try to decode the given frame
            res = nativeDecodeFrame(filebuf, nread, ChannelBufferL, ChannelBufferR);

        } while (res <= 0);
        return res;
    }
}
