/*
 * Declares native Opus-style encoder and decoder calls served by the opusJni library; the create
 * methods return a long that the others take as model.
 */
package com.obbetia.ourex.opustool;

public class OpusUtils {

    static {
        // Loading in the static initializer makes every native method resolvable before first use.
        System.loadLibrary("opusJni");
    }

    /**
     * 创建Encoder
     *
     * @param Fs       采样频率(Hz)
     * @param channels 通道数
     */
    public native long createEncoder(int Fs, int channels, int mode);
    public native void destroyEncoder(long model);
    public native int encode(long model, short[]inpcm, int fileSize, byte[] bal);
    public native int getFinalRange(long model);

    public native long createDecoder(int Fs, int channels);
    public native void destroyDecoder(long model);
    public native int decode(long model, byte[] input, short[] ouput);



}
