/*
 * Runs the step-by-step check against a made-up four-channel room recording and checks the verdict
 * for each microphone. Each AudioRecord gets its own source, kept in an identity map. The source
 * plays room() once, then returns -1 and counts itself in heard. Each AudioTrack write waits until
 * as many recordings have finished as there are tracks, which ties the tone's playback to the
 * recording. The test clicks through the device step and then the microphone step, and reads the
 * results the check leaves in AppHolder.
 */
package com.obbetia.ai.ourex.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.diagnose.check.entity.AudioAnalyseResult;
import com.obbetia.ai.ourex.diagnose.check.view.AudioCheckFragment;
import com.obbetia.ai.ourex.diagnose.check.view.CheckByStepActivity;
import com.obbetia.ai.ourex.diagnose.check.view.DeviceCheckFragment;
import com.obbetia.ai.ourex.diagnose.comm.env.AppHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Device and microphone check by steps on a 4-mic Huwen array: the device step finds the built-in
 * microphone, the microphone step plays the test tone while recording the room, splits the
 * recording per channel and runs the detectors; three channels hear speech, the fourth is dead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TvAudioShadows.LenientParameters.class, TvAudioShadows.VendorCapturePreset.class,
        TvAudioShadows.VendorSources.class})
public class MicCheckByStepTest {
    // 40 KiB plus 44 bytes, 41004 in all, of zeros at the head of room(); the speech starts after
    // them.
    private static final int SKIP = 40 * 1024 + 44;
    // Counts recordings that have read the whole room; the track listener compares it with the
    // number of tracks.
    private final AtomicInteger heard = new AtomicInteger();

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        ShadowAudioTrack.resetTest();
    }

    @Test
    public void passOrFailPerMicrophone() {
        SystemProperties.set("persist.sys.multiaudio.enable", "true");
        SystemProperties.set("persist.sys.multiaudio.builtin_mic", "true");
        SystemProperties.set("persist.sys.arraymic.owner", "huwen");
        // The data directory reports 100000 blocks in all, 100000 free and 100000 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        byte[] room = room();
        // each recording hears the room once
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = new IdentityHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> {
                return new ShadowAudioRecord.AudioRecordSource() {
                    int pos;

                    @Override
                    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                        // Past the end every read returns -1. Only the first such read, where pos
                        // equals the length, counts in heard, since pos then moves past it.
                        if (pos >= room.length) {
                            if (pos++ == room.length) heard.incrementAndGet();
                            return -1;
                        }
                        // Copies what is left, zero-fills the rest of the request and still
                        // reports a full read; e.g. with 1000 bytes left and 4096 asked, 3096
                        // zeros follow and 4096 is returned.
                        int n = Math.min(size, room.length - pos);
                        System.arraycopy(room, pos, data, offset, n);
                        java.util.Arrays.fill(data, offset + n, offset + size, (byte) 0);
                        pos += n;
                        return size;
                    }
                };
        }));
        // the tone takes as long to play as the room takes to record: the n-th track's playing
        // ends once the n-th recording has heard the whole room
        Set<Object> tracks = Collections.newSetFromMap(new IdentityHashMap<>());
        // Called on each write to a track; a track's first write adds it to the set.
        ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> {
            tracks.add(track);
            // Each write then waits, for up to 10 real seconds, until heard reaches the number of
            // tracks seen.
            long end = System.currentTimeMillis() + 10000;
            while (heard.get() < tracks.size() && System.currentTimeMillis() < end) sleep(5);
        });

        FragmentActivity activity = Robolectric.buildActivity(CheckByStepActivity.class).setup().get();
        idle();
        View device = fragment(activity, DeviceCheckFragment.class).getView();
        device.findViewById(R.id.btCheck).performClick();
        // The device step's check ends by showing its next button.
        waitFor(() -> device.findViewById(R.id.btNext).getVisibility() == View.VISIBLE);
        device.findViewById(R.id.btNext).performClick();

        View mic = fragment(activity, AudioCheckFragment.class).getView();
        // Starts the microphone step; its results land in AppHolder's check list.
        mic.findViewById(R.id.btNext).performClick();
        waitFor(() -> !AppHolder.INSTANCE.getMicCheckList().isEmpty());

        List<Integer> status = AppHolder.INSTANCE.getMicCheckList().stream()
                .map(AudioAnalyseResult::getStatus).collect(Collectors.toList());
        // One result per microphone in channel order: the three channels with speech pass and the
        // silent fourth fails.
        assertEquals(List.of(AudioAnalyseResult.SUCCESS, AudioAnalyseResult.SUCCESS,
                AudioAnalyseResult.SUCCESS, AudioAnalyseResult.FAILED), status);
        // With the failed microphone, the topic reads the exception text.
        assertEquals(activity.getString(R.string.dc_mic_has_except),
                ((TextView) mic.findViewById(R.id.tvTopic)).getText().toString());
    }

    /** A WAV-headed 4-channel recording after the skipped lead-in: five speech bursts on mics 1-3. */
    private static byte[] room() {
        int rate = 16000;
        // SKIP plus 2 s of 16000 frames, each 4 channels of 2 bytes, so 256000 bytes and 297004 in
        // all; the bytes before SKIP stay zero.
        ByteBuffer pcm = ByteBuffer.allocate(SKIP + rate * 2 * 4 * 2).order(ByteOrder.LITTLE_ENDIAN);
        pcm.position(SKIP);
        for (int i = 0; i < rate * 2; i++) {
            // Splits the 2 s into ten slots of 3200 frames; e.g. frame 3200 is in slot 1 and
            // carries the tone, frame 6400 is in slot 2 and is silent.
            int slot = i / (rate / 5);
            // The odd slots 1, 3, 5, 7 and 9 hold a 300 Hz sine of amplitude 1500: the five
            // bursts.
            short v = (short) (slot % 2 == 1 ? 1500 * Math.sin(2 * Math.PI * 300 * i / rate) : 0);
            // Channels 1 to 3 carry the burst and channel 4 stays zero.
            pcm.putShort(v).putShort(v).putShort(v).putShort((short) 0);
        }
        // Returns the whole backing array, lead-in included.
        return pcm.array();
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Looks only among the activity's top-level fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of cutting the wait short.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs due main-looper tasks without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 30 real seconds, polled every 20 ms, with the main looper idled between polls.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            sleep(20);
        }
    }
}
