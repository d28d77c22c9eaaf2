/*
 * Wires one Solution's components together. It wraps the solution's triggers, recognizer,
 * text-to-speech, settings, callback and MIR response in proxies, and registers the solution's
 * neurons with a SpeechBrain. Recognized text goes from the recognizer through the inner
 * RecognitionListener to the brain. Directives from the brain, from sendEvent or from neuron emits
 * all pass through enqueueDirective, which runs them at once on a thread pool or queues them on
 * one of two BlockableDirectiveThreads; dispatch then hands each one to a handler chosen by
 * namespace and name. The dependent queue is held while the user speaks, and instances are cached
 * per Solution until destroy removes them.
 */
package com.obbetia.ai.ourex;

import com.obbetia.ai.ourex.asr.IRecognitionListener;
import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.asr.SpeechRecognizerProxy;
import com.obbetia.ai.ourex.callback.IOurexCallback;
import com.obbetia.ai.ourex.callback.IOurexCallbackProxy;
import com.obbetia.ai.ourex.mir.IMIRResponse;
import com.obbetia.ai.ourex.mir.IMIRResponseProxy;
import com.obbetia.ai.ourex.mir.MIRController;
import com.obbetia.ai.ourex.nlu.EventResponse;
import com.obbetia.ai.ourex.nlu.Results;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.system.HandleDirectiveException;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.settings.ISettings;
import com.obbetia.ai.ourex.settings.SettingsProxy;
import com.obbetia.ai.ourex.trigger.ITrigger;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;
import com.obbetia.ai.ourex.trigger.TriggerProxy;
import com.obbetia.ai.ourex.tts.IMediaPlayerListener;
import com.obbetia.ai.ourex.tts.ITextToSpeech;
import com.obbetia.ai.ourex.tts.TextToSpeechProxy;
import com.obbetia.ai.ourex.tts.UtteranceProgressListener;
import com.obbetia.ai.ourex.tts.Voice;
import com.obbetia.ai.ourex.voiceprint.IVoiceprintApi;
import com.obbetia.ai.ourex.voiceprint.VoiceprintUser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * SDK 入口
 */
public class Ourex implements ITriggerListener, DirectiveDispatcher, SpeechBrain.INeuronEmitReceiver {
    /**
     * Sentinel keys that stand for "any namespace" and "any name" in a handler key: handlers
     * registered without a namespace or name are stored under them, and resolveDirectiveHandler
     * falls back to them.
     */
    private static final String NAMESPACE_GENERIC = "__NAMESPACE_GENERIC__";
    private static final String NAME_GENERIC = "__NAME_GENERIC__";
    /**
     * One instance per Solution, found through the Solution's equals and hashCode; withSolution
     * adds entries and drop removes them.
     */
    private static final Map<Solution, Ourex> SOLUTIONS = new HashMap<>();

    /**
     * Ourex 的工厂方法. 同一个 solution 返回同一个实例, 否则新创建一个.
     *
     * @param solution 指示 Ourex 内部如何协同工作
     * @return Ourex 实例
     */
    public static synchronized Ourex withSolution(Solution solution) {
        // The method is already static synchronized, and this block also locks the map itself, the
        // same lock drop takes when it removes an entry. The first call for a solution runs the
        // constructor, which starts both directive threads and the triggers.
        synchronized (SOLUTIONS) {
            if (!SOLUTIONS.containsKey(solution)) {
                SOLUTIONS.put(solution, new Ourex(solution));
            }

            return SOLUTIONS.get(solution);
        }
    }

    /**
     * Forwards only when a callback exists; resolveComponents uses this to hand the MIRController
     * to the callback proxy.
     */
    public void injectOurexCallback(Injection inject) {
        IOurexCallback ourexCallback = this.ourexCallback;
        if (ourexCallback != null) {
            ourexCallback.inject(inject);
        }
    }

    private IMIRResponse decorateMultiWakeupControllerResponse(IMIRResponse mIRResponse) {
        return mIRResponse;
    }

    /**
     * This hook and the next four return their argument unchanged; resolveComponents passes each
     * component through one before wrapping it in its proxy.
     */
    private ISettings decorateSettings(ISettings settings) {
        return settings;
    }

    private ISpeechRecognizer decorateSpeechRecognizer(ISpeechRecognizer speechRecognizer) {
        return speechRecognizer;
    }

    private ITextToSpeech decorateTextToSpeech(ITextToSpeech textToSpeech) {
        return textToSpeech;
    }

    private IOurexCallback decorateOurexCallback(IOurexCallback ourexCallback) {
        return ourexCallback;
    }

    private ITrigger decorateTrigger(ITrigger trigger) {
        return trigger;
    }

    /**
     * No-op listener that RecognitionListener.getOuter returns when no app listener is set, so
     * every callback can forward without a null check.
     */
    private IRecognitionListener fakeOuter = new IRecognitionListener() {
        @Override
        public void onReadyForSpeech(Map<String, Object> extras) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(int error) {

        }

        @Override
        public void onResults(Map<String, Object> results) {

        }

        @Override
        public void onPartialResults(Map<String, Object> partialResults) {

        }

        @Override
        public void onEvent(int eventType, Map<String, Object> params) {

        }
    };

    /**
     * Sits between the recognizer and the app's listener: it forwards callbacks outward, keeps the
     * listening and thinking flags, holds and releases the dependent directive thread around
     * speech, and sends final text to the brain.
     */
    private class RecognitionListener implements IRecognitionListener {
        IRecognitionListener outer;

        @Override
        public void onReadyForSpeech(Map<String, Object> extras) {
            // The outer listener hears about readiness before the dependent thread is held.
            getOuter().onReadyForSpeech(extras);

            // FOLLOWUP_TRIGGER 类型的监听不阻塞指令
            if (extras == null || !"FOLLOWUP_TRIGGER".equals((String) extras.get("LISTENING_TYPE"))) {
                // Holds the dependent queue while the user speaks. onEndOfSpeech, onError or event
                // type 1 releases it.
                dependentDirectiveThread.block();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            // Stays true until onEndOfSpeech, onError or onResults clears it.
            listening = true;
            getOuter().onBeginningOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            getOuter().onRmsChanged(rmsdB);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            getOuter().onBufferReceived(buffer);
        }

        @Override
        public void onEndOfSpeech() {
            listening = false;
            getOuter().onEndOfSpeech();
            // 语音结束以后解除对内容的阻塞
            dependentDirectiveThread.unblock();
        }

        @Override
        public void onError(int error) {
            // An error ends the session without onEndOfSpeech, so the hold taken in
            // onReadyForSpeech must also be released on this path.
            listening = false;
            thinkingVoice = false;
            getOuter().onError(error);
            dependentDirectiveThread.unblock();
        }

        @Override
        public void onResults(Map<String, Object> results) {
            listening = false;
            thinkingVoice = false;

            // Expects a non-empty list under "results_recognition"; only its first entry is used.
            @SuppressWarnings("unchecked") List<CharSequence> values = (List<CharSequence>) results.get("results_recognition");
            CharSequence text = values.get(0);

            //如果是空文本不上报
            if (!"".equals(text.toString())) {
                getOuter().onResults(results);
            }


            // Empty text was only kept from the outer listener; it still goes on to the brain. The
            // raw NLU object, when present, is the first entry of "results_origin_nlu", otherwise
            // null is passed.
            Object origin = null;
            if (results.containsKey("results_origin_nlu")) {
                @SuppressWarnings("unchecked")
                List<Object> nluList = (List<Object>) results.get("results_origin_nlu");
                origin = nluList.get(0);
            }

            // True while the brain works on the text; both handler callbacks clear it.
            thinkingSpeech = true;
            brain.process(text.toString(), origin, new SpeechBrain.ResultsHandler() {
                @Override
                public void onResult(SpeechBrain.INeuron neuron, Results results) {
                    thinkingSpeech = false;

                    // Suggested directives are enqueued in queue order, each routed by
                    // enqueueDirective.
                    for (Directive directive : results.getSuggested().getDirectiveQueue()) {
                        enqueueDirective(directive);
                    }
                }

                @Override
                public void onError(int error, String desc) {
                    // On error nothing is enqueued; only the flag is cleared.
                    thinkingSpeech = false;
                }
            });
        }

        @Override
        public void onPartialResults(Map<String, Object> partialResults) {
            getOuter().onPartialResults(partialResults);
        }

        @Override
        public void onEvent(int eventType, Map<String, Object> params) {
            // 事件 1 只解除指令阻塞, 不转发
            if (eventType == ISpeechRecognizer.EVENT_TYPE_END) {
                dependentDirectiveThread.unblock();
            } else {
                getOuter().onEvent(eventType, params);
            }
        }

        /**
         * Passing null falls back to fakeOuter.
         */
        void setOuter(IRecognitionListener outer) {
            this.outer = outer;
        }

        IRecognitionListener getOuter() {
            // Reads the field once so a concurrent setOuter(null) between the check and the return
            // cannot yield null.
            IRecognitionListener outer = this.outer;
            return outer == null ? fakeOuter : outer;
        }

        boolean hasValidOuter() {
            return outer != null;
        }
    }

    private MIRController controller;
    private ITextToSpeech textToSpeech;
    private ISpeechRecognizer speechRecognizer;
    private ITriggerListener triggerListener;

    /**
     * Registered with the recognizer once in the constructor; setRecognitionListener only changes
     * the app listener it forwards to.
     */
    private RecognitionListener recognitionListener;

    private IOurexCallback ourexCallback;

    /**
     * 消费 dependentQueue, 识别过程中可被阻塞。
     */
    private BlockableDirectiveThread dependentDirectiveThread;

    /**
     * Ourex 初始化即启动。此线程消费 independentQueue。
     */
    private BlockableDirectiveThread independentDirectiveThread;

    private Solution solution;

    /**
     * Proxy of the solution's MIR response, which is also the response the MIRController is built
     * on.
     */
    private IMIRResponse mIRResponse;

    // region Components
    private Map<TriggerInfo, ITrigger> triggers;
    private ISettings settings;
    // endregion

    // region Runtime Context
    private boolean listening;
    private boolean thinkingVoice;
    private boolean thinkingSpeech;
    // endregion

    private IVoiceprintApi voiceprintApi;

    /**
     * Order matters: queues and threads exist first, so no directive can reach a null queue.
     * Components are resolved before the recognizer gets its listener, because speechRecognizer is
     * assigned in resolveComponents. The brain comes last, and only then do neurons and triggers
     * get this instance as their receiver.
     */
    private Ourex(Solution solution) {
        startHandlingDirectives();


        // The threads already run, but nothing is enqueued yet, so dispatch cannot be reached
        // before the handler map exists.
        dialogRequestIdAuthority = DialogRequestIdAuthority.getInstance();
        executor = Executors.newCachedThreadPool();
        directiveHandlers = new HashMap<>();

        // 找不到处理者时使用的空处理者
        notResolvedDirectiveHandler = new IDirectiveHandler() {
            @Override
            public void onHandleDirective(Directive directive) throws HandleDirectiveException {

            }
        };

        this.solution = solution;
        // 初始化所有Injection的组件
        resolveComponents(solution);

        recognitionListener = new RecognitionListener();
        speechRecognizer.setRecognitionListener(recognitionListener);

        voiceprintApi = solution.getVoiceprintApi();

        // 引入规则
        brain = new SpeechBrain();
        // Each neuron joins the brain and reports its own emits to onEmitReceive on this instance.
        List<SpeechBrain.INeuron> neurons = solution.getNeurons();
        for (SpeechBrain.INeuron neuron : neurons) {
            brain.addNeuron(neuron);
            neuron.setEmitReceiver(this);
        }

        // Triggers are started and then report to onTrigger, which passes events on to the app's
        // trigger listener.
        for (ITrigger trigger : getTriggers().values()) {
            trigger.onStart();
            trigger.setTriggerListener(this);
        }
    }

    /**
     * Directives with a dialogRequestId go to the dependent queue, which the recognizer callbacks
     * hold during speech; those without go to the independent queue, which this class does not
     * hold. Both threads start at once.
     */
    private void startHandlingDirectives() {
        // 带 dialogRequestId 的指令
        dependentQueue = new LinkedBlockingDeque<>();
        dependentDirectiveThread = new BlockableDirectiveThread(dependentQueue, this, "DependentDirectiveThread");

        // 不带 dialogRequestId 的指令
        independentQueue = new LinkedBlockingDeque<>();
        independentDirectiveThread = new BlockableDirectiveThread(independentQueue, this, "IndependentDirectiveThread");

        dependentDirectiveThread.start();
        independentDirectiveThread.start();
    }

    /**
     * Created lazily under the instance lock; resolveComponents fills it during construction.
     */
    private synchronized Map<TriggerInfo, ITrigger> getTriggers() {
        if (triggers == null) {
            triggers = new HashMap<>();
        }

        return triggers;
    }

    /**
     * Undoes the constructor's registrations: neurons leave the brain, triggers stop, and the
     * cache entry is removed, so a later withSolution builds a new instance.
     */
    private void drop() {
        List<SpeechBrain.INeuron> neurons = solution.getNeurons();
        for (SpeechBrain.INeuron neuron : neurons) {
            brain.removeNeuron(neuron);
        }

        for (ITrigger trigger : getTriggers().values()) {
            trigger.onStop();
        }
        synchronized (SOLUTIONS) {
            if (SOLUTIONS.containsKey(solution)) {
                SOLUTIONS.remove(solution);
            }
        }
    }

    /**
     * Triggers are keyed by their TriggerInfo, so of two triggers with equal info only the later
     * one is kept.
     */
    private void resolveComponents(Solution solution) {
        for (ITrigger trigger : solution.getTriggers()) {
            getTriggers().put(trigger.getInfo(), new TriggerProxy(decorateTrigger(trigger)));
        }
        this.speechRecognizer = new SpeechRecognizerProxy(decorateSpeechRecognizer(solution.getSpeechRecognizer()));
        this.textToSpeech = new TextToSpeechProxy(decorateTextToSpeech(solution.getTextToSpeech()));
        this.settings = new SettingsProxy(decorateSettings(solution.getSettings()));
        this.ourexCallback = new IOurexCallbackProxy(decorateOurexCallback(solution.getOurexCallback()));
        // The MIR response is proxied without passing through a decorate hook.
        this.mIRResponse = new IMIRResponseProxy(solution.getMIRResponse());

        // The controller is built on the proxied MIR response and named with the solution's info.
        // It is then injected into the callback, so ourexCallback must already be assigned above.
        this.controller = new MIRController(this.mIRResponse);
        this.controller.setDetails(solution.getInfo().getName(), solution.getInfo().getVersion());

        injectOurexCallback(controller);
    }

    /***************************内容规则触发**************************/
    private SpeechBrain brain;

    /**
     * Directives in the event response go through enqueueDirective like recognition results; a
     * null or empty queue enqueues nothing, and errors are only printed.
     */
    public void sendEvent(Event event, ISendEventListener listener) {
        brain.reportEvent(event, listener, new SpeechBrain.EventResponseHandler() {

            @Override
            public void onResponse(SpeechBrain.INeuron neuron, EventResponse results) {
                System.out.println("sentEvent onResponse");
                if (results.getDirectiveQueue() == null) {
                    return;
                }

                if (results.getDirectiveQueue().size() > 0)
                    for (Directive directive : results.getDirectiveQueue()) {
                        enqueueDirective(directive);
                    }
            }

            @Override
            public void onError(int error, String desc) {
                System.out.println("sentEvent onError " + desc);
            }
        });
    }

    /**
     * Passes null as the listener to the brain.
     */
    public void sendEvent(Event event) {
        sendEvent(event, null);
    }

    /****************************SPEECH 方法重写****************************/
    public void setRecognitionListener(IRecognitionListener recognitionListener) {
        // The recognizer keeps the inner adapter; this only swaps the app listener it forwards to,
        // and null restores the no-op.
        this.recognitionListener.setOuter(recognitionListener);
    }

    public void startListening(Map<String, Object> options) {
        startListening(options, true);
    }

    private void startListening(Map<String, Object> options, boolean manual) {
        // Null options become an empty map. The flag is set right after the request, so
        // isListening is true before onBeginningOfSpeech arrives.
        Map<String, Object> speechOptions = options == null ? new HashMap<String, Object>() : options;

        speechRecognizer.startListening(speechOptions);
        listening = true;
    }


    public void stopListening() {
        speechRecognizer.stopListening();
    }

    public void cancelRecognition() {
        speechRecognizer.cancel();
    }

    /**
     * True from startListening or onBeginningOfSpeech until onEndOfSpeech, onError or onResults.
     */
    public boolean isListening() {
        return listening;
    }

    /**
     * This and the following speech-output methods delegate directly to the proxied text-to-speech
     * engine.
     */
    public boolean isSpeaking() {
        return textToSpeech.isSpeaking();
    }

    public void speak(CharSequence text, int queueMode, Map<String, Object> params, String utteranceId) {
        textToSpeech.speak(text, queueMode, params, utteranceId);
    }

    public void playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
        textToSpeech.playSilentUtterance(durationInMs, queueMode, utteranceId);
    }

    public void playEarcon(String earcon, int queueMode, Map<String, Object> params, String utteranceId) {
        textToSpeech.playEarcon(earcon, queueMode, params, utteranceId);
    }

    public void stopSpeaking() {
        textToSpeech.stop();
    }

    public void addEarcon(String earcon, File file) {
        textToSpeech.addEarcon(earcon, file);
    }

    public void addSpeech(CharSequence text, File file) {
        textToSpeech.addSpeech(text, file);
    }

    public int setSpeechRate(float speechRate) {
        return textToSpeech.setSpeechRate(speechRate);
    }

    public Set<Locale> getAvailableLanguages() {
        return textToSpeech.getAvailableLanguages();
    }

    public int isLanguageAvailable(Locale loc) {
        return textToSpeech.isLanguageAvailable(loc);
    }

    public int setLanguage(Locale loc) {
        return textToSpeech.setLanguage(loc);
    }

    public Voice getDefaultVoice() {
        return textToSpeech.getDefaultVoice();
    }

    public Set<Voice> getVoices() {
        return textToSpeech.getVoices();
    }

    public int setVoice(Voice voice) {
        return textToSpeech.setVoice(voice);
    }

    public int getMaxSpeechInputLength() {
        return textToSpeech.getMaxSpeechInputLength();
    }

    public int setOnUtteranceProgressListener(UtteranceProgressListener listener) {
        return textToSpeech.setOnUtteranceProgressListener(listener);
    }

    public void setAudioPlayerListener(IMediaPlayerListener listener) {
        textToSpeech.setAudioPlayerListener(listener);
    }
    /****************************SPEECH end****************************/

    //对于TriggerListener唤醒的监听
    public void setTriggerListener(ITriggerListener listener) {
        // Receives every trigger event that onTrigger forwards; null stops the forwarding.
        triggerListener = listener;
    }

    /****************************Directive 创建管理****************************/
    private BlockingQueue<Directive> dependentQueue;
    private BlockingQueue<Directive> independentQueue;
    private DialogRequestIdAuthority dialogRequestIdAuthority;
    private String lastDialogRequestId;
    /**
     * Cached pool that runs queue-bypassing directives, each on a pool thread, so these may run
     * concurrently with the queue threads.
     */
    private Executor executor;
    /**
     * Keyed by (namespace, name), with the sentinels acting as wildcards.
     */
    private Map<Pair<String, String>, IDirectiveHandler> directiveHandlers;
    private IDirectiveHandler notResolvedDirectiveHandler;

    /**
     * Catch-all handler under (NAMESPACE_GENERIC, NAME_GENERIC), used when nothing more specific
     * matches.
     */
    public void setDirectiveHandler(IDirectiveHandler handler) {
        setDirectiveHandler(handler, Ourex.NAMESPACE_GENERIC);
    }

    /**
     * Matches every name within the given namespace.
     */
    public void setDirectiveHandler(IDirectiveHandler handler, String namespace) {
        setDirectiveHandler(handler, namespace, Ourex.NAME_GENERIC);
    }

    /**
     * Registering again under the same pair replaces the earlier handler; one handler may sit
     * under several pairs.
     */
    public synchronized void setDirectiveHandler(IDirectiveHandler handler, String namespace, String name) {
        directiveHandlers.put(new Pair<>(namespace, name), handler);
    }

    public Object handSettingsChanged(String action, Object value) {
        return settings.handSettingsChanged(action, value);
    }

    // region Voiceprint
    public void voiceprintRegister(VoiceprintUser voiceprintUser, Map<String, Object> options, IVoiceprintApi.ICallback callback) {
        // Voiceprint calls go directly to the solution's voiceprint API, which the constructor
        // takes without a proxy.
        voiceprintApi.register(voiceprintUser, options, callback);
    }

    public void voiceprintAppend(VoiceprintUser voiceprintUser, Map<String, Object> options, IVoiceprintApi.ICallback callback) {
        voiceprintApi.append(voiceprintUser, options, callback);
    }

    public void voiceprintRecognition(Map<String, Object> options, IVoiceprintApi.ICallback callback) {
        voiceprintApi.recognition(options, callback);
    }

    public void getVoiceprintList(IVoiceprintApi.ICallback callback) {
        voiceprintApi.getList(callback);
    }

    public void deleteVoiceprint(List<String> voiceprintIds, IVoiceprintApi.ICallback callback) {
        voiceprintApi.delete(voiceprintIds, callback);
    }

    public void updateVoiceprint(VoiceprintUser voiceprintUser, IVoiceprintApi.ICallback callback) {
        voiceprintApi.update(voiceprintUser, callback);
    }
    public void voiceprintClassify(VoiceprintUser voiceprintUser, Map<String, Object> options, IVoiceprintApi.ICallback callback) {
        voiceprintApi.classify(voiceprintUser, options, callback);
    }
    public void voiceprintCheckNickName(String nickname, IVoiceprintApi.ICallback callback) {
        voiceprintApi.checkNickName(nickname, callback);
    }
    // endregion

    public synchronized void removeDirectiveHandler(IDirectiveHandler handler) {
        // Removes every pair mapped to an equal handler, using the iterator so the map is not
        // changed mid-iteration.
        for (Iterator<Pair<String, String>> i = directiveHandlers.keySet().iterator(); i.hasNext(); ) {
            Pair<String, String> directivePair = i.next();
            IDirectiveHandler directiveHandler = directiveHandlers.get(directivePair);
            if (directiveHandler.equals(handler)) {
                i.remove();
            }
        }
    }

    /**
     * Null parts become sentinels. For a directive ("A", "B") it tries (A, B), then (A,
     * NAME_GENERIC), then (NAMESPACE_GENERIC, NAME_GENERIC), then the no-op handler; a handler set
     * by setDirectiveHandler(h, "A") matches at the second step.
     */
    private synchronized IDirectiveHandler resolveDirectiveHandler(String namespace, String name) {
        if (namespace == null) {
            namespace = Ourex.NAMESPACE_GENERIC;
        }
        if (name == null) {
            name = Ourex.NAME_GENERIC;
        }
        IDirectiveHandler handler = directiveHandlers.get(new Pair<>(namespace, name));
        if (handler == null) {
            handler = directiveHandlers.get(new Pair<>(namespace, Ourex.NAME_GENERIC));
        }
        if (handler == null) {
            handler = directiveHandlers.get(new Pair<>(Ourex.NAMESPACE_GENERIC, Ourex.NAME_GENERIC));
        }
        if (handler == null) {
            handler = this.notResolvedDirectiveHandler;
        }

        return handler;
    }

    @Override
    public void onTrigger(TriggerInfo trigger, TriggerEvent event) {
        // A local copy means a concurrent setTriggerListener(null) cannot cause a null call
        // between the check and the call.
        ITriggerListener triggerListener = this.triggerListener;
        if (triggerListener != null) {
            triggerListener.onTrigger(trigger, event);
        }
    }

    /**
     * Runs both from the bypass runnable and from the two directive threads, which were given this
     * instance as dispatcher. Every throwable from the handler is caught and printed, so dispatch
     * returns normally to its caller.
     */
    @Override
    public void dispatch(final Directive directive) {
        try {
            // Send Directive to system.
            resolveDirectiveHandler(directive.getNamespace(), directive.getName()).onHandleDirective(directive);
        } catch (HandleDirectiveException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Three routes. A TemplateRuntime directive with a null id runs on the executor. Any other
     * directive with a null id goes to independentQueue. A directive with an id goes to
     * dependentQueue, unless it is TemplateRuntime with the current id; a TemplateRuntime
     * directive whose id is no longer current is queued on dependentQueue.
     */
    private void enqueueDirective(final Directive directive) {
        String dialogRequestId = directive.getDialogRequestId();

        if (shouldBypassQueue(dialogRequestId, directive)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    dispatch(directive);
                }
            });
        } else if (dialogRequestId == null) {
            independentQueue.add(directive);
        } else {
            dependentQueue.add(directive);
        }
    }

    /**
     * 只有 TemplateRuntime 且无 dialogRequestId 或属于当前对话的指令不经过队列.
     */
    private boolean shouldBypassQueue(String requestId, Directive directive) {
        // A null id bypasses without consulting DialogRequestIdAuthority; a non-null id bypasses
        // only if the authority reports it as current.
        return "TemplateRuntime".equals(directive.getNamespace()) &&
                (requestId == null ||
                        dialogRequestIdAuthority.isCurrentDialogRequestId(requestId));
    }

    @Override
    public void onEmitReceive(SpeechBrain.NeuronInfo info, Queue<Directive> directiveQueue) {
        // Directives a neuron emits on its own take the same routes as recognition results; a null
        // queue is ignored.
        if (directiveQueue != null) {
            for (Directive d : directiveQueue) {
                enqueueDirective(d);
            }
        }
    }

    /**
     * Public teardown, done entirely by drop.
     */
    public void destroy() {
        drop();
    }
}
