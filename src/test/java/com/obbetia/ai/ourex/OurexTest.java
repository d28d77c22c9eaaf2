/*
 * Builds the Ourex engine through Ourex.withSolution on a Solution whose recognizer, TTS, settings
 * and voiceprint parts are java.lang.reflect.Proxy fakes, plus one hand-written neuron and one
 * trigger. Every fake call is appended to calls as text. The listeners the engine hands to the
 * fakes are kept in fields, so tests can call back into the engine as the recognizer, TTS, neuron
 * or trigger would. Directives the engine dispatches go to handled through the handler set in
 * setUp, or to a namespace-specific handler a test sets. Dispatch may happen off the test thread,
 * so tests wait through BlockingQueue.poll or awaitCall, each limited to 5 s; tearDown destroys
 * the engine after each test.
 */
package com.obbetia.ai.ourex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obbetia.ai.ourex.asr.IRecognitionListener;
import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.mir.MIRController;
import com.obbetia.ai.ourex.nlu.EventResponse;
import com.obbetia.ai.ourex.nlu.Results;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.settings.ISettings;
import com.obbetia.ai.ourex.trigger.ITrigger;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;
import com.obbetia.ai.ourex.tts.ITextToSpeech;
import com.obbetia.ai.ourex.tts.UtteranceProgressListener;
import com.obbetia.ai.ourex.voiceprint.IVoiceprintApi;
import com.obbetia.ai.ourex.voiceprint.VoiceprintUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The engine's public API as VoiceService calls it, over a test Solution of fakes that record
 * their calls (the program's solution, solution/tenos, runs in TenosJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OurexTest {
    /**
     * Written from whatever thread calls a fake; awaitCall scans it without removing entries, so
     * an entry can be found any number of times.
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> handled = new LinkedBlockingQueue<>();
    /**
     * Collects what the engine passes to the solution's callback; the first entry is expected to
     * be the MIRController.
     */
    private final List<Object> injected = Collections.synchronizedList(new ArrayList<>());
    private IRecognitionListener recognizerListener;
    private UtteranceProgressListener ttsListener;
    private SpeechBrain.INeuronEmitReceiver emitReceiver;
    private ITriggerListener triggerListener;
    private Solution solution;
    private Ourex ourex;

    /** A fake of an interface: each call is recorded as "name arg0 arg1 ..." and answered by answer. */
    private <T> T fake(Class<T> type, Answer answer) {
        // Each call is recorded before answer runs, so a call such as speak is in calls even when
        // its answer calls back into the engine.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            Object[] a = args == null ? new Object[0] : args;
            StringBuilder call = new StringBuilder(m.getName());
            // Arguments are formatted with toString and joined by spaces, so
            // handSettingsChanged("setLoginId", "user-7") is recorded as "handSettingsChanged
            // setLoginId user-7".
            for (Object arg : a) call.append(' ').append(arg);
            calls.add(call.toString());
            Object result = answer.answer(m.getName(), a);
            // A proxy handler that returns null for a primitive return type makes the proxy throw
            // a NullPointerException, so null answers become 0 for int methods and false for
            // boolean ones.
            if (result == null && m.getReturnType() == int.class) return 0;
            if (result == null && m.getReturnType() == boolean.class) return false;
            return result;
        }));
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    /**
     * The neuron records each speech it is given and claims it. For a reported event, it queues
     * one Speaker.SetVolume directive with no dialog id in the response and reports success with
     * "ok". It keeps the emit receiver so emit() can push directives into the engine.
     */
    private final SpeechBrain.INeuron neuron = new SpeechBrain.INeuron() {
        @Override
        public SpeechBrain.NeuronInfo info() {
            return new SpeechBrain.NeuronInfo("test", "neuron", 1);
        }

        @Override
        public boolean onProcess(String speech, Object context, Results results) {
            calls.add("process " + speech);
            return true;
        }

        @Override
        public boolean onReportEvent(Event event, ISendEventListener listener, EventResponse response) {
            calls.add("event " + event.getName());
            response.getDirectiveQueue().add(directive("Speaker", "SetVolume", null));
            listener.onSucceed("ok");
            return true;
        }

        @Override
        public void setEmitReceiver(SpeechBrain.INeuronEmitReceiver receiver) {
            emitReceiver = receiver;
        }
    };

    private final ITrigger trigger = new ITrigger() {
        public boolean isEnable() { return true; }
        public void setEnable(boolean enable) { }
        // Keeps the listener the engine registers, so a test can fire a trigger event into the
        // engine directly.
        public void setTriggerListener(ITriggerListener listener) { triggerListener = listener; }
        public void onStart() { calls.add("trigger started"); }
        public void onPause() { }
        public void onResume() { }
        public void onStop() { calls.add("trigger stopped"); }
        public TriggerInfo getInfo() { return new TriggerInfo("CLICK_TRIGGER", "ClickTrigger", "test"); }
    };

    @Before
    public void setUp() {
        Solution.SolutionInfo info = new Solution.SolutionInfo();
        info.setName("TenOS");
        info.setVersion("1.0.0");
        solution = new Solution(info);
        solution.setSpeechRecognizer(fake(ISpeechRecognizer.class, (m, a) -> {
            // Captures the listener the engine gives the recognizer; tests use it to report
            // readiness, the end of speech, errors and results.
            if (m.equals("setRecognitionListener")) recognizerListener = (IRecognitionListener) a[0];
            return null;
        }));
        solution.setTextToSpeech(fake(ITextToSpeech.class, (m, a) -> {
            if (m.equals("setOnUtteranceProgressListener")) ttsListener = (UtteranceProgressListener) a[0];
            if (m.equals("speak")) {
                // The fourth argument of speak is the utterance id. Start and done are fired at
                // once, on the caller's thread, so this needs the progress listener to have been
                // set before any speak call.
                ttsListener.onStart((String) a[3]);
                ttsListener.onDone((String) a[3]);
            }
            // isSpeaking always answers true, and every other method of the TTS fake answers null.
            return m.equals("isSpeaking") ? true : null;
        }));
        // Answers "female" when the first argument is "getTtsSpeaker" and null otherwise; it reads
        // a[0], so it needs every settings call to have at least one argument.
        solution.setSettings(fake(ISettings.class, (m, a) -> "getTtsSpeaker".equals(a[0]) ? "female" : null));
        solution.setVoiceprintApi(fake(IVoiceprintApi.class, (m, a) -> {
            ((IVoiceprintApi.ICallback) a[a.length - 1]).onResult(new VoiceprintUser("vp-1"));
            return null;
        }));
        solution.setOurexCallback(injected::add);
        solution.setMIRResponse((type, directives) -> { });
        solution.setTriggers(Collections.singletonList(trigger));
        solution.setNeurons(Collections.singletonList(neuron));

        // The fakes and the neuron must be set on the solution before this call, since the engine
        // is built around them here.
        ourex = Ourex.withSolution(solution);
        // A handler with no namespace receives every dispatched directive that no
        // namespace-specific handler takes, as "Namespace.Name".
        ourex.setDirectiveHandler(d -> handled.add(d.getNamespace() + "." + d.getName()));
    }

    @After
    public void tearDown() {
        ourex.destroy();
    }

    private static Directive directive(String namespace, String name, String dialogRequestId) {
        // With a dialogRequestId, the directive gets a DialogRequestIdHeader and so belongs to
        // that dialog; without one, it gets a plain Header.
        Header header = dialogRequestId == null ? new Header(namespace, name)
                : new DialogRequestIdHeader(namespace, name, dialogRequestId);
        return new Directive(header, new Payload(), null);
    }

    private void emit(Directive... directives) {
        // The directives are queued in the order given and handed to the engine as if the neuron
        // had emitted them.
        Queue<Directive> queue = new LinkedBlockingDeque<>(Arrays.asList(directives));
        emitReceiver.onEmitReceive(neuron.info(), queue);
    }

    @Test
    public void withSolutionBuildsTheEngineAroundTheSolution() {
        // A second call with the same solution returns the engine already built rather than a new
        // one.
        assertSame(ourex, Ourex.withSolution(solution));
        assertTrue(calls.contains("trigger started"));
        // The recorded call contains the listener's toString, so this confirms that the engine
        // handed the captured listener to the recognizer.
        assertTrue(calls.contains("setRecognitionListener " + recognizerListener));
        assertTrue(injected.get(0) instanceof MIRController);
    }

    @Test
    public void dependentDirectivesWaitWhileTheUserSpeaksAndKeepTheirOrder() throws Exception {
        List<String> speaker = Collections.synchronizedList(new ArrayList<>());
        ourex.setDirectiveHandler(d -> speaker.add(d.getName()), "Speaker");
        // A freshly created id; directives that carry it belong to the current dialog.
        String dialog = DialogRequestIdAuthority.getInstance().createNewDialogRequestId();

        // Readiness for speech marks the user as speaking, from which point this dialog's
        // dependent directives are held back.
        recognizerListener.onReadyForSpeech(new HashMap<>());
        emit(directive("Speaker", "SetVolume", dialog), directive("Speaker", "SetMute", dialog),
                directive("System", "Ping", null), directive("TemplateRuntime", "RenderCard", dialog));

        // no dialogRequestId: the independent queue; TemplateRuntime of the current dialog: no queue
        assertEquals(new HashSet<>(Arrays.asList("System.Ping", "TemplateRuntime.RenderCard")),
                new HashSet<>(Arrays.asList(handled.poll(5, TimeUnit.SECONDS), handled.poll(5, TimeUnit.SECONDS))));
        // The Speaker directives of the current dialog have not been handled yet, so the Speaker
        // handler has seen nothing.
        assertTrue(speaker.isEmpty());

        // The end of speech releases the held directives; the loop waits up to 5 s for both, and
        // the assertion then checks that they kept the order in which they were emitted.
        recognizerListener.onEndOfSpeech();
        long end = System.currentTimeMillis() + 5000;
        while (speaker.size() < 2 && System.currentTimeMillis() < end) Thread.sleep(10);
        assertEquals(Arrays.asList("SetVolume", "SetMute"), speaker);
    }

    @Test
    public void aRecognitionErrorReleasesTheDependentDirectives() throws Exception {
        String dialog = DialogRequestIdAuthority.getInstance().createNewDialogRequestId();

        recognizerListener.onReadyForSpeech(new HashMap<>());
        emit(directive("Speaker", "SetVolume", dialog));
        // no speech: the recognizer reports an error and no end of speech
        recognizerListener.onError(7);

        // With no Speaker handler set in this test, the released directive reaches the catch-all
        // handler from setUp.
        assertEquals("Speaker.SetVolume", handled.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void listeningGoesToTheRecognizerAndResultsComeBack() throws Exception {
        List<Map<String, Object>> results = new ArrayList<>();
        ourex.setRecognitionListener(fake(IRecognitionListener.class, (m, a) -> {
            if (m.equals("onResults")) results.add((Map<String, Object>) a[0]);
            return null;
        }));
        Map<String, Object> options = new HashMap<>();
        // The options map is passed to the recognizer as it stands, which the recorded
        // "startListening" call confirms.
        options.put("type", "KEY_EVENT_TRIGGER");

        ourex.startListening(options);
        assertTrue(ourex.isListening());
        Map<String, Object> result = new HashMap<>();
        result.put("results_recognition", Collections.singletonList("打开电视"));
        // Results are fed in as the recognizer would report them. The engine must pass the map
        // unchanged to the listener set above and hand the first recognized text to the neuron.
        recognizerListener.onResults(result);
        ourex.stopListening();
        ourex.cancelRecognition();

        assertFalse(ourex.isListening());
        assertEquals(Collections.singletonList(result), results);
        // Processing may run on another thread, so the test waits for the neuron's "process"
        // record instead of checking calls directly.
        assertEquals("process 打开电视", awaitCall("process"));
        assertTrue(calls.contains("startListening " + options));
        assertTrue(calls.contains("stopListening"));
        assertTrue(calls.contains("cancel"));
    }

    @Test
    public void speakingGoesToTheTtsWithProgressCallbacks() {
        List<String> progress = new ArrayList<>();
        ourex.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            public void onStart(String id) { progress.add("start " + id); }
            public void onDone(String id) { progress.add("done " + id); }
        });

        // The arguments are the text, the queue mode, null params and the utterance id u1; the
        // fake fires start and done while speak runs, so progress is already filled here.
        ourex.speak("你好", ITextToSpeech.QUEUE_FLUSH, null, "u1");
        // This holds because the TTS fake answers true to isSpeaking, not because speech is still
        // going on.
        assertTrue(ourex.isSpeaking());
        ourex.stopSpeaking();

        assertEquals(Arrays.asList("start u1", "done u1"), progress);
        assertTrue(calls.contains("speak 你好 " + ITextToSpeech.QUEUE_FLUSH + " null u1"));
        assertTrue(calls.contains("stop"));
    }

    @Test
    public void eventsReachTheSolutionAndTheirDirectivesTheHandler() throws Exception {
        List<String> answers = new ArrayList<>();
        // The engine passes the event to the neuron, which queues Speaker.SetVolume and answers
        // "ok"; the directive then reaches the catch-all handler.
        ourex.sendEvent(new Event(new Header("System", "SynchronizeState"), new Payload(), null), new ISendEventListener() {
            public void onSucceed(String response) { answers.add(response); }
            public void onFailed(String error, int code, String msg) { answers.add(error); }
        });

        assertEquals("Speaker.SetVolume", handled.poll(5, TimeUnit.SECONDS));
        assertEquals("event SynchronizeState", awaitCall("event"));
        assertEquals(Collections.singletonList("ok"), answers);
    }

    @Test
    public void settingsReachTheSolution() {
        // The engine returns whatever the settings fake answers, here "female" for the
        // getTtsSpeaker key.
        assertEquals("female", ourex.handSettingsChanged("getTtsSpeaker", null));
        ourex.handSettingsChanged("setLoginId", "user-7");
        assertTrue(calls.contains("handSettingsChanged setLoginId user-7"));
    }

    @Test
    public void voiceprintCallsReachTheSolutionWithTheirCallbacks() {
        List<Object> results = new ArrayList<>();
        IVoiceprintApi.ICallback callback = new IVoiceprintApi.SimpleCallback() {
            public void onError(int code, String message) { results.add(code); }
            public void onResult(Object data) { results.add(((VoiceprintUser) data).getVoiceprintId()); }
        };
        VoiceprintUser user = new VoiceprintUser();
        user.setNickName("小明");

        // Each call is answered by the voiceprint fake with user vp-1, so the callback records
        // vp-1 twice.
        ourex.voiceprintRegister(user, new HashMap<>(), callback);
        ourex.deleteVoiceprint(Collections.singletonList("vp-1"), callback);

        assertEquals(Arrays.asList("vp-1", "vp-1"), results);
        // The expected records rely on the toString of the user, the empty map and the callback
        // being the same objects the engine passed on.
        assertTrue(calls.contains("register " + user + " {} " + callback));
        assertTrue(calls.contains("delete [vp-1] " + callback));
    }

    @Test
    public void aTriggerReachesTheRegisteredListener() {
        List<TriggerEvent> events = new ArrayList<>();
        ourex.setTriggerListener((info, event) -> events.add(event));
        TriggerEvent event = new TriggerEvent(trigger.getInfo(), 42L);

        // The test calls the listener the engine registered with the trigger, as a real trigger
        // would when it fires.
        triggerListener.onTrigger(trigger.getInfo(), event);

        assertEquals(Collections.singletonList(event), events);
    }

    @Test
    public void anEventResponseIsEmittedToItsHandler() throws Exception {
        BlockingQueue<Directive> responses = new LinkedBlockingQueue<>();
        // Directives in the EventResponse namespace go to this handler instead of the catch-all
        // one.
        ourex.setDirectiveHandler(responses::add, "EventResponse");
        com.obbetia.ai.ourex.nlu.message.MessageIdHeader answered =
                new com.obbetia.ai.ourex.nlu.message.MessageIdHeader("SystemControl", "TurnOn");
        answered.setMessageId("m-7");

        // The response must carry the answered header's namespace, name and message id, plus the
        // success flag and detail given here, as the final assertion checks field by field.
        com.obbetia.ai.ourex.common.utils.EventResponseUtils.emitDirective(ourex, answered, false, "no signal");

        Directive response = responses.poll(5, TimeUnit.SECONDS);
        assertEquals("EventResponseDirective", response.getName());
        com.obbetia.ai.ourex.nlu.message.request.eventresponse.EventResponsePayload payload =
                (com.obbetia.ai.ourex.nlu.message.request.eventresponse.EventResponsePayload) response.getPayload();
        assertEquals("SystemControl TurnOn m-7 false no signal", payload.getNamespace() + " " + payload.getName()
                + " " + payload.getMessageId() + " " + payload.isSucceed() + " " + payload.getDetail());
    }

    /**
     * Scans calls every 10 ms for the first entry that starts with the prefix and returns it, or
     * null after 5 s. Matching is by prefix only, so "event" would also match any other record
     * that begins with those letters.
     */
    private String awaitCall(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (String call : calls) if (call.startsWith(prefix)) return call;
            Thread.sleep(10);
        }
        return null;
    }
}
