package com.obbetia.ourex.lame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** MP3 encoding of PCM, and the decoding of cloud TTS's MP3 to PCM as the TTS decoders call it. */
@RunWith(RobolectricTestRunner.class)
public class LameTest {

    @Test
    public void encodedMp3DecodesBackToThePcm() throws Exception {
        short[] tone = new short[32000];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        }
        assertEquals(0, Lame.initializeEncoder(16000, 1));
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int off = 0; off < tone.length; off += 1600) {
            short[] chunk = java.util.Arrays.copyOfRange(tone, off, off + 1600);
            int n = Lame.encode(chunk, chunk, chunk.length, buf, buf.length);
            assertTrue(n >= 0);
            mp3.write(buf, 0, n);
        }
        mp3.write(buf, 0, Lame.flushEncoder(buf, buf.length));
        Lame.closeEncoder();

        // as com.obbetia.voice.tts.Mp3Decoder: configure on the first chunk, then frames until < 0
        InputStream is = new ByteArrayInputStream(mp3.toByteArray());
        assertEquals(0, Lame.initializeDecoder());
        assertEquals(0, Lame.configureDecoder(is));
        assertEquals(16000, Lame.getDecoderSampleRate());
        assertEquals(1, Lame.getDecoderChannels());
        short[] left = new short[2048];
        short[] right = new short[2048];
        int len, samples = 0;
        double energy = 0;
        while ((len = Lame.decodeFrame(is, left, right)) >= 0) {
            for (int i = 0; i < len; i++) {
                energy += right[i] * (double) right[i];
            }
            samples += len;
        }
        Lame.closeDecoder();
        // the encoder's delay (576 samples) and padding come out as extra samples: the whole tone is decoded
        assertTrue("decoded " + samples, samples >= tone.length + 576 && samples < tone.length + 3 * 1152);
        double toneEnergy = tone.length * 8000.0 * 8000.0 / 2;
        assertTrue("energy " + energy / toneEnergy, Math.abs(energy / toneEnergy - 1) < 0.2);
    }
}
