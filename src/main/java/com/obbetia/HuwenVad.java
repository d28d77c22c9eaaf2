/*
 * Thin Java binding whose methods all run in native code from the library loaded in the static
 * block when the class is first initialized.
 */
package com.obbetia;

public class HuwenVad {
    static {
        System.loadLibrary("huwenvadJni");
    }

    public native void vadInit(int samplerate, float frame_start_score, float frame_end_score, int sence_start_ms, int sence_end_ms);

    public native void vadReset();

    public native void vadDestroy();

    public native int vadProcess(byte[] audio_in, int audio_len, byte[] audio_out, int[] left_audio_out_lenght);
}
