/*
 * Runs the voice solution's jobs end to end through Ourex, with its outward addresses pointed at
 * local servers: a MockWebServer for HTTP and a WebSocket AsrServer for recognition. setUp clears
 * an engine left by another test class, builds the solution the way the app does, waits for the
 * SDK to report itself initialized, and routes handled directives into a queue. The tests then
 * drive events, speech, recognition, voiceprints, settings, key and LAN triggers, socket wake-ups
 * and wake-up uploads. They read results back from blocking queues filled on background threads,
 * always with timeouts. Static HttpConfig fields and system properties are set per test, and the
 * shared ASR server's records are reset in each setUp.
 */
package com.obbetia.ai.ourex.solution.tenos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.InitialValues;
import com.obbetia.ai.ourex.Ourex;
import com.obbetia.ai.ourex.Solution;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.custom.CustomEventPayload;
import com.obbetia.ai.ourex.solution.tenos.api.VeraSdkApi;
import com.obbetia.ai.ourex.solution.tenos.utils.HMacSha256;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import com.obbetia.ai.ourex.tts.ITextToSpeech;
import com.obbetia.ai.ourex.tts.UtteranceProgressListener;
import com.obbetia.ourex.lame.Lame;


import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.utils.FileUtil;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.Dispatcher;

/**
 * The jobs of the voice solution through the engine (Ourex over the Solution that
 * SolutionProvider builds), against local servers that the HttpConfig settings point at.
 */
@RunWith(RobolectricTestRunner.class)
// the TV's audio parameters take a single "key=value", as the solution sends them
@org.robolectric.annotation.Config(shadows = com.obbetia.ai.ourex.diagnose.TvAudioShadows.LenientParameters.class)
public class TenosJobsTest {
    /**
     * Used both as the ACCESS_TOKEN initial value and as the key for recomputing the request
     * signature. Changing one without the other breaks the signature check.
     */
    private static final String TOKEN = "test-token";
    /**
     * Every multipart reply the tests build uses this boundary, and it must match the one named in
     * that reply's Content-Type header.
     */
    private static final String BOUNDARY = "tenos-boundary";

    /** One ASR service for the class: the solution (built once a process) keeps its address. */
    private static AsrServer asr;
    /**
     * A fresh server for each test instance: started in setUp, shut down in tearDown, with the
     * HttpConfig URLs repointed at it every time.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the engine's thread with namespace.name strings; tests poll it with a timeout
     * instead of reading it directly.
     */
    private final BlockingQueue<String> handled = new LinkedBlockingQueue<>();
    private Solution solution;
    private Ourex ourex;

    /** The solution this class built; one that an earlier test's VoiceService built keeps that test's values and addresses. */
    private static Solution built;

    /** The engine as a fresh program has it, when another test has built it: no solution, no Ourex on it, no SDK. */
    private static void forgetOthersEngine() {
        // The check is by identity. Only a solution that some other test built is torn down; the
        // one this class built stays and is reused.
        Object current = org.robolectric.util.ReflectionHelpers.getStaticField(SolutionProvider.class, "solution");
        if (current == null || current == built) {
            return;
        }
        // Cleared by reflection: first the provider's cached solution and controller, then Ourex's
        // solution map, then the SDK singleton.
        org.robolectric.util.ReflectionHelpers.setStaticField(SolutionProvider.class, "solution", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(SolutionProvider.class, "tenController", null);
        // its Ourex's triggers were started on that test's application (their receivers went with it)
        ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(Ourex.class, "SOLUTIONS")).clear();
        org.robolectric.util.ReflectionHelpers.setStaticField(VeraSdkApi.class, "sVeraSdkApi", null);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before anything else in setUp, so no stale engine sees this test's settings or
        // servers.
        forgetOthersEngine();
        server.start();
        // the solution's start syncs the clock: at this machine, not the default pool servers
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("persist.sys.ourex.ntp_servers", "127.0.0.1");
        if (asr == null) {
            int port;
            // Port 0 asks the OS for a free port. The probe socket is closed before AsrServer
            // binds that port, and setReuseAddr lets the bind go through while the closed probe
            // may still hold the address.
            try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
                port = free.getLocalPort();
            }
            asr = new AsrServer(port);
            asr.setReuseAddr(true);
            asr.start();
        }
        // Reassigned on every test because these are static fields another test can change. The
        // engine appends its query after the trailing '?', and the tests check that the handshake
        // path starts with /asr?.
        HttpConfig.ASR_WEBSOCKET_URL = "ws://127.0.0.1:" + asr.getPort() + "/asr?";
        // The shared server's recorded texts and byte count are reset, so each test sees only its
        // own session. A count of 0 also makes the next first frame draw the partial reply.
        asr.texts.clear();
        asr.audioBytes = 0;
        HttpConfig.NLP_URL = server.url("/v1/nlp").toString();
        // the hosts that the engine resolves itself for its error reports
        HttpConfig.TENCENT_HTTPS_HOST = "https://127.0.0.1";
        HttpConfig.TENCENT_WEBSOCKET_HOST = "wss://127.0.0.1";
        Context context = RuntimeEnvironment.getApplication();
        // Granted before the solution is built: network access for the HTTP and WebSocket calls,
        // and recording for the tests that feed the microphone.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.RECORD_AUDIO);
        Map<String, Object> values = new HashMap<>();
        values.put("SELSARIX_XIAOWEI_ID", "sn-test");
        values.put("ACCESS_TOKEN", TOKEN);
        values.put("APP_KEY", "app-key");
        // no wake words of the app's own: the solution's default (a resource) is used
        values.put("WAKEUP_WORDS", new java.util.ArrayList<String>());
        // as VoiceService.initOurex: the provider found by name, the solution handed to Ourex
        solution = ((com.obbetia.ai.ourex.ISolutionProvider) Class.forName("com.obbetia.ai.ourex.solution.tenos.SolutionProvider")
                .getConstructor(Context.class).newInstance(context)).getSolution(new InitialValues(values),
                        new com.obbetia.ai.ourex.IParametersRequest() {
                            public String getParameters() { return "{}"; }
                            // NLP requests from this parameters object go to /cloud on the test
                            // server. The cloud upload test expects its key request under
                            // /cloud/voicebot/statistics/getTempCosKey.
                            public String getNLPUrl() { return server.url("/cloud").toString(); }
                            public String getClientId() { return "client"; }
                            public String getExpandedParameters() { return "{}"; }
                            public HashMap<String, String> getCCRequestHeader() { return new HashMap<>(); }
                        });
        // Remembered so that forgetOthersEngine, in a later setUp, recognizes this solution as the
        // class's own.
        built = solution;
        // Polls every 20 ms for up to 5 s until the SDK reports it is initialized. If that never
        // happens, setUp goes on anyway and a test that depends on it fails later.
        long end = System.currentTimeMillis() + 5000;
        while (!VeraSdkApi.getInstance().isSdkInitialed() && System.currentTimeMillis() < end) Thread.sleep(20);
        ourex = Ourex.withSolution(solution);
        // Each directive is recorded as namespace.name. The tests queue tv_system_control.TurnOn
        // and expect systemcontrol.TurnOn, so the engine renames the namespace before the handler
        // sees it.
        ourex.setDirectiveHandler(d -> handled.add(d.getNamespace() + "." + d.getName()));
    }

    @After
    public void tearDown() throws Exception {
        // The fed microphone source is a static setting and would carry over into the next test
        // without this.
        org.robolectric.shadows.ShadowAudioRecord.clearSource();
        ourex.destroy();
        server.shutdown();
    }

    /**
     * Builds a multipart/related body from JSON parts, each with its own content-type header and a
     * blank line, closed by the boundary plus "--". For example, one part gives --tenos-boundary,
     * the header, a blank line, the JSON, and then --tenos-boundary--.
     */
    private static MockResponse multipart(String... jsonParts) {
        StringBuilder body = new StringBuilder();
        for (String part : jsonParts) {
            body.append("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Type: application/json; charset=UTF-8\r\n\r\n")
                    .append(part).append("\r\n");
        }
        body.append("--").append(BOUNDARY).append("--\r\n");
        return new MockResponse()
                .setHeader("Content-Type", "multipart/related; boundary=" + BOUNDARY + "; type=application/json")
                .setBody(body.toString());
    }

    @Test
    public void setupBuildsTheSolutionThatTheEngineRuns() {
        assertTrue(solution.getSpeechRecognizer() instanceof TenSpeechRecognizer);
        assertTrue(solution.getTextToSpeech() instanceof com.obbetia.ai.ourex.common.TextToSpeech);
        assertTrue(solution.getSettings() instanceof Settings);
        assertTrue(solution.getNeurons().get(0) instanceof Neuron);
        StringBuilder triggers = new StringBuilder();
        for (com.obbetia.ai.ourex.trigger.ITrigger trigger : solution.getTriggers()) {
            triggers.append(trigger.getClass().getSimpleName()).append(' ');
        }
        // The trigger order is asserted because later tests take get(0) as the SoundTrigger.
        assertEquals("SoundTrigger BluetoothRemoterTrigger LanDataTrigger ClickTrigger FollowupTrigger ", triggers.toString());
        assertTrue(VeraSdkApi.getInstance().isSdkInitialed());
    }

    @Test
    public void anEventIsSignedAndPostedAndTheAnsweredDirectivesReachTheHandler() throws Exception {
        // The only reply queued for this test; the directive inside it is what the handler must
        // receive.
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\","
                + "\"messageId\":\"m1\"},\"payload\":{}}}"));
        CustomEventPayload payload = new CustomEventPayload();
        // A custom event carries a whole request body as a JSON string. The engine must post it so
        // that the event header's name is ReportState.
        payload.setRequestBody(new JSONObject().put("header", new JSONObject().put("namespace", "System")
                .put("name", "ReportState").put("messageId", "e1")).put("payload", new JSONObject()).toString());
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        ourex.sendEvent(new Event(new Header("Custom", "CustomEventPayload"), payload, null), new ISendEventListener() {
            public void onSucceed(String response) { answers.add("ok"); }
            public void onFailed(String error, int code, String msg) { answers.add("failed " + code); }
        });

        // Long timeouts, because the post passes through the engine's worker threads.
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertNotNull(request);
        String body = request.getBody().readUtf8();
        // Recomputes the signature from the received body and the Timestamp header, keyed with the
        // same token. Any change to the body after signing makes the values differ.
        assertEquals(HMacSha256.HMACSHA256(body + request.getHeader("Timestamp"), TOKEN), request.getHeader("Signature"));
        assertEquals("app-key", request.getHeader("Appkey"));
        assertEquals("ReportState", new JSONObject(body).getJSONObject("event").getJSONObject("header").getString("name"));
        assertEquals("systemcontrol.TurnOn", handled.poll(30, TimeUnit.SECONDS));
    }

    /** One second of a 440 Hz tone, 16 kHz mono, as MP3. */
    private static byte[] toneMp3() {
        // 16000 samples at 16 kHz is one second; the amplitude is 8000 out of the 16-bit range.
        short[] tone = new short[16000];
        for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        // The encoder is static state on Lame. It is initialized, fed, flushed and closed in that
        // order, once per call.
        Lame.initializeEncoder(16000, 1);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Fed in 1600-sample chunks (0.1 s each), ten in all; the last chunk ends exactly at
        // 16000. The same array is passed as left and right with one channel configured, and each
        // call returns the MP3 byte count it put in buf.
        for (int off = 0; off < tone.length; off += 1600) {
            short[] chunk = java.util.Arrays.copyOfRange(tone, off, off + 1600);
            mp3.write(buf, 0, Lame.encode(chunk, chunk, chunk.length, buf, buf.length));
        }
        // The flush emits frames the encoder still holds; without it the end of the tone would be
        // missing.
        mp3.write(buf, 0, Lame.flushEncoder(buf, buf.length));
        Lame.closeEncoder();
        return mp3.toByteArray();
    }

    @Test
    public void speakFetchesCloudAudioDecodesAndPlaysItWithCallbacks() throws Exception {
        byte[] mp3 = toneMp3();
        BlockingQueue<String> texts = new LinkedBlockingQueue<>();
        // Each request gets a Speak directive whose url cid:tts-1 names the binary part holding
        // the MP3 by Content-ID. The dialogRequestId is copied from the request's own header.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    JSONObject event = new JSONObject(request.getBody().readUtf8()).getJSONObject("event");
                    texts.add(event.toString());
                    JSONObject header = event.getJSONObject("header");
                    String speak = "{\"directive\":{\"header\":{\"namespace\":\"SpeechSynthesizer\",\"name\":\"Speak\","
                            + "\"dialogRequestId\":\"" + header.optString("dialogRequestId") + "\",\"messageId\":\"m2\"},"
                            + "\"payload\":{\"url\":\"cid:tts-1\",\"format\":\"AUDIO_MPEG\"}}}";
                    Buffer body = new Buffer()
                            .writeUtf8("--" + BOUNDARY + "\r\nContent-Type: application/json\r\n\r\n" + speak + "\r\n")
                            .writeUtf8("--" + BOUNDARY + "\r\nContent-Type: application/octet-stream\r\nContent-ID: tts-1\r\n\r\n")
                            .write(mp3)
                            .writeUtf8("\r\n--" + BOUNDARY + "--\r\n");
                    return new MockResponse().setHeader("Content-Type", "multipart/related; boundary=" + BOUNDARY).setBody(body);
                } catch (Exception e) {
                    // A request whose body is not a JSON event, or lacks an event, gets a 500.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        // the engine's audio dump setting: the decoder also writes the PCM it hands to the player
        Util.setDcsAudioEnabled(true);
        // The file the decoder writes its PCM dump to while the audio dump setting is on.
        java.io.File pcm = new java.io.File(FileUtil.getPcmDir(), "tts_audio.pcm");
        BlockingQueue<String> progress = new LinkedBlockingQueue<>();
        ourex.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            public void onStart(String id) { progress.add("start " + id); }
            public void onDone(String id) { progress.add("done " + id); }
        });

        // QUEUE_FLUSH with utterance id u1; the progress callbacks must report that same id.
        ourex.speak("你好", ITextToSpeech.QUEUE_FLUSH, null, "u1");

        // The spoken text has to reach the server inside the event JSON.
        assertTrue(texts.poll(30, TimeUnit.SECONDS).contains("你好"));
        assertEquals("start u1", progress.poll(30, TimeUnit.SECONDS));
        assertEquals("done u1", progress.poll(30, TimeUnit.SECONDS));
        // Turned off again before the dump file is measured. The 32000-byte floor is 16000 samples
        // times 2 bytes.
        Util.setDcsAudioEnabled(false);
        // one second of 16-bit samples, decoded from the MP3
        assertTrue("decoded " + pcm.length(), pcm.length() >= 32000);
    }

    @Test
    public void stoppingALocalTtsEndsItsPlaybackMidway() throws Exception {
        // Plays a bundled asset through TTSPlayer directly, not through the engine. The shared
        // helper gets a start action, a stop action and the queue that the completion listener
        // fills.
        com.obbetia.ai.ourex.solution.tenos.api.TTSPlayer player = new com.obbetia.ai.ourex.solution.tenos.api.TTSPlayer(
                RuntimeEnvironment.getApplication(), android.media.AudioManager.STREAM_MUSIC);
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        player.addMediaPlayerListener(new com.obbetia.ai.ourex.solution.tenos.api.IMediaPlayer.SimpleMediaPlayerListener() {
            @Override public void onCompletion() { events.add("completed"); }
        });
        com.obbetia.voice.tts.TtsSpeakTest.stopEndsAnAssetMidway(() -> player.play("sound/tts-auido.wav", null, null),
                player::stop, events);
    }

    /** The microphone: 16-bit samples of value 0x0101, at about the real rate. */
    private static void feedMicrophone() {
        // Replaces every AudioRecord read with bytes of 1 for as long as the source stays set;
        // tearDown clears it.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 1);
                try {
                    // At 16 kHz, 16-bit mono, 32 bytes make one millisecond, so sizeInBytes/32 ms
                    // matches the real rate. For example, a 3200-byte read waits 100 ms.
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    // An interrupted read reports no bytes instead of a full buffer.
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }

    /**
     * Turns each callback into a queue entry: strings for the recording steps and error codes, and
     * the raw result object otherwise. Tests then assert the sequence by polling in order.
     */
    private static com.obbetia.ai.ourex.voiceprint.IVoiceprintApi.ICallback answer(BlockingQueue<Object> results) {
        return new com.obbetia.ai.ourex.voiceprint.IVoiceprintApi.ICallback() {
            public void onRecordingStart() { results.add("recording"); }
            public void onRecordingEnd() { results.add("recorded"); }
            public void onError(int code, String message) { results.add("error " + code); }
            public void onResult(Object data) { results.add(data); }
        };
    }

    @Test
    public void voicePrintsAreRegisteredListedAndDeletedAtTheServer() throws Exception {
        // Repointed at this test's server, since the voiceprint calls are expected under
        // /voiceprint/.
        HttpConfig.VOICEPRINT_URL = server.url("/voiceprint/").toString();
        feedMicrophone();
        // answered by path: the fed microphone may reach the cloud's recognition too
        BlockingQueue<RecordedRequest> voiceprintCalls = new LinkedBlockingQueue<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (!path.startsWith("/voiceprint/")) {
                    return new MockResponse().setBody("{}");
                }
                voiceprintCalls.add(request);
                // Answered by path suffix: register returns id vp-1, list returns one user named
                // dad, and anything else (the delete) returns an empty failed-id list.
                if (path.endsWith("/register")) {
                    return new MockResponse().setBody("{\"header\":{\"code\":200},\"payload\":{\"voiceprintId\":\"vp-1\"}}");
                } else if (path.endsWith("/list")) {
                    return new MockResponse().setBody("{\"header\":{\"code\":200},\"payload\":{\"users\":"
                            + "[{\"voiceprintId\":\"vp-1\",\"nickName\":\"dad\"}]}}");
                }
                return new MockResponse().setBody("{\"header\":{\"code\":200},\"payload\":{\"faildVoiceprintIdList\":[]}}");
            }
        });
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        com.obbetia.ai.ourex.voiceprint.VoiceprintUser dad = new com.obbetia.ai.ourex.voiceprint.VoiceprintUser();
        dad.setNickName("dad");

        // Registration records from the fed microphone first, hence "recording" and "recorded"
        // before the result object.
        ourex.voiceprintRegister(dad, null, answer(results));
        assertEquals("recording", results.poll(30, TimeUnit.SECONDS));
        assertEquals("recorded", results.poll(30, TimeUnit.SECONDS));
        Object registered = results.poll(30, TimeUnit.SECONDS);
        assertTrue(String.valueOf(registered), registered instanceof com.obbetia.ai.ourex.voiceprint.VoiceprintUser);
        assertEquals("vp-1", ((com.obbetia.ai.ourex.voiceprint.VoiceprintUser) registered).getVoiceprintId());
        RecordedRequest register = voiceprintCalls.poll(30, TimeUnit.SECONDS);
        assertEquals("/voiceprint/register", register.getPath());
        // ISO-8859-1 maps each byte to one char, so the binary audio inside the multipart body can
        // be searched as text.
        String upload = register.getBody().readString(java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(upload.contains("\"nickName\":\"dad\""));
        // about three seconds of the microphone's samples
        assertTrue(upload.contains(new String(new byte[32000], java.nio.charset.StandardCharsets.ISO_8859_1).replace('\0', '\1')));

        ourex.getVoiceprintList(answer(results));
        Object list = results.poll(30, TimeUnit.SECONDS);
        // An unchecked cast, because the list result arrives as the callback's plain Object.
        assertEquals("dad", ((java.util.List<com.obbetia.ai.ourex.voiceprint.VoiceprintUser>) list).get(0).getNickName());
        assertEquals("/voiceprint/list", voiceprintCalls.poll(30, TimeUnit.SECONDS).getPath());

        ourex.deleteVoiceprint(java.util.Collections.singletonList("vp-1"), answer(results));
        // The delete result is the server's list of failed ids, which is empty here.
        assertEquals(java.util.Collections.emptyList(), results.poll(30, TimeUnit.SECONDS));
        RecordedRequest delete = voiceprintCalls.poll(30, TimeUnit.SECONDS);
        // Compared as re-serialized JSON, so only the payload's content matters, not the spacing
        // of the request body.
        assertEquals(new JSONObject().put("voiceprintIdList", new org.json.JSONArray().put("vp-1")).toString(),
                new JSONObject(delete.getBody().readUtf8()).getJSONObject("payload").toString());
    }

    @Test
    public void aVoiceprintListCutOffOnTheWayOrRefusedIsReportedAsANetworkError() throws Exception {
        HttpConfig.VOICEPRINT_URL = server.url("/voiceprint/").toString();
        // Both failures in this test, a body cut off midway and a 503 status, must map to the same
        // error code.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/voiceprint/")) {
                    return new MockResponse().setBody("{}");
                }
                // the connection drops halfway through the answer
                return new MockResponse().setBody("{\"header\":{\"code\":200},\"payload\":{\"users\":[]}}")
                        .setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
            }
        });
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        ourex.getVoiceprintList(answer(results));

        assertEquals("error -3010031", results.poll(30, TimeUnit.SECONDS));

        // the service answers with an error status
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // This dispatcher answers every path, including any calls that are not voiceprint
                // calls.
                return new MockResponse().setResponseCode(503).setBody("Service Unavailable");
            }
        });
        ourex.getVoiceprintList(answer(results));
        assertEquals("error -3010031", results.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void settingsReachTheSolution() throws Exception {
        // a device with the array microphone's hot words and voice print classification
        com.obbetia.ai.ourex.common.utils.SystemProperties.set(TenUtils.KEY_ARRAYMIC_OWNER, "huwen");
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("persist.sys.hot_words_support", "1");
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("persist.sys.vp_classify_support", "1");

        // Each set is followed by its getter, which reports 1 or 0, so the setter's effect is read
        // back at once.
        ourex.handSettingsChanged("setHotWordsEnable", true);
        assertEquals(1, ourex.handSettingsChanged("getHotWordsState", null));
        ourex.handSettingsChanged("setHotWordsEnable", false);
        assertEquals(0, ourex.handSettingsChanged("getHotWordsState", null));

        ourex.handSettingsChanged("setVoicePrintEnable", false);
        assertEquals(0, ourex.handSettingsChanged("getVoicePrintState", null));

        // the microphone firmware's wake-up set (W1) and hot-word model (H2) versions
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("persist.sys.alg.sdk_version", "v7.0.4_C11_W1_H2_H_20190225155419");
        // The expected code is read from the version string just set. The property is emptied
        // right after, so the following steps see no firmware version.
        assertEquals(3, ourex.handSettingsChanged("getWakeUpCode", null));
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("persist.sys.alg.sdk_version", "");

        // full duplex: a device whose wake-up mode can be set, on a chip that supports it
        arrayMicrophone();
        // The array microphone properties and this chip name are both in place before full duplex
        // is set. The device name is cleared afterwards.
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("ro.product.vendor.device", "rtk2885n");
        ourex.handSettingsChanged("setFullDuplexEnable", true);
        assertEquals(1, ourex.handSettingsChanged("getFullDuplexState", null));
        ourex.handSettingsChanged("setFullDuplexEnable", false);
        assertEquals(0, ourex.handSettingsChanged("getFullDuplexState", null));
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("ro.product.vendor.device", "");

        // the default wake word turned off while the custom one is off too
        ourex.handSettingsChanged("setDefaultWordEnable", true);
        ourex.handSettingsChanged("setDefaultWordEnable", false);
        // This getter returns a Boolean, unlike the Integer states above.
        assertEquals(false, ourex.handSettingsChanged("getDefaultWordEnable", null));

        // setUp gave no wake words of the app's own, so the default is the single string resource.
        assertEquals(java.util.Collections.singletonList(RuntimeEnvironment.getApplication()
                .getString(com.obbetia.angel.voice.R.string.ourex_default_wakeup_words)),
                ourex.handSettingsChanged("getDefaultWakeupWords", null));

        BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
        // The callback offers an empty word list, and the expected outcome is a failure with state
        // "-6".
        ourex.handSettingsChanged("setCustomWakeupWords", new com.obbetia.ai.ourex.solution.tenos.huwen.CustomModel.IUpdateCallback() {
            public java.util.ArrayList<String> getWakeupWords() { return new java.util.ArrayList<>(); }
            public void onCustomWakeupLoadSuccess(String result) { outcome.add("loaded"); }
            public void onCustomWakeupFail(String state, String result) { outcome.add("failed " + state); }
        });
        assertEquals("failed -6", outcome.poll(30, TimeUnit.SECONDS));
    }

    /** The ASR service: partial text for the first audio frame, the final text at the end message. */
    private static class AsrServer extends org.java_websocket.server.WebSocketServer {
        /**
         * Every handshake path and text message, in arrival order. It is shared across tests, so
         * setUp clears it.
         */
        final BlockingQueue<String> texts = new LinkedBlockingQueue<>();
        /**
         * Total binary bytes received. A value of 0 is also what makes the next frame draw the
         * partial reply.
         */
        int audioBytes;

        AsrServer(int port) {
            super(new java.net.InetSocketAddress("127.0.0.1", port));
        }

        /**
         * Each reply has code 200 and the fixed session id s-1, which the wake-up upload test
         * expects to find in its upload.
         */
        private static String answer(boolean finalResult, String text) {
            return "{\"header\":{\"code\":200,\"sessionId\":\"s-1\"},\"payload\":{\"finalResult\":" + finalResult
                    + ",\"text\":\"" + text + "\"}}";
        }

        @Override public void onOpen(org.java_websocket.WebSocket conn, org.java_websocket.handshake.ClientHandshake handshake) {
            // The resource descriptor is the path and query the client signed. Tests poll it first
            // to confirm a session opened.
            texts.add(handshake.getResourceDescriptor());
        }
        @Override public void onClose(org.java_websocket.WebSocket conn, int code, String reason, boolean remote) { }
        @Override public void onMessage(org.java_websocket.WebSocket conn, String message) {
            texts.add(message);
            // Only a text message containing "end" draws the final text; other text messages are
            // just recorded.
            if (message.contains("\"end\"")) conn.send(answer(true, "打开电视"));
        }
        @Override public void onMessage(org.java_websocket.WebSocket conn, java.nio.ByteBuffer audio) {
            // Only the first binary frame since the last reset draws the partial reply; later
            // frames only add to the count.
            if (audioBytes == 0) conn.send(answer(false, "打开"));
            audioBytes += audio.remaining();
        }
        @Override public void onError(org.java_websocket.WebSocket conn, Exception ex) { }
        @Override public void onStart() { }
    }

    /** What the recognition listener hears, as "partial [..]", "final [..]" or "error n". */
    private BlockingQueue<String> listen() {
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // A dynamic proxy that handles just three callbacks and ignores the rest. Results are the
        // list under results_recognition, shown as, for example, [打].
        ourex.setRecognitionListener((com.obbetia.ai.ourex.asr.IRecognitionListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.obbetia.ai.ourex.asr.IRecognitionListener.class}, (proxy, m, a) -> {
                    if (m.getName().equals("onPartialResults")) heard.add("partial " + ((Map<?, ?>) a[0]).get("results_recognition"));
                    if (m.getName().equals("onResults")) heard.add("final " + ((Map<?, ?>) a[0]).get("results_recognition"));
                    if (m.getName().equals("onError")) heard.add("error " + a[0]);
                    return null;
                }));
        return heard;
    }

    /** The type of each trigger that reaches the engine's trigger listener. */
    private BlockingQueue<com.obbetia.ai.ourex.trigger.TriggerEvent> triggers() {
        BlockingQueue<com.obbetia.ai.ourex.trigger.TriggerEvent> events = new LinkedBlockingQueue<>();
        // Keeps only the event; the info argument is dropped.
        ourex.setTriggerListener((info, event) -> events.add(event));
        return events;
    }

    /**
     * Skips partial results and returns the first other entry, or null if 30 s pass with nothing
     * new.
     */
    private static String finalText(BlockingQueue<String> heard) throws InterruptedException {
        String last = heard.poll(30, TimeUnit.SECONDS);
        while (last != null && last.startsWith("partial")) last = heard.poll(30, TimeUnit.SECONDS);
        return last;
    }

    private static void arrayMicrophone() {
        // Marks the device as having the built-in array microphone, with the plain MIC source for
        // wake-up.
        com.obbetia.ai.ourex.common.utils.SystemProperties.set(TenUtils.KEY_ARRAYMIC_OWNER, "huwen");
        com.obbetia.ai.ourex.common.utils.SystemProperties.set(Util.KEY_PERSIST_SYS_BUILTIN_MICROPHONE, "1");
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("persist.sys.wakeup-source", String.valueOf(android.media.MediaRecorder.AudioSource.MIC));
    }

    @Test
    public void theRemoteVoiceKeyStartsListeningAndItsReleaseEndsIt() throws Exception {
        arrayMicrophone();
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\"},\"payload\":{}}}"));
        feedMicrophone();
        BlockingQueue<String> heard = listen();
        BlockingQueue<com.obbetia.ai.ourex.trigger.TriggerEvent> events = triggers();
        Context context = RuntimeEnvironment.getApplication();

        // the remote's voice key down, as the system broadcasts it
        context.sendBroadcast(new android.content.Intent("com.android.sky.SendHotKey").putExtra("specialKey", 744));
        // Broadcast receivers run on the main looper, which Robolectric runs only when it is idled
        // here.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        com.obbetia.ai.ourex.trigger.TriggerEvent down = events.poll(30, TimeUnit.SECONDS);
        // The origin's type and the event's type are checked together as one string.
        assertEquals("KEY_EVENT_TRIGGER START", down.getOrigin().getType() + " " + down.getType());
        // The key press opens an ASR session, and its handshake path is the first text recorded.
        assertTrue(asr.texts.poll(30, TimeUnit.SECONDS).startsWith("/asr?"));
        // The fed microphone's first frame draws the server's partial reply.
        assertEquals("partial [打]", heard.poll(30, TimeUnit.SECONDS));

        // key up
        context.sendBroadcast(new android.content.Intent("com.android.sky.SendHotKey").putExtra("specialKey", 758));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Releasing the key must end the session, so the final text arrives after any remaining
        // partial results.
        assertEquals("final [打开电视]", finalText(heard));
    }

    @Test
    public void theVoiceKeyIsIgnoredWhileAnAppHasDisabledIt() throws Exception {
        BlockingQueue<com.obbetia.ai.ourex.trigger.TriggerEvent> events = triggers();
        Context context = RuntimeEnvironment.getApplication();
        String enable = com.obbetia.ai.ourex.common.BluetoothRemoterTrigger.ACTION_ENABLE_VOICE;
        // The disable broadcast is sent first. The finally block re-enables the key and sends key
        // up, so later tests do not start with the key disabled or held.
        context.sendBroadcast(new android.content.Intent(enable).putExtra("enabled", false));
        try {
            context.sendBroadcast(new android.content.Intent("com.android.sky.SendHotKey").putExtra("specialKey", 744));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // One second with no event is taken to mean the key was ignored.
            assertEquals(null, events.poll(1, TimeUnit.SECONDS));
        } finally {
            context.sendBroadcast(new android.content.Intent(enable).putExtra("enabled", true));
            context.sendBroadcast(new android.content.Intent("com.android.sky.SendHotKey").putExtra("specialKey", 758));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // a key within 200 ms of the last one is dropped as a bounce
            Thread.sleep(250);
        }
    }

    @Test
    public void audioFromALanDeviceIsRecognized() throws Exception {
        arrayMicrophone();
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\"},\"payload\":{}}}"));
        BlockingQueue<String> heard = listen();
        BlockingQueue<com.obbetia.ai.ourex.trigger.TriggerEvent> events = triggers();
        com.obbetia.ai.ourex.common.audio.LanDataTrigger lan = com.obbetia.ai.ourex.common.audio.LanDataTrigger.getInstance();

        // as the karaoke microphone's receiver: key down, then its audio
        lan.startListening("LOOSTONEKARAOKE_EVENT_TRIGGER", "LoostonekaraokeEventTrigger", "A trigger from LOOSTONEKARAOKE Device");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("LOOSTONEKARAOKE_EVENT_TRIGGER", events.poll(30, TimeUnit.SECONDS).getOrigin().getType());
        // Feeds 1024-byte frames of 1 about every 32 ms until interrupted. 1024 bytes at 32 bytes
        // per ms is 32 ms of 16 kHz, 16-bit audio, so the feed runs at roughly real time.
        Thread feeder = new Thread(() -> {
            byte[] frame = new byte[1024];
            java.util.Arrays.fill(frame, (byte) 1);
            while (!Thread.currentThread().isInterrupted()) {
                lan.feedRawData(frame);
                try {
                    Thread.sleep(32);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        feeder.start();
        try {
            assertTrue(asr.texts.poll(30, TimeUnit.SECONDS).startsWith("/asr?"));
            assertEquals("partial [打]", heard.poll(30, TimeUnit.SECONDS));
            // Stopping the LAN trigger must end the session the way a key release does.
            lan.stopListening();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertEquals("final [打开电视]", finalText(heard));
            assertTrue(asr.audioBytes > 0);
        } finally {
            // Interrupted in finally, so the feeder stops even when an assertion fails.
            feeder.interrupt();
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = UnixLocalSocketShadow.class)
    public void aWakeupLineOnTheMicrophoneSocketStartsListening() throws Exception {
        arrayMicrophone();
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\"},\"payload\":{}}}"));
        feedMicrophone();
        ourex.handSettingsChanged("setWakeupModeEnable", true);
        BlockingQueue<com.obbetia.ai.ourex.trigger.TriggerEvent> events = triggers();
        // the device's folders under a folder of this machine, with the microphone service's socket
        java.io.File root = java.nio.file.Files.createTempDirectory("device").toFile();
        // The socket shadow is set for this test only, through its Config annotation. Its root is
        // set to this temporary folder, under which the device's socket path is created.
        UnixLocalSocketShadow.root = root;
        java.io.File socket = new java.io.File(root, "data/local/ipc/ourex_socket");
        socket.getParentFile().mkdirs();
        // A real Unix domain socket plays the microphone service. It is bound before the client is
        // created, so the client's connection can find it.
        try (java.nio.channels.ServerSocketChannel service = java.nio.channels.ServerSocketChannel.open(java.net.StandardProtocolFamily.UNIX)) {
            service.bind(java.net.UnixDomainSocketAddress.of(socket.getPath()));
            // as SolutionProvider joins it on a device with the array microphone
            com.obbetia.ai.ourex.solution.tenos.mic.LocalSocketClientManager client = new com.obbetia.ai.ourex.solution.tenos.mic.LocalSocketClientManager();
            // get(0) is the SoundTrigger, by the trigger order the first test checks.
            client.setWakeupAgentListener((SoundTrigger) solution.getTriggers().get(0));
            // accept blocks until the client connects, so the client has to exist before this
            // point.
            try (java.nio.channels.SocketChannel peer = service.accept()) {
                // "3:<wake-up id>:<score>"
                peer.write(java.nio.ByteBuffer.wrap("3:1:90\n".getBytes()));

                // The newline ends the line. The wake-up has to come back as a keyword trigger
                // event from the sound trigger.
                com.obbetia.ai.ourex.trigger.KeywordTriggerEvent wakeup =
                        (com.obbetia.ai.ourex.trigger.KeywordTriggerEvent) events.poll(30, TimeUnit.SECONDS);
                assertEquals("SOUND_TRIGGER", wakeup.getOrigin().getType());
                String signed = asr.texts.poll(30, TimeUnit.SECONDS);
                assertTrue(signed, signed.startsWith("/asr?"));
                // the end of speech: the text goes on to the NLP service
                ourex.stopListening();
                // Stopping must send the text on, so the next request the HTTP server sees is the
                // NLP call.
                assertEquals("/v1/nlp", server.takeRequest(30, TimeUnit.SECONDS).getPath());
            }
        } finally {
            // Deleting the socket file lets a rerun bind the same path.
            socket.delete();
        }
    }

    @Test
    public void pushToTalkStreamsTheMicrophoneToTheAsrServiceAndTheTextComesBack() throws Exception {
        // a device with the array microphone
        com.obbetia.ai.ourex.common.utils.SystemProperties.set(TenUtils.KEY_ARRAYMIC_OWNER, "huwen");
        com.obbetia.ai.ourex.common.utils.SystemProperties.set(Util.KEY_PERSIST_SYS_BUILTIN_MICROPHONE, "1");
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("persist.sys.wakeup-source", String.valueOf(android.media.MediaRecorder.AudioSource.MIC));
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\"},\"payload\":{}}}"));
        feedMicrophone();
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        ourex.setRecognitionListener((com.obbetia.ai.ourex.asr.IRecognitionListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.obbetia.ai.ourex.asr.IRecognitionListener.class}, (proxy, m, a) -> {
                    if (m.getName().equals("onPartialResults")) heard.add("partial " + ((Map<?, ?>) a[0]).get("results_recognition"));
                    if (m.getName().equals("onResults")) heard.add("final " + ((Map<?, ?>) a[0]).get("results_recognition"));
                    if (m.getName().equals("onError")) heard.add("error " + a[0]);
                    return null;
                }));
        {
            // as VoiceService.startListening (the voice key)
            Map<String, Object> extras = new HashMap<>();
            // The extra that marks this start as one from the voice key.
            extras.put("startWakeupListening", true);
            BlockingQueue<com.obbetia.ai.ourex.trigger.TriggerEvent> events = triggers();
            ourex.startListening(extras);
            // the click trigger's event
            assertEquals("CLICK_TRIGGER", events.poll(30, TimeUnit.SECONDS).getOrigin().getType());

            String signed = asr.texts.poll(30, TimeUnit.SECONDS);
            // The handshake query carries the app key from setUp first, then the signature.
            assertTrue(signed, signed.startsWith("/asr?appkey=app-key&signature="));
            // the partial text grows a character at a time
            assertEquals("partial [打]", heard.poll(30, TimeUnit.SECONDS));
            assertEquals("partial [打开]", heard.poll(30, TimeUnit.SECONDS));
            ourex.stopListening();
            String last = heard.poll(30, TimeUnit.SECONDS);
            while (last != null && last.startsWith("partial")) last = heard.poll(30, TimeUnit.SECONDS);
            assertEquals("final [打开电视]", last);
            // Confirms that binary audio reached the server, not only text messages.
            assertTrue(asr.audioBytes > 0);
            // the final text goes on to the NLP service
            assertTrue(server.takeRequest(30, TimeUnit.SECONDS).getBody().readUtf8().contains("打开电视"));
        }
    }

    @Test
    public void aTextInputEventIsPostedAsTheCloudsTextQuery() throws Exception {
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\"},\"payload\":{}}}"));
        com.obbetia.ai.ourex.nlu.message.request.textinput.TextInputPayload text =
                new com.obbetia.ai.ourex.nlu.message.request.textinput.TextInputPayload("打开电视");

        // Sent without a listener, so the result is checked through the server and the handler
        // instead.
        ourex.sendEvent(new Event(new Header("TextInput", "TextInputPayload"), text, null));

        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        JSONObject event = new JSONObject(request.getBody().readUtf8()).getJSONObject("event");
        // The TextInput event has to be posted as a TextRecognizer Recognize event.
        assertEquals("TextRecognizer Recognize", event.getJSONObject("header").getString("namespace") + " "
                + event.getJSONObject("header").getString("name"));
        // The posted dialogRequestId must match the authority's current id after the event is
        // sent.
        assertEquals(com.obbetia.ai.ourex.DialogRequestIdAuthority.getInstance().getCurrentDialogRequestId(),
                event.getJSONObject("header").getString("dialogRequestId"));
        assertEquals("{\"text\":\"打开电视\"}", event.getJSONObject("payload").toString());
        assertEquals("systemcontrol.TurnOn", handled.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void customWakeWordsAreAskedOfTheServerAndItsRefusalReported() throws Exception {
        // Points the custom wake-word service at this server and forces the static network flag
        // on.
        HttpConfig.CUSTOM_WAKEUP_URL = server.url("/custom").toString();
        Util.isNetworkConnected = true;
        // the server rates the word 3 (of 5): not usable, so no model is written
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"resultList\":[{\"input\":\"小白小白\",\"rate\":\"3\"}]}"));
        // The second reply, for the second attempt: a service error whose code becomes the failure
        // state.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":1001,\"errorMsg\":\"busy\"}"));
        BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
        com.obbetia.ai.ourex.solution.tenos.huwen.CustomModel.IUpdateCallback words = new com.obbetia.ai.ourex.solution.tenos.huwen.CustomModel.IUpdateCallback() {
            public java.util.ArrayList<String> getWakeupWords() { return new java.util.ArrayList<>(java.util.Collections.singletonList("小白小白")); }
            public void onCustomWakeupLoadSuccess(String result) { outcome.add("loaded"); }
            public void onCustomWakeupFail(String state, String result) { outcome.add("failed " + state); }
        };

        ourex.handSettingsChanged("setCustomWakeupWords", words);
        // The first reply rated the word 3, and that rate comes back as the failure state.
        assertEquals("failed 3", outcome.poll(30, TimeUnit.SECONDS));
        JSONObject asked = new JSONObject(server.takeRequest(30, TimeUnit.SECONDS).getBody().readUtf8());
        // The request body holds the device serial from setUp's initial values and the word list
        // from the callback.
        assertEquals("{\"sn\":\"sn-test\",\"inputList\":[\"小白小白\"]}", asked.toString());

        ourex.handSettingsChanged("setCustomWakeupWords", words);
        assertEquals("failed 1001", outcome.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void aWakeUpRecordGoesToTheAsrServiceWithItsSessionId() throws Exception {
        arrayMicrophone();
        // a microphone firmware that keeps the wake-up audio (version code 32 and later)
        com.obbetia.ai.ourex.common.utils.SystemProperties.set("persist.sys.alg.sdk_version", "abc_v7.0.4_C32_W2_H1");
        Util.isNetworkConnected = true;
        // The upload setting is switched on before the recording is handed over.
        ourex.handSettingsChanged("setWakeupUploadEnable", true);
        HttpConfig.TENCENT_UPLOAD_WAKEUP_DATA = server.url("/wakeup").toString();
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\"},\"payload\":{}}}"));
        // MockWebServer hands queued replies out in order of arrival: the multipart for the first
        // request, then the 200 for the next.
        server.enqueue(new MockResponse().setBody("{\"header\":{\"code\":200}}"));
        feedMicrophone();
        BlockingQueue<String> heard = listen();
        // The file's bytes are later searched for in the upload body.
        java.io.File record = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "wakeup.pcm");
        java.nio.file.Files.write(record.toPath(), "wake-up samples".getBytes());
        try {
            Map<String, Object> extras = new HashMap<>();
            extras.put("startWakeupListening", true);
            ourex.startListening(extras);
            // the session's first answer names its id
            assertEquals("partial [打]", heard.poll(30, TimeUnit.SECONDS));
            // Taken after the session has started, so the upload is tied to that session's dialog.
            String dialog = com.obbetia.ai.ourex.DialogRequestIdAuthority.getInstance().getCurrentDialogRequestId();

            // as LocalSocketClientManager hands on the wake-up's recording
            new WakeUpRecordUploaderToTencent(RuntimeEnvironment.getApplication(), (TenController) solution.getOurexCallback())
                    .onFileCopyCompleted(record.getPath(), dialog);

            RecordedRequest upload = null;
            // Skips requests other than the upload, such as the NLP post, until the upload arrives
            // or a 30 s poll returns nothing.
            for (RecordedRequest r; (r = server.takeRequest(30, TimeUnit.SECONDS)) != null; ) {
                if (r.getPath().startsWith("/wakeup?")) {
                    upload = r;
                    break;
                }
            }
            assertTrue(upload.getPath(), upload.getPath().startsWith("/wakeup?appkey=app-key&timestamp="));
            assertEquals("sn-test", upload.getHeader("dsn"));
            String body = upload.getBody().readUtf8();
            // The upload must name the ASR session by the s-1 id the AsrServer sent.
            assertTrue(body, body.contains("{\"header\":{\"sessionId\":\"s-1\"}"));
            assertTrue(body, body.contains("wake-up samples"));
        } finally {
            // Resets the upload setting and ends the session, then drains its final result so
            // nothing leaks into the next test.
            ourex.handSettingsChanged("setWakeupUploadEnable", false);
            ourex.stopListening();
            finalText(heard);
        }
    }

    @Test
    public void wakeUpRecordsAreZippedAndUploadedToCosWithTemporaryKeys() throws Exception {
        // The system property sends the upload client to /cos on this server; the trailing slash
        // is stripped because paths are appended to it.
        System.setProperty(com.tencent.cos.xml.CosXmlServiceConfig.ENDPOINT_PROPERTY, server.url("/cos").toString().replaceAll("/$", ""));
        // The first reply holds temporary credentials expiring 600 s from now, the second the ETag
        // that answers the PUT.
        server.enqueue(new MockResponse().setBody("{\"credentials\":{\"tmpSecretId\":\"id\",\"tmpSecretKey\":\"key\","
                + "\"sessionToken\":\"session\"},\"startTime\":1,\"expiredTime\":" + (System.currentTimeMillis() / 1000 + 600) + "}"));
        server.enqueue(new MockResponse().setHeader("ETag", "\"e-1\""));
        // every wake-up record is sent
        ourex.handSettingsChanged("setSendWakeupRate", 1);
        java.io.File record = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "wakeup.opus");
        java.nio.file.Files.write(record.toPath(), "opus frames".getBytes());

        try {
            // as LocalSocketClientManager hands on a wake-up's recording
            new WakeUpRecordUploader(RuntimeEnvironment.getApplication()).onFileCopyCompleted(record.getPath(), "d-1");

            RecordedRequest keys = server.takeRequest(30, TimeUnit.SECONDS);
            assertTrue(keys.getPath(), keys.getPath().startsWith("/cloud/voicebot/statistics/getTempCosKey?"));
            RecordedRequest put = server.takeRequest(30, TimeUnit.SECONDS);
            assertEquals("PUT", put.getMethod());
            // The object key is a fixed prefix, an eight-digit folder, then a number and the
            // device serial, ending in .zip.
            assertTrue(put.getPath(), put.getPath().matches("/cos/nj_apk/voice/awakens/\\d{8}/\\d+_sn-test\\.zip"));
            assertEquals("session", put.getHeader("x-cos-security-token"));
            // The body is a zip whose first entry is named after the dialog id plus the
            // recording's extension.
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(put.getBody().inputStream());
            assertEquals("d-1.opus", zip.getNextEntry().getName());
            assertEquals("opus frames", new String(okio.Okio.buffer(okio.Okio.source(zip)).readByteArray()));
        } finally {
            // Cleared so the endpoint does not carry over into other tests.
            System.clearProperty(com.tencent.cos.xml.CosXmlServiceConfig.ENDPOINT_PROPERTY);
        }
    }

    @Test
    public void aLogSwitchOfAnotherAppLeavesTheLogOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the controller's receiver as its start registers it, here on this test's application
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(solution.getOurexCallback(), "registerReceiver");
        // The log is off beforehand, so any change would show up as true.
        Util.setDcsLogEnabled(false);
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.example.other";
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(other);

        // The broadcast comes from the context of another installed package, and the log flag must
        // stay off.
        app.createPackageContext(other.packageName, 0)
                .sendBroadcast(new android.content.Intent("com.obbetia.ai.ourex.solution.dueros.action.LOG_SWITCH"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertFalse(Util.getDcsLogEnabled());
    }
}
