/*
 * Tests the TTS SDK and its TTSPlayer. speakTts sends its text to the NLP URL set in
 * persist.ourex.nlp.url, and the multipart answer, a Speak directive plus MP3, must drive the
 * dialog states through SPEAKING to IDLE and leave a PCM dump. Two speakTtsUrl tests check that an
 * unreachable URL and a download that breaks off each report error 16 to the recognition listener.
 * The player tests check that the end of an older queue does not complete a newer one, and that
 * stop completes the player both before the first chunk and midway through an asset. The asset
 * check is public and static, for the other TTS player's test.
 */
package com.obbetia.voice.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.os.SystemProperties;
import android.speech.RecognitionListener;

import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ourex.lame.Lame;
import com.obbetia.voice.tts.bean.SDKBuilder;
import com.obbetia.voice.tts.interfaces.IDialogStateListener;
import com.obbetia.voice.tts.interfaces.IMediaPlayer;
import com.obbetia.voice.tts.utils.Util;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A TTS request to a local NLP server; its multipart answer (Speak directive + MP3) is decoded and played. */
@RunWith(RobolectricTestRunner.class)
public class TtsSpeakTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Makes 8000 samples (0.5 s) of a 440 Hz tone and MP3-encodes them with Lame's static encoder.
     * The encoder is initialized before the one encode call and closed after the flush.
     */
    private static byte[] mp3Tone() {
        short[] tone = new short[8000];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        }
        Lame.initializeEncoder(16000, 1);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        // encode and flushEncoder each return the number of bytes written into buf, so only those
        // bytes are kept.
        byte[] buf = new byte[16384];
        mp3.write(buf, 0, Lame.encode(tone, tone, tone.length, buf, buf.length));
        mp3.write(buf, 0, Lame.flushEncoder(buf, buf.length));
        Lame.closeEncoder();
        return mp3.toByteArray();
    }

    @Test
    public void speakSendsTheTextAndPlaysTheAnswer() throws Exception {
        byte[] mp3 = mp3Tone();
        // Multipart body with boundary b1: a JSON Speak directive whose payload url cid:a1 names
        // the next part, then that part with Content-ID a1 holding the MP3, then the closing
        // --b1--.
        Buffer body = new Buffer()
                .writeUtf8("--b1\r\nContent-Type: application/json\r\n\r\n")
                .writeUtf8("{\"directive\":{\"header\":{\"namespace\":\"SpeechSynthesizer\",\"name\":\"Speak\"},"
                        + "\"payload\":{\"url\":\"cid:a1\",\"format\":\"AUDIO_MPEG\"}}}")
                .writeUtf8("\r\n--b1\r\nContent-Type: application/octet-stream\r\nContent-ID: a1\r\n\r\n")
                .write(mp3)
                .writeUtf8("\r\n--b1--\r\n");
        // The boundary in this header must match the b1 used in the body for the parts to be
        // split.
        server.enqueue(new MockResponse().setHeader("Content-Type", "multipart/related; boundary=b1").setBody(body));
        server.start();
        // The audio log tag set to V switches on the decoder's PCM dump that is checked at the
        // end.
        SystemProperties.set(Util.KEY_LOG_TAG_DCSAUDIO, "V");
        SystemProperties.set("persist.ourex.nlp.url", server.url("/xiaowei/directives").toString());

        SdkImpl sdk = new SDKBuilder().setContext(RuntimeEnvironment.getApplication())
                .setUserId("com.obbetia.angel.voice").setProductType("tv").setProtocolVersion("13")
                .setSn("ttssdk_test").setTtsStreamType(AudioManager.STREAM_MUSIC).build();
        final List<IDialogStateListener.DialogState> states = new CopyOnWriteArrayList<>();
        // Listener calls may come from SDK threads while the wait loop reads the list, hence the
        // copy-on-write list.
        sdk.addDialogStateListener((state, message) -> states.add(state));
        sdk.getCommonHandler().speakTts("你好");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/xiaowei/directives", request.getPath());
        assertTrue(request.getBody().readString(StandardCharsets.UTF_8).contains("你好"));
        // Waits up to 10 s until SPEAKING has been seen and the latest state is IDLE.
        long end = System.currentTimeMillis() + 10_000;
        while (!(states.contains(IDialogStateListener.DialogState.SPEAKING)
                && states.get(states.size() - 1) == IDialogStateListener.DialogState.IDLE)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(states.toString(), states.contains(IDialogStateListener.DialogState.SPEAKING));
        assertEquals(states.toString(), IDialogStateListener.DialogState.IDLE, states.get(states.size() - 1));
        // the decoder's PCM dump (switched on by the audio log setting) holds most of the tone
        File pcm = new File(SystemServiceManager.getAppContext().getFilesDir(), "pcm/tts_audio.pcm");
        // 8000 bytes are 4000 16-bit samples, 0.25 s at 16 kHz.
        assertTrue("pcm " + pcm.length(), pcm.length() >= 8000);
    }

    /** The errors the SDK reports to its recognition listener. */
    private static LinkedBlockingQueue<Integer> errorsOf(SdkImpl sdk) {
        // A dynamic proxy implements RecognitionListener. Only onError is recorded, and every
        // other call returns null. Tests poll the queue with a timeout.
        LinkedBlockingQueue<Integer> errors = new LinkedBlockingQueue<>();
        sdk.setRecognitionListener((RecognitionListener) Proxy.newProxyInstance(RecognitionListener.class.getClassLoader(),
                new Class<?>[]{RecognitionListener.class}, (proxy, method, args) -> {
                    if ("onError".equals(method.getName())) {
                        errors.add((Integer) args[0]);
                    }
                    return null;
                }));
        return errors;
    }

    private static SdkImpl newSdk() {
        return new SDKBuilder().setContext(RuntimeEnvironment.getApplication())
                .setUserId("com.obbetia.angel.voice").setProductType("tv").setProtocolVersion("13")
                .setSn("ttssdk_test").setTtsStreamType(AudioManager.STREAM_MUSIC).build();
    }

    @Test
    public void aTtsUrlThatCannotBeReachedIsReportedAsAnError() throws Exception {
        // Starting and then shutting down a server yields a URL whose port no longer listens, so
        // the connection fails.
        MockWebServer gone = new MockWebServer();
        gone.start();
        String url = gone.url("/tts.mp3").toString();
        gone.shutdown();
        SdkImpl sdk = newSdk();
        LinkedBlockingQueue<Integer> errors = errorsOf(sdk);

        sdk.speakTtsUrl(url);

        // Error 16 is expected for both the failed connection and the broken download.
        assertEquals(Integer.valueOf(16), errors.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aTtsUrlWhoseDownloadBreaksOffIsReportedAsAnError() throws Exception {
        // The MP3 is sent in 256-byte chunks, and the socket drops during the body, so the
        // download breaks off after it has begun.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(mp3Tone()), 256)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.start();
        SdkImpl sdk = newSdk();
        LinkedBlockingQueue<Integer> errors = errorsOf(sdk);

        sdk.speakTtsUrl(server.url("/tts.mp3").toString());

        assertEquals(Integer.valueOf(16), errors.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void anEarlierUtteranceEndingLeavesTheNewerOnePlaying() throws Exception {
        // first stays empty, and second, playing after it, holds 160 silent samples. An empty
        // array in a queue marks its end, as the last two steps show for second.
        TTSPlayer player = new TTSPlayer(RuntimeEnvironment.getApplication(), AudioManager.STREAM_MUSIC);
        LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        player.addMediaPlayerListener(new IMediaPlayer.SimpleMediaPlayerListener() {
            @Override
            public void onPlaying() {
                events.add("playing");
            }

            @Override
            public void onCompletion() {
                events.add("completed");
            }
        });
        LinkedBlockingDeque<short[]> first = new LinkedBlockingDeque<>();
        LinkedBlockingDeque<short[]> second = new LinkedBlockingDeque<>();
        player.play(first, null);
        second.add(new short[160]);
        player.play(second, null);
        assertEquals("playing", events.poll(5, TimeUnit.SECONDS));

        first.add(new short[0]);

        // No event within a second: the end of first neither completes nor stops the playback of
        // second.
        assertNull(events.poll(1, TimeUnit.SECONDS));
        assertEquals(IMediaPlayer.PlayState.PLAYING, player.getPlayState());
        second.add(new short[0]);
        assertEquals("completed", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void stopEndsPlaybackBeforeTheFirstChunkAndAnAssetMidway() throws Exception {
        TTSPlayer player = new TTSPlayer(RuntimeEnvironment.getApplication(), AudioManager.STREAM_MUSIC);
        LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        player.addMediaPlayerListener(new IMediaPlayer.SimpleMediaPlayerListener() {
            @Override
            public void onCompletion() {
                events.add("completed");
            }
        });
        // stop comes before any chunk exists in the empty queue, and completion must still be
        // reported.
        player.play(new LinkedBlockingDeque<>(), null);
        player.stop();
        assertEquals("completed", events.poll(5, TimeUnit.SECONDS));

        stopEndsAnAssetMidway(() -> player.play("sound/tts-auido.wav", null), player::stop, events);
    }

    /**
     * Plays an asset and stops it while its first chunk is being written: the player completes, with no write
     * after the stop. Both TTS players are checked with it.
     */
    public static void stopEndsAnAssetMidway(Runnable playAsset, Runnable stop, BlockingQueue<String> events)
            throws InterruptedException {
        // Holds the first audio write inside the listener until stop has been called.
        CountDownLatch stopped = new CountDownLatch(1);
        LinkedBlockingQueue<Integer> writes = new LinkedBlockingQueue<>();
        // Records each write's length, then spins until stop, so the first write is still in
        // progress when stop runs.
        ShadowAudioTrack.OnAudioDataWrittenListener written = (track, data, format) -> {
            writes.add(data.length);
            while (stopped.getCount() > 0) Thread.yield(); // the first chunk is written when stop comes
        };
        ShadowAudioTrack.addAudioDataListener(written);
        try {
            playAsset.run();
            // Waits for the first write to begin; that entry is taken off the queue here.
            assertNotNull(writes.poll(5, TimeUnit.SECONDS));
            stop.run();
            // Releases the held write only after stop has returned.
            stopped.countDown();
            assertEquals("completed", events.poll(5, TimeUnit.SECONDS));
            // Since the first write was taken off at the poll above, any entry left now is a write
            // made after stop.
            assertEquals("writes after stop", 0, writes.size());
        } finally {
            // The listener is registered statically, so it is removed even when an assert fails,
            // keeping later tests' writes from blocking.
            ShadowAudioTrack.removeAudioDataListener(written);
        }
    }
}
