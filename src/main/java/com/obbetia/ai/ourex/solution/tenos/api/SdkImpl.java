/*
 * Runs a voice-assistant session. It wires the recognizer (VoiceRequest), the NLP client, the
 * response dispatcher and the TTS player together, and forwards recognizer callbacks to an
 * app-supplied RecognitionListener. A dialog state (IDLE, LISTENING, THINKING, SPEAKING) is shared
 * across these paths and guarded by a static lock. Spoken results, or text from sendQuery, go
 * through handlerAsrResults and an optional directives interceptor to NLPImpl. Parsed responses
 * come back through onResponse, which forwards directives, starts TTS or ends the dialog. Most
 * user-initiated actions first stop TTS and cancel the voice request, then continue inside the
 * cancellation callback.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.IDirectivesInterceptor;
import com.obbetia.ai.ourex.IParametersRequest;
import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.custom.CustomEventPayload;
import com.obbetia.ai.ourex.solution.tenos.FollowupManager;
import com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener.DialogState;
import com.obbetia.ai.ourex.solution.tenos.api.dispatcher.ResponseDispatcher;
import com.obbetia.ai.ourex.solution.tenos.asr.AsrData;
import com.obbetia.ai.ourex.solution.tenos.asr.NLPImpl;
import com.obbetia.ai.ourex.solution.tenos.bean.NLPResponseBody;
import com.obbetia.ai.ourex.solution.tenos.bean.Speak;
import com.obbetia.ai.ourex.solution.tenos.utils.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import static com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener.DialogState.IDLE;
import static com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener.DialogState.LISTENING;
import static com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener.DialogState.SPEAKING;
import static com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener.DialogState.THINKING;

/**
 * sdk具体实现类
 */
public class SdkImpl implements ISdk, ResponseDispatcher.IResponseHandler {
    public final static String TAG = SdkImpl.class.getSimpleName();

    /**
     * Static, so every SdkImpl instance shares it; it serializes reads and writes of dialogState
     * and the listener notifications done in setDialogState.
     */
    private static final Object lock = new Object();
    private Context context; // 上下文
    private PufferVoiceManager pufferVoiceManager; // 语音管理器
    private VoiceRequest voiceRequest; // 语音听写请求
    private ResponseDispatcher responseDispatcher; // 响应分发
    private NLPImpl nlp;
    private TTSPlayer ttsPlayer;
    private CommonHandler commonHandler; // 公共请求处理
    private EventHandler eventHandler; // 事件处理
    private RecognitionListener recognitionListener;
    /**
     * Holds repeatable custom events whose send failed. It is drained by handleRepeatEventList on
     * the next beginning of speech and trimmed to the newest five there.
     */
    private List<Event> repeatEventList = new CopyOnWriteArrayList<>(); // 重新发送列表
    /**
     * Scratch list of events resent in the current pass of handleRepeatEventList, so they can be
     * removed from repeatEventList after iteration.
     */
    private List<Event> tempEvents = new CopyOnWriteArrayList<>(); // 临时列表
    /**
     * Copy-on-write, so setDialogState can iterate while listeners are added or removed.
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    private List<IDialogStateListener> dialogStateListeners = new CopyOnWriteArrayList<>(); // 对话状态监听列表

    private DialogState dialogState;

    private SDKBuilder sdkBuilder;

    // 指令拦截器
    private IDirectivesInterceptor directivesInterceptor;

    // 附加参数请求
    private IParametersRequest parametersRequest;

    /**
     * tts播放失败回调
     */
    private IMediaPlayer.ITTSPlayerCallback ttsPlayerCallback = new IMediaPlayer.ITTSPlayerCallback() {
        // Waits one second on a new thread, then reports a fixed error code to the app listener.
        // It is passed to every ttsPlayer.play call in this class.
        @Override
        public void onFailed() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (recognitionListener != null) {
                        recognitionListener.onError(1600000);
                    }
                }
            }).start();
        }
    };

    /**
     * tts播放状态监听
     */
    private IMediaPlayer.SimpleMediaPlayerListener tTSPlayerListener = new IMediaPlayer.SimpleMediaPlayerListener() {

        @Override
        public void onPlaying() {
            super.onPlaying();
            // While the user is speaking, the start of playback must not overwrite LISTENING.
            if (getDialogState() != LISTENING) {
                setDialogState(SPEAKING);
            }
        }

        @Override
        public void onStopped() {
            super.onStopped();
            // Only a SPEAKING state is reset, so a stop that arrives after a new listen or query
            // has begun leaves that newer state intact.
            if (getDialogState() == SPEAKING) {
                setDialogState(IDLE);
            }
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            if (getDialogState() == SPEAKING) {
                setDialogState(IDLE);
            }
        }
    };

    public SdkImpl(SDKBuilder sdkBuilder) {
        this.sdkBuilder = sdkBuilder;
        init(sdkBuilder);
    }

    private void init(SDKBuilder dataHub) {
        // Field initializers run before this, so voiceRequestListener already exists when it is
        // handed to VoiceRequest below.
        context = dataHub.getContext();
        pufferVoiceManager = new PufferVoiceManager(this);
        commonHandler = new CommonHandler(this);
        eventHandler = new EventHandler(this);
        voiceRequest = new VoiceRequest(dataHub, voiceRequestListener);
        // VoiceRequest receives every later dialog state change through setDialogState.
        addDialogStateListener(voiceRequest);
        responseDispatcher = new ResponseDispatcher(this);
        // The dispatcher created above calls back into this object's onResponse for parsed NLP
        // responses.
        nlp = new NLPImpl(dataHub, responseDispatcher);
        // Registering nlp here is what lets updateUserId and setTtsSpeaker reach it through
        // notifyDataChange.
        dataHub.addDataChangeListener(nlp);
        voiceRequest.setNLPImpl(nlp);
        ttsPlayer = new TTSPlayer(context, dataHub.getTtsStreamType());
        ttsPlayer.setTtsSpeaker(dataHub.getTtsSpeaker());
        ttsPlayer.addMediaPlayerListener(tTSPlayerListener);
        dialogState = IDLE;
    }

    public ResponseDispatcher getResponseDispatcher() {
        return responseDispatcher;
    }

    public NLPImpl getNLPImpl() {
        return nlp;
    }

    public TTSPlayer getTtsPlayer() {
        return ttsPlayer;
    }

    public void setServiceRecognitionCallback(RecognitionService.Callback callback) {

    }


    @Override
    public DialogState getDialogState() {
        // Reads use the same static lock as setDialogState, so a caller never sees a state whose
        // listener notification is still in progress on another thread.
        synchronized (lock) {
            return dialogState;
        }
    }

    @Override
    public IVoiceRequest getVoiceRequest() {
        return voiceRequest;
    }

    @Override
    public void addDialogStateListener(IDialogStateListener listener) {
        if (listener == null) {
            return;
        }
        dialogStateListeners.add(listener);
        // A new listener is told the current state right away, without waiting for the next
        // change.
        listener.onDialogStateChanged(dialogState);
    }

    @Override
    public void removeDialogStateListener(IDialogStateListener listener) {
        if (listener != null) {
            dialogStateListeners.remove(listener);
        }
    }

    @Override
    public void speakTts(final String utterance,
                         final String dialogRequestId,
                         final String extendedParam,
                         final boolean isCancelRecognizer) {
        // Stops current speech first. When isCancelRecognizer is true, the new speech starts only
        // after the voice request cancellation confirms, and the state is forced to IDLE before it
        // starts.
        getTtsPlayer().stop();
        if (isCancelRecognizer) {
            getVoiceRequest().cancelVoiceRequest(5, new IVoiceRequestListener() {
                @Override
                public void onSucceed() {
                    setDialogState(IDLE);
                    handleSpeakTts(dialogRequestId, utterance, extendedParam, isCancelRecognizer);
                }
            });
        } else {
            handleSpeakTts(dialogRequestId, utterance, extendedParam, isCancelRecognizer);
        }
    }

    private void handleSpeakTts(final String dialogRequestId, String utterance,
                                final String extendedParam, boolean isCancelRecognizer) {

        // An empty or null utterance returns without calling any callback.
        if (TextUtils.isEmpty(utterance)) {
            return;
        }

        String currentDialogRequestId = dialogRequestId;
        // 如果是表明取消识别的tts, 如果外部没传requestId，需要赋值dialogRequestId
        if (TextUtils.isEmpty(currentDialogRequestId) && isCancelRecognizer
                && !FollowupManager.getInstance().isFollowupListening()) {
            currentDialogRequestId = DialogRequestIdAuthority.getInstance().createNewDialogRequestId();
        }
        Log.d(TAG, "handleSpeakTts: dialogRequestId" + currentDialogRequestId);
        getNLPImpl().handleTTSResult(utterance, currentDialogRequestId, extendedParam, new NLPImpl.Callback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFail(String fromDialogRequestId, int errorCode) {
                Log.w(TAG, "speakTts failed " + errorCode);
                // The error is raised only when the failure belongs to the current dialog (or
                // carries no id) and the session is IDLE. Failures from older requests, or
                // failures while the user is listening or waiting, are dropped.
                if (fromDialogRequestId == null ||
                        DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(fromDialogRequestId)) {
                    if (getDialogState() == IDLE && recognitionListener != null) {
                        recognitionListener.onError(1800000);
                    }
                }
            }
        });
    }


    @Override
    public void speakLocTts(String utterance, final String path, final boolean isCancelRecognizer) {
        getTtsPlayer().stop();
        if (isCancelRecognizer) {
            getVoiceRequest().cancelVoiceRequest(5, new IVoiceRequestListener() {
                @Override
                public void onSucceed() {
                    setDialogState(IDLE);
                    Log.i(TAG, "play local tts");
                    // In the cancelling path a fresh dialog request id makes this playback the
                    // current dialog. The other path plays with a null id.
                    ttsPlayer.play(path,
                            DialogRequestIdAuthority.getInstance().createNewDialogRequestId(), ttsPlayerCallback);
                }
            });
        } else {
            Log.i(TAG, "play local tts");
            ttsPlayer.play(path, null, ttsPlayerCallback);
        }
    }

    @Override
    public void updateUserId(String userId) {
        // notifyDataChange reaches nlp, which init registered as a data change listener.
        sdkBuilder.setUserId(userId);
        // 通知数据变更
        sdkBuilder.notifyDataChange();
    }

    @Override
    public IBaseVoiceManager getVoiceManager() {
        return pufferVoiceManager;
    }


    public void setRecognitionListener(RecognitionListener recognitionListener) {
        this.recognitionListener = recognitionListener;
    }

    public CommonHandler getCommonHandler() {
        return commonHandler;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * 构造asr解析结果并进行解析
     *
     * @param text               询问的问题
     * @param userId             用户ID
     * @param expandedParameters 外部传入的参数
     */
    public void sendQuery(final String text, final String userId, final String expandedParameters) {
        // Spoken and typed queries share one path: after cancellation the text is wrapped in a
        // bundle shaped like a recognizer result and handed to handlerAsrResults.
        getTtsPlayer().stop();
        getVoiceRequest().cancelVoiceRequest(5, new IVoiceRequestListener() {
            @Override
            public void onSucceed() {
                setDialogState(IDLE);
                // A new id makes this query current, so onResponse and the failure callbacks
                // ignore anything still arriving for earlier dialogs.
                final String dialogRequestId = DialogRequestIdAuthority.getInstance().createNewDialogRequestId();
                postTextInputAsrData(text, dialogRequestId);
                Bundle bundle = new Bundle();
                bundle.putString(SpeechRecognizer.RESULTS_RECOGNITION, text);
                bundle.putString("dialogRequestId", dialogRequestId);
                bundle.putString("LISTENING_TYPE", "TextInput");
                // A typed query gets full confidence 1.0. The interceptor reads this value with -2
                // as the default when it is absent.
                bundle.putDouble("confidence", 1.0);
                bundle.putString("userId", userId);
                bundle.putString("expandedParameters", expandedParameters);
                handlerAsrResults(bundle);
            }
        });
    }

    /**
     * 文字输入数据上报
     */
    private void postTextInputAsrData(String lastResult, String dialogRequestId) {
        AsrData asrData = new AsrData(30, System.currentTimeMillis(), dialogRequestId, false, null);
        asrData.lastResult = lastResult;
        Bundle bundle = new Bundle();
        bundle.putString("asr_print_json", asrData.getReportedData());
        // The report is sent as event type 3 through voiceRequestListener.onEvent. That method
        // forwards to recognitionListener without a null check, so sendQuery needs a
        // RecognitionListener set beforehand.
        voiceRequestListener.onEvent(3, bundle);
    }

    /**
     * 设置对话状态（DialogState）
     *
     * @param dialogState 对话状态
     */
    @Override
    public void setDialogState(DialogState dialogState) {
        // Ordering matters. A repeated state is ignored. A move to IDLE unblocks the dispatcher
        // even when the follow-up rule below then returns early. SPEAKING is refused during
        // follow-up listening, leaving the state and listeners untouched. Listeners run while the
        // lock is held.
        synchronized (lock) {
            if (this.dialogState == dialogState) {
                return;
            }
            if (DialogState.IDLE == dialogState) {
                responseDispatcher.unBlockWithDialogIdThread();
            }
            if (FollowupManager.getInstance().isFollowupListening() &&
                    dialogState == DialogState.SPEAKING) {
                return;
            }
            // Example: THINKING to IDLE unblocks the dispatcher, assigns IDLE, then notifies each
            // listener in registration order, VoiceRequest included.
            Log.d(TAG, "setDialogState: " + dialogState.name());
            this.dialogState = dialogState;

            for (IDialogStateListener dialogStateListener : dialogStateListeners) {
                dialogStateListener.onDialogStateChanged(dialogState);
            }
        }
    }

    /**
     * 重新发送事件列表
     */
    private synchronized void handleRepeatEventList() {
        int size = repeatEventList.size();
        if (size == 0) {
            return;
        }
        if (size > 5) { // 丢掉前面的事件
            // Keeps only the newest five. With eight queued, subList(0, 3).clear() drops the three
            // oldest and leaves five to resend.
            repeatEventList.subList(0, size - 5).clear();
        }
        // The copy-on-write iterator is a snapshot, so an event re-queued by a failure during this
        // loop is not sent again in the same pass.
        Iterator<Event> iterator = repeatEventList.iterator();
        while (iterator.hasNext()) {
            Event event = iterator.next();
            // isFirst false means the resend reports nothing to any ISendEventListener.
            sendEvent(event, null, false);
            tempEvents.add(event);
        }
        Iterator<Event> sentIterator = tempEvents.iterator();
        while (sentIterator.hasNext()) {
            Event event = sentIterator.next();
            repeatEventList.remove(event);
        }
        tempEvents.clear();
    }

    /**
     * 获取asr识别为空的错误码
     */
    private int getASREmptyErrorCode(boolean isVad, long asrDataLen) {
        // The result is a base code; onResults adds a trigger type id to it. Example: a
        // click-triggered, non-VAD result with an asrDataLen of 2000 gives 1501000 + 3 = 1501003.
        if (isVad) {
            // The region comes from sdkBuilder, so setRegionId changes which code a VAD-ended
            // empty result gets. A null region behaves like "cmn".
            if (sdkBuilder.getRegionId() == null || "cmn".equals(sdkBuilder.getRegionId())) {
                return 1500000;
            } else {
                return 3001000;
            }
        } else {
            // A missing length arrives as -1 from onResults and therefore counts as short audio.
            if (asrDataLen < 1000) {
                return 1501001;
            }
            return 1501000;
        }
    }

    /**
     * 处理asr识别返回结果
     */
    private void handlerAsrResults(final Bundle bundle) {
        // THINKING is set on the caller's thread before the worker starts, so the state changes
        // even if the interceptor takes long to answer.
        setDialogState(THINKING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without an interceptor the result goes straight to NLP. With one, the
                // interceptor decides through proceed or deny on the worker thread.
                if (directivesInterceptor != null) {
                    String result = (String) bundle.get(SpeechRecognizer.RESULTS_RECOGNITION);
                    String dialogRequestId = (String) bundle.get("dialogRequestId");
                    double confidence = bundle.getDouble("confidence", -2);
                    directivesInterceptor.onAsrFinalResult(result, dialogRequestId, confidence,
                            new IDirectivesInterceptor.Callback() {
                                @Override
                                public void proceed(String lastResult) {
                                    // The lastResult argument is not used; the original bundle is
                                    // sent unchanged.
                                    handleAsr(bundle);
                                }

                                @Override
                                public void deny(String dialogRequestId, List<String> asrDirectives) {
                                    Log.d(TAG, "directives interceptor");
                                    if (recognitionListener != null) {
                                        // Replacement directives are delivered one per onResults
                                        // call, and only while the denied dialog is still current.
                                        // The state returns to IDLE in either case.
                                        if (asrDirectives != null && DialogRequestIdAuthority.getInstance()
                                                .isCurrentDialogRequestId(dialogRequestId)) {
                                            for (String asrDirective : asrDirectives) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString(SpeechRecognizer.RESULTS_RECOGNITION, asrDirective);
                                                recognitionListener.onResults(bundle);
                                            }
                                        }
                                    }
                                    setDialogState(IDLE);
                                }
                            });
                } else {
                    handleAsr(bundle);
                }
            }
        }).start();
    }

    private void handleAsr(Bundle bundle) {
        // 附加请求参数
        if (parametersRequest != null) {
            // Extra parameters are read at send time, so each query carries the latest values from
            // parametersRequest.
            bundle.putString("parameters", parametersRequest.getParameters());
        }
        nlp.handleAsrResult(bundle, new NLPImpl.Callback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFail(String dialogRequestId, int errorCode) {
                // A failure for the current or an unknown dialog goes through
                // voiceRequestListener.onError, which cancels the voice request and returns the
                // session to IDLE.
                if ((dialogRequestId == null) || (DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId))) {
                    voiceRequestListener.onError(errorCode);
                }
            }
        });
    }

    /**
     * 具体listener回调
     */
    private RecognitionListener voiceRequestListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle bundle) {
            if (recognitionListener == null) {
                return;
            }
            recognitionListener.onReadyForSpeech(bundle);
        }

        @Override
        public void onBeginningOfSpeech() {
            if (!FollowupManager.getInstance().isFollowupListening()) {
                // Holds id-tagged responses while the user speaks, except during follow-up
                // listening. They are released at end of speech or on any move to IDLE.
                responseDispatcher.blockWithDialogIdThread();
            }
            // Queued failed events are resent before the listener check, so resending happens even
            // when no app listener is set.
            handleRepeatEventList();
            if (recognitionListener == null) {
                return;
            }
            recognitionListener.onBeginningOfSpeech();
            setDialogState(LISTENING);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (recognitionListener == null) {
                return;
            }
            recognitionListener.onRmsChanged(rmsdB);
        }

        @Override
        public void onBufferReceived(byte[] bytes) {
            if (recognitionListener == null) {
                return;
            }
            recognitionListener.onBufferReceived(bytes);
        }

        @Override
        public void onEndOfSpeech() {
            // The unblock happens unconditionally. The THINKING transition needs both an app
            // listener and a current LISTENING state.
            responseDispatcher.unBlockWithDialogIdThread();
            if (recognitionListener != null && getDialogState() == LISTENING) {
                recognitionListener.onEndOfSpeech();
                setDialogState(THINKING);
            }
        }

        @Override
        public synchronized void onError(final int error) {
            Log.d(TAG, "onError: " + error);

            // During LISTENING or THINKING the error reaches the app after cancellation, and then
            // the state becomes IDLE. In any other state the error is not forwarded; only
            // cancellation and the move to IDLE happen.
            if (getDialogState() == LISTENING || getDialogState() == THINKING) {
                getVoiceRequest().cancelVoiceRequest(6, new IVoiceRequestListener() {
                    @Override
                    public void onSucceed() {
                        recognitionListener.onError(error);
                        setDialogState(IDLE);
                    }
                });
            } else {
                if (getDialogState() == SPEAKING) {
                    Log.i(TAG, "drop error when is speaking");
                }
                getVoiceRequest().cancelVoiceRequest(6, new IVoiceRequestListener() {
                    @Override
                    public void onSucceed() {
                        setDialogState(IDLE);
                    }
                });
            }
        }

        @Override
        public void onResults(Bundle bundle) {
            String result = (String) bundle.get(SpeechRecognizer.RESULTS_RECOGNITION);
            String triggerType = bundle.getString("LISTENING_TYPE");
            // An empty result becomes an error code and causes no state change here. A non-empty
            // result enters the same path as typed queries.
            if (TextUtils.isEmpty(result)) {
                boolean isVad = bundle.getBoolean("isVad", false);
                long asrDataLen = bundle.getLong("asrDataLen", -1);
                if (recognitionListener != null) {
                    recognitionListener.
                            onError(getASREmptyErrorCode(isVad, asrDataLen) + getTriggerTypeId(triggerType));
                }
            } else {
                Log.d(TAG, "onResults: " + triggerType);
                handlerAsrResults(bundle);
            }
        }

        /**
         * 获取唤醒类型id
         * @param triggerType
         *      唤醒词类型
         */
        private int getTriggerTypeId(String triggerType) {
            // FOLLOWUP_TRIGGER adds 4 and CLICK_TRIGGER adds 3. Any other or missing type adds 0.
            if (TextUtils.isEmpty(triggerType)) {
                return 0;
            }

            switch (triggerType) {
                case "FOLLOWUP_TRIGGER":
                    return 4;

                case "CLICK_TRIGGER":
                    return 3;
            }
            return 0;
        }

        @Override
        public void onPartialResults(Bundle bundle) {
            recognitionListener.onPartialResults(bundle);
        }

        @Override
        public void onEvent(int eventType, Bundle bundle) {
            recognitionListener.onEvent(eventType, bundle);
        }
    };

    /**
     * 发送事件
     */
    public void sendEvent(final Event event, final ISendEventListener listener, final boolean isFirst) {
        Log.d(TAG, "sendEvent: isFirst " + isFirst);
        nlp.handleSend(event, new NLPImpl.Callback() {
            @Override
            public void onSucceed() {
                LogUtil.dc(TAG, "sendEvent onSucceed");
                if (listener != null && isFirst) {
                    listener.onSucceed(event.extractDialogRequestId());
                }
            }

            @Override
            public void onFail(String dialogRequestId, int errorCode) {
                // Error 500000 is ignored entirely: nothing is queued, logged or reported.
                if (500000 == errorCode) {
                    return;
                }
                Log.w(TAG, "sendEvent failed");

                if (event.getPayload() instanceof CustomEventPayload) {
                    CustomEventPayload customEventPayload = (CustomEventPayload) event.getPayload();
                    boolean isRepeat = customEventPayload.isRepeat();
                    String request = customEventPayload.getRequestBody();
                    // 发送失败, 是否存在重发可能
                    if (isRepeat) {
                        try {
                            // The stored request body is rewritten with payload.firstEvent set to
                            // false before queueing, so a resend is marked as not the first. A
                            // body that fails to parse is not queued, but the listener below is
                            // still told.
                            JSONObject jsonObject = new JSONObject(request);
                            JSONObject payload = jsonObject.getJSONObject("payload");
                            payload.put("firstEvent", false);
                            customEventPayload.setRequestBody(jsonObject.toString());
                            event.setPayload(customEventPayload);
                            repeatEventList.add(event);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only custom-payload events report failure to the listener. Failures of other
                    // payload types are only logged.
                    if (isFirst && listener != null) {
                        listener.onFailed(event.extractDialogRequestId(), 2, "network time out");
                    }
                }
                if (dialogRequestId != null && isFirst) {
                    Log.w(TAG, "send event failed");
                }
            }
        });
    }

    /**
     * 是否需要取消正在请求的asr和NLP请求
     */
    private boolean isNeedCancelSpeech(Event event) {
        // Events without a custom payload always cancel current speech and recognition. Custom
        // payloads decide through isCancelSpeech.
        boolean isNeedCancel = true;
        if (event.getPayload() instanceof CustomEventPayload) {
            isNeedCancel = ((CustomEventPayload) event.getPayload()).isCancelSpeech();
        }
        return isNeedCancel;
    }

    /**
     * 发送事件
     *
     * @param event    事件消息
     * @param listener 发送事件监听
     */
    public void sendEvent(final Event event, final ISendEventListener listener) {
        if (event == null) {
            return;
        }
        // When cancelling, TTS stops and the send waits for cancellation to confirm, with the
        // state forced to IDLE. Otherwise the event goes out immediately and the current
        // interaction continues.
        if (isNeedCancelSpeech(event)) {
            Log.d(TAG, "sendEvent: need Callback and cancel speech");
            getTtsPlayer().stop();
            getVoiceRequest().cancelVoiceRequest(5, new IVoiceRequestListener() {
                @Override
                public void onSucceed() {
                    setDialogState(IDLE);
                    sendEvent(event, listener, true);
                }
            });
        } else {
            sendEvent(event, listener, true);
        }
    }

    @Override
    public void onParseFailed(String dialogRequestId) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onResponse(NLPResponseBody responseBody) {
        String dialogRequestId = getDialogRequestId(responseBody);

        // A response tagged with a stale dialog id is dropped, unless follow-up listening is
        // active. A response without a DialogRequestIdHeader is always handled.
        if ((dialogRequestId != null)
                && (!DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId))
                && !FollowupManager.getInstance().isFollowupListening()) {
            return;
        }

        switch (responseBody.getType()) {
            case LISTEN:
            case NORMAL:
                if (recognitionListener != null) {
                    Bundle bundle = new Bundle();
                    // LISTEN and NORMAL responses both reach the app as a recognition result whose
                    // text is the directive string.
                    bundle.putString(SpeechRecognizer.RESULTS_RECOGNITION,
                            responseBody.getDirective());
                    recognitionListener.onResults(bundle);
                }
                break;
            case SPEAK:
                // Speech that arrives while the user is talking is discarded, and any playback is
                // stopped. During follow-up it plays instead, though setDialogState then refuses
                // SPEAKING.
                if (getDialogState() == LISTENING &&
                        !FollowupManager.getInstance().isFollowupListening()) {
                    Log.w(TAG, "can play tts when listening state");
                    // 正在拾音时直接丢弃播报
                    ttsPlayer.stop();
                    return;
                }
                setDialogState(SPEAKING);
                ttsPlayer.play((Speak) responseBody.getPayload(), ttsPlayerCallback);

                break;
            case END:
                // While SPEAKING, the state is left alone; the TTS listener moves it to IDLE when
                // playback stops or completes.
                if (getDialogState() != SPEAKING &&
                        !FollowupManager.getInstance().isFollowupListening()) {// 当前正在唤醒不切状态
                    setDialogState(IDLE);
                }
                break;
        }
    }

    private String getDialogRequestId(NLPResponseBody responseBody) {
        // Returns null for any header that is not a DialogRequestIdHeader, which makes onResponse
        // skip the staleness check.
        Header header = responseBody.getHeader();
        if (header instanceof DialogRequestIdHeader) {
            return ((DialogRequestIdHeader) header).getDialogRequestId();
        }

        return null;
    }

    public void setDirectivesInterceptor(IDirectivesInterceptor directivesInterceptor) {
        this.directivesInterceptor = directivesInterceptor;
    }

    /**
     * 设置播音人
     *
     * @param ttsSpeaker 播音人
     */
    public void setTtsSpeaker(String ttsSpeaker) {
        // The player changes speaker at once, and the builder update reaches nlp through
        // notifyDataChange.
        ttsPlayer.setTtsSpeaker(ttsSpeaker);
        sdkBuilder.setTtsSpeaker(ttsSpeaker);
        sdkBuilder.notifyDataChange();
    }

    /**
     * 设置区域Id
     *
     * @param regionId 区域id
     */
    @Override
    public void setRegionId(String regionId) {
        // Unlike updateUserId and setTtsSpeaker, no data change is notified. The new region is
        // pushed directly to voiceRequest, and getASREmptyErrorCode reads it from sdkBuilder.
        sdkBuilder.setRegionId(regionId);
        voiceRequest.setRegionId(regionId);
    }
}
