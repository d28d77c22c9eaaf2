package com.obbetia.ai.ourex.solution.tenos;

import static org.junit.Assert.assertEquals;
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
public class TenosJobsTest {
    private static final String TOKEN = "test-token";
    private static final String BOUNDARY = "tenos-boundary";

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> handled = new LinkedBlockingQueue<>();
    private Solution solution;
    private Ourex ourex;

    @Before
    public void setUp() throws Exception {
        server.start();
        HttpConfig.NLP_URL = server.url("/v1/nlp").toString();
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.RECORD_AUDIO);
        Map<String, Object> values = new HashMap<>();
        values.put("SELSARIX_XIAOWEI_ID", "sn-test");
        values.put("ACCESS_TOKEN", TOKEN);
        values.put("APP_KEY", "app-key");
        // as VoiceService.initOurex: the provider found by name, the solution handed to Ourex
        solution = ((com.obbetia.ai.ourex.ISolutionProvider) Class.forName("com.obbetia.ai.ourex.solution.tenos.SolutionProvider")
                .getConstructor(Context.class).newInstance(context)).getSolution(new InitialValues(values));
        long end = System.currentTimeMillis() + 5000;
        while (!VeraSdkApi.getInstance().isSdkInitialed() && System.currentTimeMillis() < end) Thread.sleep(20);
        ourex = Ourex.withSolution(solution);
        ourex.setDirectiveHandler(d -> handled.add(d.getNamespace() + "." + d.getName()));
    }

    @After
    public void tearDown() throws Exception {
        org.robolectric.shadows.ShadowAudioRecord.clearSource();
        ourex.destroy();
        server.shutdown();
    }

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
        assertEquals("SoundTrigger BluetoothRemoterTrigger LanDataTrigger ClickTrigger FollowupTrigger ", triggers.toString());
        assertTrue(VeraSdkApi.getInstance().isSdkInitialed());
    }

    @Test
    public void anEventIsSignedAndPostedAndTheAnsweredDirectivesReachTheHandler() throws Exception {
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\","
                + "\"messageId\":\"m1\"},\"payload\":{}}}"));
        CustomEventPayload payload = new CustomEventPayload();
        payload.setRequestBody(new JSONObject().put("header", new JSONObject().put("namespace", "System")
                .put("name", "ReportState").put("messageId", "e1")).put("payload", new JSONObject()).toString());
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        ourex.sendEvent(new Event(new Header("Custom", "CustomEventPayload"), payload, null), new ISendEventListener() {
            public void onSucceed(String response) { answers.add("ok"); }
            public void onFailed(String error, int code, String msg) { answers.add("failed " + code); }
        });

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        String body = request.getBody().readUtf8();
        assertEquals(HMacSha256.HMACSHA256(body + request.getHeader("Timestamp"), TOKEN), request.getHeader("Signature"));
        assertEquals("app-key", request.getHeader("Appkey"));
        assertEquals("ReportState", new JSONObject(body).getJSONObject("event").getJSONObject("header").getString("name"));
        assertEquals("systemcontrol.TurnOn", handled.poll(5, TimeUnit.SECONDS));
    }

    /** One second of a 440 Hz tone, 16 kHz mono, as MP3. */
    private static byte[] toneMp3() {
        short[] tone = new short[16000];
        for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        Lame.initializeEncoder(16000, 1);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int off = 0; off < tone.length; off += 1600) {
            short[] chunk = java.util.Arrays.copyOfRange(tone, off, off + 1600);
            mp3.write(buf, 0, Lame.encode(chunk, chunk, chunk.length, buf, buf.length));
        }
        mp3.write(buf, 0, Lame.flushEncoder(buf, buf.length));
        Lame.closeEncoder();
        return mp3.toByteArray();
    }

    @Test
    public void speakFetchesCloudAudioDecodesAndPlaysItWithCallbacks() throws Exception {
        byte[] mp3 = toneMp3();
        BlockingQueue<String> texts = new LinkedBlockingQueue<>();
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
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        // the engine's audio dump setting: the decoder also writes the PCM it hands to the player
        Util.setDcsAudioEnabled(true);
        java.io.File pcm = new java.io.File(FileUtil.getPcmDir(), "tts_audio.pcm");
        BlockingQueue<String> progress = new LinkedBlockingQueue<>();
        ourex.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            public void onStart(String id) { progress.add("start " + id); }
            public void onDone(String id) { progress.add("done " + id); }
        });

        ourex.speak("你好", ITextToSpeech.QUEUE_FLUSH, null, "u1");

        assertTrue(texts.poll(5, TimeUnit.SECONDS).contains("你好"));
        assertEquals("start u1", progress.poll(10, TimeUnit.SECONDS));
        assertEquals("done u1", progress.poll(10, TimeUnit.SECONDS));
        Util.setDcsAudioEnabled(false);
        // one second of 16-bit samples, decoded from the MP3
        assertTrue("decoded " + pcm.length(), pcm.length() >= 32000);
    }

    /** The microphone: 16-bit samples of value 0x0101, at about the real rate. */
    private static void feedMicrophone() {
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 1);
                try {
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }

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
        HttpConfig.VOICEPRINT_URL = server.url("/voiceprint/").toString();
        feedMicrophone();
        server.enqueue(new MockResponse().setBody("{\"header\":{\"code\":200},\"payload\":{\"voiceprintId\":\"vp-1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"header\":{\"code\":200},\"payload\":{\"users\":"
                + "[{\"voiceprintId\":\"vp-1\",\"nickName\":\"dad\"}]}}"));
        server.enqueue(new MockResponse().setBody("{\"header\":{\"code\":200},\"payload\":{\"faildVoiceprintIdList\":[]}}"));
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        com.obbetia.ai.ourex.voiceprint.VoiceprintUser dad = new com.obbetia.ai.ourex.voiceprint.VoiceprintUser();
        dad.setNickName("dad");

        ourex.voiceprintRegister(dad, null, answer(results));
        assertEquals("recording", results.poll(5, TimeUnit.SECONDS));
        assertEquals("recorded", results.poll(10, TimeUnit.SECONDS));
        Object registered = results.poll(10, TimeUnit.SECONDS);
        assertEquals("vp-1", ((com.obbetia.ai.ourex.voiceprint.VoiceprintUser) registered).getVoiceprintId());
        RecordedRequest register = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/voiceprint/register", register.getPath());
        String upload = register.getBody().readString(java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(upload.contains("\"nickName\":\"dad\""));
        // about three seconds of the microphone's samples
        assertTrue(upload.contains(new String(new byte[32000], java.nio.charset.StandardCharsets.ISO_8859_1).replace('\0', '\1')));

        ourex.getVoiceprintList(answer(results));
        Object list = results.poll(10, TimeUnit.SECONDS);
        assertEquals("dad", ((java.util.List<com.obbetia.ai.ourex.voiceprint.VoiceprintUser>) list).get(0).getNickName());
        assertEquals("/voiceprint/list", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        ourex.deleteVoiceprint(java.util.Collections.singletonList("vp-1"), answer(results));
        assertEquals(java.util.Collections.emptyList(), results.poll(10, TimeUnit.SECONDS));
        RecordedRequest delete = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(new JSONObject().put("voiceprintIdList", new org.json.JSONArray().put("vp-1")).toString(),
                new JSONObject(delete.getBody().readUtf8()).getJSONObject("payload").toString());
    }
}
