/*
 * Abstract base for an AI controller: subclasses supply wakeup, listening, mode and TTS behaviour,
 * while this class holds shared state and routes recognition events. The inner RecognitionListener
 * fans each speech callback out to the registered listeners and forwards ready, begin, end and
 * volume events to the MIR controller; errors, results, partial results, buffers and other events
 * reach only the listeners. MIR responses and injected IMIRRequest objects also go to that MIR
 * controller, so setmIRControllerImpl must be called before any of these paths run, or they throw
 * NullPointerException.
 */
package com.obbetia.ai.ourex.common;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.InitialValues;
import com.obbetia.ai.ourex.Injection;
import com.obbetia.ai.ourex.Location;
import com.obbetia.ai.ourex.SetupTvSdkComplete;
import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.callback.IOurexCallback;
import com.obbetia.ai.ourex.common.audio.IAudioSink;
import com.obbetia.ai.ourex.common.audio.IAudioSourceGenerator;
import com.obbetia.ai.ourex.common.audio.RecordThread;
import com.obbetia.ai.ourex.mir.IMIRRequest;
import com.obbetia.ai.ourex.mir.IMIRResponse;
import com.obbetia.ai.ourex.mir.MIRUtil;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.tts.IMediaPlayerListener;
import com.obbetia.ai.ourex.tts.TTSPositionInfoListener;
import com.obbetia.ai.ourex.util.ActionType;
import com.obbetia.ai.ourex.util.Directive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * AI控制器基类，用于控制唤醒与识别
 */
public abstract class BaseController implements IMIRResponse, IOurexCallback {

    /**
     * 通用回调
     *
     * @param <T> 参数类型
     * @param <R> 返回类型
     */
    public interface ICallback<T, R> {
        R onCallback(T t);
    }

    private static final String TAG = "BaseController";

    private static final String ACTION_CLOSE_VOICE_TO_XIAOWEIAI = "obbetia.intent.action.CLOSE_VOICE";
    private static final String ACTION_ENABLE_RECORD_FROM_XIAOWEIAI = "obbetia.intent.action.ENABLE_RECORD";
    private static final String ACTION_LOG_SWITCH = "com.obbetia.ai.ourex.solution.dueros.action.LOG_SWITCH";
    private static final String ACTION_WAKEUP_SWITCH = "com.obbetia.ai.ourex.solution.dueros.action.wakeup_switch";
    public static final String KEY_CONFIG_LAST_UPDATE_MIC_TIME = "last_update_mic_time";
    public static final String KEY_SHORT_PRESS_VOICE_KEY_ENABLE = "KEY_SHORT_PRESS_VOICE_KEY_ENABLE";
    public static final String KEY_START_KSONG = "KEY_START_KSONG";
    /**
     * 12 × 3600000 ms = 43,200,000 ms, twelve hours; the product fits in int before widening to
     * long.
     */
    private static final long intervalTime = 12 * 3600000;

    private static final int SAMPLE_RATE = 16000;

    //唤醒授权文件
    private static final String WAKE_UP_LICENSE_PATH = "assets://wakeup_license";
    private static boolean isNewIot;
    private IMediaPlayerListener outerAudioPlayerListener;
    private RecognitionListener outerRecognitionListener;
    private IMIRController mIRControllerImpl;
    private Location location;
    private SetupTvSdkComplete setupTvSdkComplete;
    private InitialValues initialValues;
    private TTSPositionInfoListener ttsPositionInfoListener;
    private long lastRestartTime;
    private int repeatTimes;
    private boolean shortPressVoiceKeyEnable = false;
    protected IAudioSourceGenerator audioSourceGenerator;
    protected RecordThread recordingThread;
    private SpeechBrain.INeuronEmitReceiver emitReceiver;

    public enum Mode {
        FAR,
        NEAR,
    }

    public abstract boolean isShortPressVoiceKeyEnable();

    public abstract void cancelListening();

    public abstract void asyncChangeMode(Mode mode, ICallback<Boolean, Void> resultCallback);

    public abstract void startListening(Map<String, Object> params);

    public abstract void stopListening();

    public abstract void startWakeup(boolean isManual);

    public abstract void stopWakeup(boolean isManual);

    public abstract void restartWakeup();

    public abstract void speakOfflineTts(String text);

    public abstract void speakOfflineTts(String text, int triggerSource);

    public abstract void speakOnlineTts(String text, int triggerSource);

    public abstract void speakLocalTts(String note);

    public abstract void speakLocalTts(String note, int type);
    /**
     * 语音播报
     *
     * @param text 播报内容
     */
    public void speakOnlineTts(String text, String titleTxt, String imageCut, int type) {
    }


    public abstract void stopTts();

    public abstract Mode getMode();

    public abstract boolean checkBeforeSpeech();

    public abstract boolean systemCheckBeforeSpeech();

    public abstract void handleStartTrigger(ITriggerListener listener);

    protected BaseController(Context context, Injection... callbacks) {
        this.context = context;

    }

    /**
     * Set to true when recognition reports exactly ERROR_NLP_CLIENT or
     * ERROR_INSUFFICIENT_PERMISSIONS.
     */
    private boolean clientError = false;
    protected boolean wakeupStarted = false; //唤醒语音是否开启了
    protected boolean initComplete = false; //控制器初始化是否完成
    /**
     * Plain ArrayList: duplicates are allowed and each copy receives every event, remove drops
     * only the first match, and adding or removing from inside a callback during dispatch throws
     * ConcurrentModificationException.
     */
    protected List<RecognitionListener> recognitionListeners = new ArrayList<>();
    protected IVoiceOutputListener outerTTSListener; //tts
    protected final Context context; //上下文环境
    /**
     * Stays NEAR until the first onReadyForSpeech overwrites it with getMode().
     */
    protected Mode modeOfPreviousASR = Mode.NEAR; // 前一次asr时候，speaking时候的mode


    @Override
    public void onResponse(ActionType actionType, List<Directive> directives) {
        mIRControllerImpl.handleMIRResponse(actionType, directives);
    }

    @Override
    public void inject(Injection injection) {
        // Only IMIRRequest injections are used; every other Injection is ignored.
        if (injection instanceof IMIRRequest) {
            mIRControllerImpl.setMIRRequest((IMIRRequest) injection);
        }
    }

    public void postSnIsEmptyError() {

    }

    /**
     * Passes the error code together with its dialog request id to the MIR controller, which the
     * inner listener's onError does not do.
     */
    public void handleMultiOnError(int errorCode, String dialog_request_id) {
        mIRControllerImpl.handleMultiOnError(errorCode, dialog_request_id);
    }

    public void setmIRControllerImpl(IMIRController mIRControllerImpl) {
        this.mIRControllerImpl = mIRControllerImpl;
    }

    protected abstract void startAudioThread();

    /**
     * Starts the audio thread lazily on first request; the result is whatever recordingThread
     * holds afterwards, so it is null if startAudioThread does not assign that field.
     */
    public IAudioSink getAudioSink() {
        if (recordingThread == null) {
            startAudioThread();
        }
        return recordingThread;
    }

    public void setOuterAudioPlayerListener(IMediaPlayerListener outerAudioPlayerListener) {
        this.outerAudioPlayerListener = outerAudioPlayerListener;
    }


    public void addRecognitionListener(RecognitionListener listener) {
        recognitionListeners.add(listener);
    }

    public void removeRecognitionListener(RecognitionListener listener) {
        recognitionListeners.remove(listener);
    }

    public void setAudioSourceGenerator(IAudioSourceGenerator generator) {
        audioSourceGenerator = generator;
    }

    public boolean isInitComplete() {
        return initComplete;
    }

    public void setEmitReceiver(SpeechBrain.INeuronEmitReceiver receiver) {
        this.emitReceiver = receiver;
    }

    public void emit(@NonNull com.obbetia.ai.ourex.nlu.message.responese.Directive directive) {
        // Wraps one directive in a queue so both overloads reach the receiver the same way;
        // LinkedBlockingQueue rejects null, so a null directive throws here.
        Queue<com.obbetia.ai.ourex.nlu.message.responese.Directive> queue = new LinkedBlockingQueue<>();
        queue.add(directive);
        emit(queue);
    }

    public void emit(Queue<com.obbetia.ai.ourex.nlu.message.responese.Directive> directives) {
        // Without a receiver the directives are dropped silently; the first argument passed to the
        // receiver is always null.
        if (null != emitReceiver) {
            emitReceiver.onEmitReceive(null, directives);
        }
    }

    public void setTTSListener(IVoiceOutputListener listener) {
        outerTTSListener = listener;
    }

    public void setOnClickTriggerListening(IClickTriggerListener listener) {
        this.clickTriggerListener = listener;
    }

    /**
     * Exposes the dispatching listener; events fed to it reach the registered listeners and, for
     * some events, the MIR controller.
     */
    public RecognitionListener getInnerRecognitionListener() {
        return innerRecognitionListener;
    }

    public boolean isWakeupStarted() {
        return wakeupStarted;
    }

    public void setMIREnabled(boolean isEnable) {
        mIRControllerImpl.setMIREnabled(isEnable);
    }

    /**
     * Package-private, so only classes in this package can route trigger-start data to the MIR
     * controller.
     */
    void handleTriggerStart(Map<String, String> stringMap) {
        mIRControllerImpl.handleTriggerStart(stringMap);
    }

    protected IClickTriggerListener clickTriggerListener;
    protected RecognitionListener innerRecognitionListener = new RecognitionListener() {

        @Override
        public void onReadyForSpeech(Bundle params) {
            // The mode is captured when each recognition session becomes ready, before any
            // listener is notified.
            modeOfPreviousASR = getMode();
            for (RecognitionListener l : recognitionListeners) {
                l.onReadyForSpeech(params);
            }
            // The MIR controller is told only after every registered listener has handled the
            // event.
            mIRControllerImpl.handlePostEvent(MIRUtil.HEADER_READYF_OR_SPEECH);

        }

        @Override
        public void onBeginningOfSpeech() {
            for (RecognitionListener l : recognitionListeners) {
                l.onBeginningOfSpeech();
            }
            mIRControllerImpl.handlePostEvent(MIRUtil.HEADER_BEGIN_OF_SPEECH);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // 转换为分贝
            float value;
            // Values below 1 map to 0 since log10 of them is negative, and of 0 is negative
            // infinity; otherwise 20·log10 applies: 10 gives 20 dB, 100 gives 40 dB, 1 gives 0 dB.
            if (rmsdB < 1) {
                value = 0;
            } else {
                value = (float) (20 * Math.log10(rmsdB));
            }

            for (RecognitionListener l : recognitionListeners) {
                l.onRmsChanged(value);
            }
            mIRControllerImpl.handleOnRmsChanged(value);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            // Raw audio buffers are passed through unchanged and are not forwarded to the MIR
            // controller.
            for (RecognitionListener l : recognitionListeners) {
                l.onBufferReceived(buffer);
            }
        }

        @Override
        public void onEndOfSpeech() {
            for (RecognitionListener l : recognitionListeners) {
                l.onEndOfSpeech();
            }
            mIRControllerImpl.handlePostEvent(MIRUtil.HEADER_END_OF_SPEECH);
        }

        @Override
        public void onError(int error) {
            // Matches only the two main codes exactly; a code inside the same block but not equal,
            // such as 500001, does not set the flag.
            if (ISpeechRecognizer.ERROR_NLP_CLIENT == error || ISpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS == error) {
                clientError = true;
            }
            // Errors reach only the registered listeners here; handleMultiOnError is the separate
            // path that forwards an error code to the MIR controller.
            for (RecognitionListener l : recognitionListeners) {
                l.onError(error);
            }
        }

        @Override
        public void onResults(Bundle results) {
            for (RecognitionListener l : recognitionListeners) {
                l.onResults(results);
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            for (RecognitionListener l : recognitionListeners) {
                l.onPartialResults(partialResults);
            }

        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            for (RecognitionListener l : recognitionListeners) {
                l.onEvent(eventType, params);
            }
        }

    };
}
