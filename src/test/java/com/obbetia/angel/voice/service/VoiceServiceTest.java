/*
 * Drives VoiceService's start and its client paths under Robolectric against one MockWebServer
 * that stands in for every host: the host map, the NLP URL and the voiceprint URL all point at it.
 * Its dispatcher answers /voiceprint/ paths with one stored user and /v1/nlp through cloud, which
 * returns a multipart reply. Every other path gets "{}". Each test builds VoiceServiceRig, then
 * sends broadcasts, directives, bound-client calls or reports, and waits for the effect while
 * running the main looper. tearDown restores the static URLs, the agreement flag and the host map,
 * and drops singletons so later tests start afresh.
 */
package com.obbetia.angel.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.HandlerThread;
import android.os.Process;

import com.elraro.de.api.DEChannelSession;
import com.elraro.de.api.DEDefine;
import com.elraro.de.api.SkyDEApi;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.angel.voice.api.AIMsg;
import com.obbetia.angel.voice.api.VoiceCallback;
import com.obbetia.angel.voice.api.VoicePrintCallback;
import com.obbetia.angel.voice.api.VoicePrintManager;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.view.MessageCardView;
import com.obbetia.angel.voice.view.SkyTextCardView;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.ourex.lame.Lame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.json.JSONObject;

/** The program's start: VoiceApplication, then VoiceService with its overlay, clients and reports. */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {
    /**
     * Used both in the Content-Type header of each reply and as the delimiter between its parts,
     * so the two must match.
     */
    private static final String BOUNDARY = "voice-boundary";
    private MockWebServer server;
    /**
     * These initializers run before setUp overwrites the HttpConfig statics, so they hold the
     * values tearDown puts back.
     */
    private final String asrUrl = HttpConfig.ASR_WEBSOCKET_URL;
    private final String nlpUrl = HttpConfig.NLP_URL;
    private final String voiceprintUrl = HttpConfig.VOICEPRINT_URL;
    /** The events the voice cloud (its /v1/nlp) received. */
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        server = new MockWebServer();
        // Built with an empty map, it answers every path it gets with "{}".
        Dispatcher others = VoiceServiceRig.answers(new HashMap<>());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Any path under /voiceprint/ gets code 200 and a single user vp-1 named "dad";
                // the voice print check expects exactly "[dad]".
                if (request.getPath().startsWith("/voiceprint/")) {
                    return new MockResponse().setBody("{\"header\":{\"code\":200},\"payload\":{\"users\":"
                            + "[{\"voiceprintId\":\"vp-1\",\"nickName\":\"dad\"}]}}");
                }
                // Dispatch runs on the server's threads, which is why events is a
                // CopyOnWriteArrayList.
                return "/v1/nlp".equals(request.getPath()) ? cloud(request) : others.dispatch(request);
            }
        });
        server.start();
        // the voice cloud too: VoiceService's NLP domain, and the engine's own URLs (used as they are when no
        // domain is set)
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"],\"member.selsarix.com\":[\""
                + server.url("/") + "\"]}");
        // Points the engine's own static NLP and voiceprint URLs at the mock server; the websocket
        // URL is changed only inside one test.
        HttpConfig.NLP_URL = server.url("/v1/nlp").toString();
        HttpConfig.VOICEPRINT_URL = server.url("/voiceprint/").toString();
        // Clears processes killed by earlier tests, so the licence test's first check that nothing
        // was killed is not affected by them.
        ShadowProcess.clearKilledProcesses();
        // the TV grants the app's (normal) network permissions at install; the engine checks them before a request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** The voice cloud: a text query (Recognize) is answered with a text card, any other event (TTS) with speech. */
    private MockResponse cloud(RecordedRequest request) {
        try {
            // Each request's event is recorded before answering, and its dialogRequestId is copied
            // into the reply so the engine can pair the answer with its request.
            JSONObject event = new JSONObject(request.getBody().readUtf8()).getJSONObject("event");
            events.add(event);
            String dialog = event.getJSONObject("header").optString("dialogRequestId");
            Buffer body = new Buffer();
            // Recognize gets a ScreenCard.TextCard directive. Any other event gets a
            // SpeechSynthesizer.Speak directive whose url "cid:tts-1" names the binary part that
            // follows, whose Content-ID is tts-1 and which carries the MP3.
            if ("Recognize".equals(event.getJSONObject("header").optString("name"))) {
                body.writeUtf8(part("{\"directive\":{\"header\":{\"namespace\":\"ScreenCard\",\"name\":\"TextCard\","
                        + "\"dialogRequestId\":\"" + dialog + "\",\"messageId\":\"m1\"},\"payload\":{\"content\":\"sunny\"}}}"));
            } else {
                body.writeUtf8(part("{\"directive\":{\"header\":{\"namespace\":\"SpeechSynthesizer\",\"name\":\"Speak\","
                        + "\"dialogRequestId\":\"" + dialog + "\",\"messageId\":\"m2\"},\"payload\":{\"url\":\"cid:tts-1\",\"format\":\"AUDIO_MPEG\"}}}"));
                body.writeUtf8("--" + BOUNDARY + "\r\nContent-Type: application/octet-stream\r\nContent-ID: tts-1\r\n\r\n")
                        .write(toneMp3()).writeUtf8("\r\n");
            }
            // The closing delimiter, the boundary with a trailing "--", ends the multipart body.
            body.writeUtf8("--" + BOUNDARY + "--\r\n");
            return new MockResponse().setHeader("Content-Type", "multipart/related; boundary=" + BOUNDARY).setBody(body);
        } catch (Exception e) {
            // A body that is not JSON or has no event object gets a 500 instead of a reply.
            return new MockResponse().setResponseCode(500);
        }
    }

    private static String part(String json) {
        // A multipart part: delimiter line, its header, a blank line, then the JSON and CRLF.
        return "--" + BOUNDARY + "\r\nContent-Type: application/json\r\n\r\n" + json + "\r\n";
    }

    /** A fifth of a second of a 440 Hz tone, 16 kHz mono, as MP3. */
    private static byte[] toneMp3() {
        // 1600 samples at 16 kHz last a tenth of a second; the loop below encodes them twice, 3200
        // samples in all, which gives the fifth of a second.
        short[] tone = new short[1600];
        // Sample i is 8000·sin(2π·440·i/16000); for example, i = 0 gives 0 and i = 9 gives about
        // 7877, within the 16-bit range.
        for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        // The same array is passed as both the left and the right input, matching the one-channel
        // setup here.
        Lame.initializeEncoder(16000, 1);
        byte[] buf = new byte[8192];
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        for (int i = 0; i < 2; i++) {
            // encode returns how many bytes it wrote into buf, and only that many are copied out,
            // so buf can be reused on each pass.
            mp3.write(buf, 0, Lame.encode(tone, tone, tone.length, buf, buf.length));
        }
        // The flush writes the frames still buffered in the encoder; without it the tail of the
        // tone would be lost.
        mp3.write(buf, 0, Lame.flushEncoder(buf, buf.length));
        Lame.closeEncoder();
        return mp3.toByteArray();
    }

    /** Waits (up to 30 s, running the main looper) until the condition holds. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 s of wall time; each pass runs the main looper, checks the condition
        // and sleeps 50 ms, returning false once time runs out.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** A bound client's callbacks, one line each. */
    private static VoiceCallback recorder(List<String> calls) {
        // Each callback adds one line in a fixed form, such as "directive ScreenCard.TextCard" or
        // "tts done u1", which the tests search for; onRmsChanged and onHandleDirective add
        // nothing.
        return new VoiceCallback() {
            public void onResult(String result) { calls.add("result " + result); }
            public void onPartialResults(String result) { calls.add("partial " + result); }
            public void onFinalReconnition(String result) { calls.add("final " + result); }
            public void onVoiceCanceled(String result) { calls.add("canceled"); }
            public void onBeginningOfSpeech() { calls.add("begin"); }
            public void onEndOfSpeech() { calls.add("end"); }
            public void onError(int error) { calls.add("error " + error); }
            public void onRmsChanged(float rmsdB) { }
            public void onHandleDirective(String data) { }
            public void onDirective(Directive data) { calls.add("directive " + data.getNamespace() + "." + data.getName()); }
            public void onTtsStart(String data) { calls.add("tts start " + data); }
            public void onTtsDone(String data) { calls.add("tts done " + data); }
            public void onTrigger(String wakeupPhrase, String preContent) { calls.add("trigger"); }
        };
    }

    @After
    public void tearDown() throws Exception {
        // reportsWaitForTheAgreement sets the flag to false, so it is set back for later tests.
        ChangeUrlIntercept.isSet = true;
        SkySpUtils.setHostsMap("");
        server.shutdown();
        VoiceServiceRig.forgetSingletons();
        // Puts back the statics that setUp and boundClientCallsReachTheEngineAndCallBack
        // overwrite.
        HttpConfig.ASR_WEBSOCKET_URL = asrUrl;
        HttpConfig.NLP_URL = nlpUrl;
        HttpConfig.VOICEPRINT_URL = voiceprintUrl;
    }

    @Test
    public void startBindsTheOverlayAndAnnouncesItself() {
        VoiceServiceRig rig = new VoiceServiceRig();
        assertTrue(rig.app instanceof VoiceApplication);
        assertEquals(rig.app, VoiceApplication.getAppContext());
        // mUiBound is true only once the bind to VoiceUiService, answered by the rig, has
        // connected.
        assertTrue((Boolean) ReflectionHelpers.getField(rig.voice, "mUiBound"));

        HandlerThread pipe = ReflectionHelpers.getField(rig.voice, "mVoicePipeThread");
        // Runs the tasks on mVoicePipeThread's looper that are due within five seconds; the
        // started broadcast is then looked for among all broadcasts sent.
        shadowOf(pipe.getLooper()).idleFor(Duration.ofSeconds(5));
        boolean announced = false;
        for (Intent intent : shadowOf(rig.app).getBroadcastIntents()) {
            // |= keeps the flag true once any broadcast has the started action.
            announced |= VoiceServiceManager.VOICE_SERVICE_STARTED.equals(intent.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void reportsWaitForTheAgreement() throws Exception {
        // With the flag false, the report must not reach the server.
        ChangeUrlIntercept.isSet = false;
        VoiceDataReport.postVoiceInfo(VoiceApplication.getAppContext(), 7, "nj_voice_error_event");
        ShadowLooper.idleMainLooper();
        // (requests left from other tests' services may still come in; this report must not)
        for (RecordedRequest r = server.takeRequest(2, TimeUnit.SECONDS); r != null; r = server.takeRequest(2, TimeUnit.SECONDS)) {
            assertFalse(r.getBody().readUtf8().contains("nj_voice_error_event"));
        }

        ChangeUrlIntercept.isSet = true;
        VoiceDataReport.postVoiceInfo(VoiceApplication.getAppContext(), 7, "nj_voice_error_event");
        // request skips other paths, such as reports from earlier services, waiting up to 10 s for
        // each request.
        RecordedRequest report = VoiceServiceRig.request(server, "/xiaowei/statistics/dataLog");
        assertNotNull(report);
        assertTrue(report.getBody().readUtf8().contains("nj_voice_error_event"));
    }

    @Test
    public void boundClientReachesTheService() {
        VoiceServiceRig rig = new VoiceServiceRig();
        VoiceServiceManager client = new VoiceServiceManager(rig.app);
        client.bind();
        ShadowLooper.idleMainLooper();
        assertTrue(client.isConnected());
        // The pipeline answers "24" for ("test", "3"), "1" for supportGptAiManager after
        // updateAiManagerGptState(1), and "default" for a name it does not know.
        assertEquals("24", client.pipeLine("test", "3"));
        client.updateAiManagerState("half");
        client.updateAiManagerGptState(1);
        assertEquals("1", client.pipeLine("supportGptAiManager", ""));
        assertEquals("default", client.pipeLine("noSuchMethod", ""));
        client.unbind();
    }

    @Test
    public void testBroadcastPostsAMessageToTheMessageCenter() {
        VoiceServiceRig rig = new VoiceServiceRig();
        // The loop below keeps the last message-center intent, whose data must open the diagnose
        // activity.
        rig.app.sendBroadcast(new Intent("com.obbetia.angel.voice.test").putExtra("content", "1"));
        ShadowLooper.idleMainLooper();
        VoiceAIMsgData sent = null;
        for (Intent intent : shadowOf(rig.app).getBroadcastIntents()) {
            if (AIMsg.MSG_CENTER_ACTION.equals(intent.getAction())) {
                sent = (VoiceAIMsgData) intent.getSerializableExtra("aimsgdata");
            }
        }
        assertNotNull(sent);
        assertTrue(sent.getDoAction().contains("DiagnoseActivity"));
        // delivered to the overlay's message card
        assertTrue(rig.shownCard() instanceof MessageCardView);
    }

    @Test
    public void textInputBroadcastAsksTheCloudAndShowsItsAnswer() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        rig.app.sendBroadcast(new Intent("com.obbetia.angel.voice.textinput").putExtra("input", "weather today"));
        // The query goes to the cloud as Recognize, whose TextCard answer must become the shown
        // card.
        assertTrue(await(() -> rig.shownCard() instanceof SkyTextCardView));
        assertTrue(events.toString().contains("weather today"));
    }

    @Test
    public void textInputBroadcastOfAnotherAppIsNotAsked() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(rig.app.getPackageManager()).installPackage(other);

        // Sent from another package's context; the loop waits up to 100 × 50 ms = 5 s for any
        // event, then checks that this query produced none and no text card.
        rig.app.createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent("com.obbetia.angel.voice.textinput").putExtra("input", "weather today"));
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(events.toString().contains("weather today"));
        assertFalse(rig.shownCard() instanceof SkyTextCardView);
    }

    @Test
    public void boundClientCallsReachTheEngineAndCallBack() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        VoiceServiceManager client = new VoiceServiceManager(rig.app);
        List<String> calls = new CopyOnWriteArrayList<>();
        // The callback is set before bind, so it is in place when calls start coming back.
        client.setVoiceCallback(recorder(calls));
        client.bind();
        ShadowLooper.idleMainLooper();

        // a text query goes to the cloud, whose answer comes back as a directive
        client.sendVirtualCmd("weather today", rig.app.getPackageName());
        assertTrue(calls.toString(), await(() -> calls.contains("directive ScreenCard.TextCard")));

        // speech synthesized by the cloud and played
        client.startTts("hello", "u1");
        // Speech goes out as a non-Recognize event, so the cloud answers with Speak and the MP3;
        // start must come before done.
        assertTrue(calls.toString(), await(() -> calls.contains("tts done u1")));
        assertTrue(calls.indexOf("tts start u1") < calls.indexOf("tts done u1"));

        // listening (the recognizer's socket at a closed local port)
        HttpConfig.ASR_WEBSOCKET_URL = "ws://127.0.0.1:9/asr?";
        client.startListening();
        assertTrue(calls.toString(), await(() -> calls.contains("begin")));
        client.stopListening();
        assertTrue(calls.toString(), await(() -> calls.contains("end")));

        // the control interface: the app on top that registered its token controls the voice
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.tv", "com.example.tv.Player");
        shadowOf(rig.app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        assertFalse(client.inCommonControled());
        // The token is "package/activity" of the top task; control holds only while this token is
        // registered and its app is on top.
        client.registControlInterface("com.example.tv/com.example.tv.Player");
        assertTrue(client.inCommonControled());
        client.unRegistControlInterface("com.example.tv/com.example.tv.Player");
        assertFalse(client.inCommonControled());
        client.unbind();

        // the voice print client: the list the server keeps
        List<Object> prints = new CopyOnWriteArrayList<>();
        // The voice print client binds on its own; getVoiceprintList goes to the /voiceprint/
        // path, and an error is recorded too, so the wait ends and the assertion shows it.
        VoicePrintManager voicePrints = new VoicePrintManager(rig.app);
        voicePrints.setVoicePrintCallback(new VoicePrintCallback() {
            public void onRecordingStart() { }
            public void onRecordingEnd() { }
            public void onGetList(List<VoicePrintUser> list) { prints.add(list.get(0).getNickName()); }
            public void onRegisterResult(VoicePrintUser user) { }
            public void onAppendResult(VoicePrintUser user) { }
            public void onUpdateResult(VoicePrintUser user) { }
            public void onDeletResult(List<String> idList) { }
            public void onNameChecked(boolean exist) { }
            public void onError(int errorID, String error) { prints.add("error " + errorID); }
        });
        voicePrints.bind();
        ShadowLooper.idleMainLooper();
        voicePrints.getVoiceprintList();
        assertTrue(await(() -> !prints.isEmpty()));
        assertEquals("[dad]", prints.toString());
        voicePrints.unbind();
    }

    @Test
    public void licenceFailureEndsTheProcess() {
        VoiceServiceRig rig = new VoiceServiceRig();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        rig.app.sendBroadcast(new Intent("com.elraro.movieplatform.system.license.auth.fail"));
        ShadowLooper.idleMainLooper();
        // The licence failure broadcast must end the app's own process, as ShadowProcess records
        // it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void openChatgptDirectiveOpensTheAiManagersChat() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        PackageInfo aiManager = new PackageInfo();
        aiManager.packageName = "com.selsarix.aimanager";
        aiManager.versionCode = 200042312;
        // An installed AI manager with this versionCode lets the directive open its chat; the
        // empty loop drains started activities, so the next one is the directive's.
        shadowOf(rig.app.getPackageManager()).installPackage(aiManager);
        while (shadowOf(rig.app).getNextStartedActivity() != null) {
        }

        // resourcePackage is a JSON string escaped inside the payload; once parsed, the extra must
        // be {"skill":"gpt"}.
        rig.directive("CustomBotControl", "OpenChatgpt", "{\"resourcePackage\":\"{\\\"skill\\\":\\\"gpt\\\"}\"}");
        Intent chat = shadowOf(rig.app).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals("selsarix.intent.action.AI_MANAGER_GPT", chat.getAction());
        assertEquals("com.selsarix.aimanager", chat.getPackage());
        assertEquals("{\"skill\":\"gpt\"}", chat.getStringExtra("resourcePackage"));
    }

    @Test
    public void deChannelMessageFromThePhoneIsSpoken() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        // Drains services started so far, so the next one is the one the DE message causes.
        while (shadowOf(rig.app).getNextStartedService() != null) {
        }
        // the DE service hands the phone's message to the listener VoiceService registered
        JSONObject voice = new JSONObject().put("action", "startMobileTts").put("content", "dinner is ready");
        // Three nested levels: the voice JSON is the lan content, and the lan JSON is the
        // session's param, each stored as a string.
        JSONObject lan = new JSONObject().put("type", "voice_msg_whole").put("content", voice.toString());
        DEChannelSession session = new DEChannelSession(DEChannelSession.jsonParamFromString(
                new JSONObject().put("cmd", "voice").put("param", lan.toString()).toString()));
        // Delivers the session bytes to the URI of VoiceService with the write-by-DE-channel
        // command, as the DE service would.
        SkyApplication.execCommand(null, SkyDEApi.getTargetUri("elraro://" + rig.app.getPackageName() + "/"
                + VoiceService.class.getName(), DEDefine.CmdEnum.CMD_WRITE_BY_DECHANNEL.toString()), session.toByte());

        Intent start = shadowOf(rig.app).getNextStartedService();
        assertNotNull(start);
        assertEquals(rig.app.getPackageManager().resolveService(start, 0).serviceInfo.name, VoiceService.class.getName());
        // Robolectric does not deliver the start to a running service, so onStartCommand is called
        // directly with startId 2.
        rig.voice.onStartCommand(start, 0, 2); // as Android delivers it to the running service
        // The phone's text must reach the cloud as an event, which is how the engine asks for it
        // to be spoken.
        assertTrue(events.toString(), await(() -> events.toString().contains("dinner is ready")));
    }
}
