/*
 * Encodes ten 80 ms packets (1280 samples each) of a 440 Hz tone at 16 kHz mono with one Opus
 * encoder and decodes each with one decoder. It then compares the energy going in with the energy
 * coming out. Both handles are native longs that the test destroys at the end.
 */
package com.obbetia.ourex.opustool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Streaming ASR's Opus encoding of recorded PCM (16 kHz mono, 80 ms a packet) and its decoding. */
@RunWith(RobolectricTestRunner.class)
public class OpusUtilsTest {

    @Test
    public void encodedSpeechPacketsDecodeBackToTheSignal() {
        OpusUtils opus = new OpusUtils();
        long encoder = opus.createEncoder(16000, 1, 8);
        long decoder = opus.createDecoder(16000, 1);
        double inEnergy = 0, outEnergy = 0;
        for (int packet = 0; packet < 10; packet++) {
            short[] pcm = new short[1280];
            for (int i = 0; i < pcm.length; i++) {
                // The phase runs on through packet*1280+i, so the tone has no jump at packet
                // borders.
                pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (packet * 1280 + i) / 16000.0));
            }
            // 1280 * 2 / 4 = 640 bytes, room for the expected 320-byte packet.
            byte[] encoded = new byte[pcm.length * 2 / 4];
            int len = opus.encode(encoder, pcm, 0, encoded);
            // constant-size packets: ASR pairs them into 328-byte slots (8-byte header + 320)
            assertEquals(320, len);
            assertNotEquals(0, opus.getFinalRange(encoder));
            byte[] packetBytes = java.util.Arrays.copyOf(encoded, len);
            // 320 * 6 = 1920 samples of room, more than the 1280 one packet decodes to.
            short[] decoded = new short[len * 6];
            assertEquals(1280, opus.decode(decoder, packetBytes, decoded));
            // Packet 0 is left out of both energy sums, so only the packets after the first are
            // compared.
            if (packet > 0) {
                for (int i = 0; i < 1280; i++) {
                    inEnergy += pcm[i] * (double) pcm[i];
                    outEnergy += decoded[i] * (double) decoded[i];
                }
            }
        }
        opus.destroyEncoder(encoder);
        opus.destroyDecoder(decoder);
        assertTrue("decoded energy " + outEnergy / inEnergy, Math.abs(outEnergy / inEnergy - 1) < 0.3);
    }
}
