package com.obbetia.ai.ourex.diagnose.comm.audio.assembly.analyse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The microphone check's scoring: per channel, the mute, sound (rise/fall), clipping and DC offset
 * detectors over 16 kHz 16-bit PCM give 10 for speech-like bursts, 5 for a few, 0 for a steady or
 * silent channel.
 */
@RunWith(RobolectricTestRunner.class)
public class AlyDspEvaluatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scoresEachChannel() throws Exception {
        String[] splits = {
                channel("bursts", 5), channel("steady", 0), channel("few", 2), channel("silent", -1)};
        AlyDspEvaluator evaluator = new AlyDspEvaluator(16000, 16);
        evaluator.process("origin.pcm", splits);
        assertArrayEquals(new Integer[]{10, 0, 5, 0}, evaluator.scores());
    }

    @Test
    public void leavesNoWorkerThreadsBehind() throws Exception {
        String[] splits = {channel("bursts", 5), channel("few", 2)};
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        new AlyDspEvaluator(16000, 16).process("origin.pcm", splits);
        // the evaluation's pool threads end once it is done
        Set<Thread> left = new HashSet<>();
        long end = System.currentTimeMillis() + 5000;
        do {
            left.clear();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.isAlive() && t.getName().startsWith("pool-")) left.add(t);
            }
            if (!left.isEmpty()) Thread.sleep(20);
        } while (!left.isEmpty() && System.currentTimeMillis() < end);
        assertEquals(Collections.emptySet(), left);
    }

    /**
     * Two seconds: bursts > 0 gives that many 0.2 s tone bursts 0.2 s apart, 0 a steady tone, -1
     * silence.
     */
    private String channel(String name, int bursts) throws IOException {
        int rate = 16000;
        ByteBuffer pcm = ByteBuffer.allocate(rate * 2 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < rate * 2; i++) {
            int slot = i / (rate / 5);
            boolean on = bursts == 0 || (bursts > 0 && slot % 2 == 1 && slot / 2 < bursts);
            pcm.putShort((short) (on ? 6000 * Math.sin(2 * Math.PI * 440 * i / rate) : 0));
        }
        File file = tmp.newFile(name + ".pcm");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pcm.array());
        }
        return file.getAbsolutePath();
    }
}
