package com.obbetia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VAD as AsrWebSocketEngine feeds it: 512-byte blocks (16 ms) of 16 kHz PCM, its default settings. */
@RunWith(RobolectricTestRunner.class)
public class HuwenVadTest {
    private final HuwenVad vad = new HuwenVad();
    private final byte[] out = new byte[3840000];
    private final int[] flag = new int[1];
    private int block;

    /** Feeds the next 512-byte block, a 300 Hz tone or silence; returns the bytes handed back. */
    private int feed(boolean tone) {
        byte[] pcm = new byte[512];
        for (int i = 0; i < 256 && tone; i++) {
            short s = (short) (6000 * Math.sin(2 * Math.PI * 300 * (block * 256 + i) / 16000.0));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        block++;
        return vad.vadProcess(pcm, pcm.length, out, flag);
    }

    @Test
    public void findsTheStartAndTheEndOfSpeech() {
        vad.vadInit(16000, 0.6f, 0.5f, 2, 400);
        vad.vadReset();
        for (int i = 0; i < 40; i++) {
            assertEquals(0, feed(false));
            assertEquals(0, flag[0]);
        }
        // speech starts: the last 400 ms before it are handed back with the block
        assertEquals(12800, feed(true));
        assertEquals(1, flag[0]);
        for (int i = 0; i < 59; i++) {
            assertEquals(512, feed(true));
            assertEquals(2, flag[0]);
        }
        // it ends after 400 ms (25 blocks) of silence
        for (int i = 0; i < 24; i++) {
            assertEquals(512, feed(false));
            assertEquals(2, flag[0]);
        }
        assertEquals(0, feed(false));
        assertEquals(3, flag[0]);
        vad.vadDestroy();
    }
}
