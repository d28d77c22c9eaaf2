/*
 * Turns voice-key broadcasts from a remote into push-to-talk speech recognition. A
 * BroadcastReceiver registered in onStart maps hot-key and ACTION_XMIC__KEY key codes to START or
 * END KeyTriggerEvents, drops repeats and bursts, and posts the rest to a HandlerThread. There
 * dispatchEvent checks the enable and paused flags and the controller, then on START switches the
 * controller to NEAR mode and starts the recognizer with this object as audio source generator,
 * and on END stops it. The key that began a press also sets which MediaRecorder source generate
 * returns. onStop unregisters the receiver and quits the thread; the next onStart builds a new
 * one.
 */
package com.obbetia.ai.ourex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.common.audio.AudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSourceGenerator;
import com.obbetia.ai.ourex.trigger.ITrigger;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.trigger.KeyTriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;

import java.util.HashMap;
import java.util.Map;

public class BluetoothRemoterTrigger implements ITrigger, IAudioSourceGenerator {
    private static final String NAME = "BluetoothEventTrigger";
    private static final String TYPE = "KEY_EVENT_TRIGGER";
    private static final String DESC = "A trigger from bluetooth remoter";

    private final Context context;

    private Handler handler;

    /**
     * Set by onStop after the looper quits, so onStart knows to build a fresh HandlerThread; a
     * handler on a quit looper no longer runs posted events.
     */
    private boolean handlerQuit = false;

    private final ISpeechRecognizer recognizer;
    private final BaseController controller;
    private static final String ACTION_HOT_KEY = "com.android.sky.SendHotKey";
private static final String ACTION_XMIC__KEY = "com.xmic.intent.action.SDK_KEYCODE";
private static final String EXTRA_KEY = "specialKey";
private static final String XMIC_EXTRA_KEY = "ikeycode";
    /**
     * KEY_CODE_VOICE_START and KEY_CODE_VOICE_OTHER_START both begin a press from ACTION_HOT_KEY's
     * specialKey extra and select the default source; KEY_CODE_VOICE_END ends it.
     */
    private static final int KEY_CODE_VOICE_START = 744;
    private static final int KEY_CODE_VOICE_END = 758;
/**
 * Read from the ikeycode extra of ACTION_XMIC__KEY; a start here selects the VOICE_RECOGNITION
 * source.
 */
private static final int KEY_XMIC_CODE_VOICE_START = 359;
private static final int KEY_XMIC_CODE_VOICE_END = 360;
private static final int KEY_CODE_VOICE_OTHER_START = 227;

    /**
     * Carries an enabled boolean extra, default true, and when disabling an optional packageName
     * whose TopAPPHelper onExit callback sets enable back to true.
     */
    public static final String ACTION_ENABLE_VOICE = "com.obbetia.ai.ourex.solution.action.enable_voice_key";
    public static final int VOICEKEY_INTERVALTIME = 500;

    /**
     * Starts the handler thread at once at default priority; the first event it runs raises that
     * to urgent audio. The trigger starts enabled and not paused.
     */
    public BluetoothRemoterTrigger(Context context, BaseController controller, ISpeechRecognizer recognizer) {
        this.context = context;
        this.controller = controller;
        this.recognizer = recognizer;
        HandlerThread thread = new HandlerThread("BluetoothThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        enable = true;
        paused = false;
    }

    private TriggerInfo info;
    /**
     * Starts at END so the first press, a START, is accepted; repeats of the same type are dropped
     * against it.
     */
    private TriggerEvent.Type lastType = TriggerEvent.Type.END;
    private ITriggerListener listener;
/**
 * While false, dispatchEvent drops every event, though key presses are still debounced and posted.
 */
private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    /**
     * Set by onPause and cleared by onResume; the receiver stays registered, so events are only
     * dropped in dispatchEvent.
     */
    private boolean paused;

    /**
     * Written by the key that starts a press and read by generate when recognition asks for audio.
     */
    private boolean isDefaultAudioSource = true; //true mic false xmic

    private boolean startedListening = false;
    @Override
    public void setTriggerListener(ITriggerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        if (handlerQuit) {
            HandlerThread thread = new HandlerThread("BluetoothThread", Process.THREAD_PRIORITY_URGENT_AUDIO);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlerQuit = false;
        }
        IntentFilter filterHotKey = new IntentFilter();
        filterHotKey.addAction(ACTION_HOT_KEY);
        filterHotKey.addAction(ACTION_XMIC__KEY);
        filterHotKey.addAction(ACTION_ENABLE_VOICE);
        // Paired with unregisterReceiver in onStop.
        context.registerReceiver(receiver, filterHotKey);
    }

    @Override
    public void onPause() {
paused=true;
    }

    @Override
    public void onResume() {
paused=false;
    }

    @Override
    public void onStop() {
        context.unregisterReceiver(receiver);
        // quitSafely lets messages already due run before the thread ends; handlerQuit then tells
        // onStart to build a new one.
        handler.getLooper().quitSafely();
        handlerQuit = true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
private long lastEventTime;
        // Updated by every accepted event, END included, and by repeated STARTs; a new START
        // within 200 ms of it is dropped.
        private long lastVoiceStartTime;
        // Only the first posted event ever raises the thread priority; threads rebuilt by onStart
        // are already created at urgent audio priority.
        private boolean isFirst = true;


        // Registered with TopAPPHelper when a package disables the voice key; its onExit
        // re-enables the trigger.
        private TopAPPHelper.Callback callback = new TopAPPHelper.Callback() {
            @Override
            public void onExit() {
                BluetoothRemoterTrigger.this.setEnable(true);
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(ACTION_HOT_KEY.equals(action)) {
                int keyCode = intent.getIntExtra(EXTRA_KEY, 0);
                // Other key codes are ignored; a missing extra reads as 0, which matches none of
                // the codes.
                if (keyCode == KEY_CODE_VOICE_START || keyCode == KEY_CODE_VOICE_OTHER_START) {
                    BluetoothRemoterTrigger.this.isDefaultAudioSource = true;
                    handVoiceKey(keyCode,true);
                } else if (keyCode == KEY_CODE_VOICE_END) {
                    handVoiceKey(keyCode,false);
                }
            }else if(ACTION_XMIC__KEY.equals(action)) {
                int keyCode = intent.getIntExtra(XMIC_EXTRA_KEY, 0);
                if (keyCode == KEY_XMIC_CODE_VOICE_START) {
                    BluetoothRemoterTrigger.this.isDefaultAudioSource = false;
                    handVoiceKey(keyCode,true);
                } else if (keyCode == KEY_XMIC_CODE_VOICE_END) {
                    handVoiceKey(keyCode,false);
                }
            } else if (ACTION_ENABLE_VOICE.equals(action)) {
                boolean enabled = intent.getBooleanExtra("enabled", true);
                Log.i(TAG, "onReceive:  ACTION_ENABLE_VOICE : enabled " + enabled);
                if (!enabled) {
                    String pkgName = intent.getStringExtra("packageName");
                    Log.i(TAG, "onReceive:  ACTION_ENABLE_VOICE : packageName " + pkgName);
                    if (!TextUtils.isEmpty(pkgName)) {
                        TopAPPHelper
                                .getInstance(pkgName)
                                .addCallback(context, callback);
                    }
                }
                // Runs for both values; a disable without a package name lasts until another
                // broadcast sends enabled true.
                BluetoothRemoterTrigger.this.setEnable(enabled);
            }
        }

        // A repeated type is dropped, though a repeated START still moves lastVoiceStartTime
        // forward. A START is also dropped within 200 ms of the last accepted event of either
        // type: start at 1000 and end at 1100 set lastVoiceStartTime to 1100, so a start at 1250
        // gives 150 < 200, is dropped and leaves lastType at END.
        private void handVoiceKey(int keyCode,boolean isDown) {
            final KeyTriggerEvent event = new KeyTriggerEvent(getInfo(), System.currentTimeMillis(), isDown ?
                    TriggerEvent.Type.START : TriggerEvent.Type.END, 0, keyCode);
            if (event.getType() == lastType) {
                Log.i(TAG, "event.getType() == lastType, eventType = " + String.valueOf(lastType));
                if (event.getType() == TriggerEvent.Type.START) {
                    lastVoiceStartTime = event.getTimestamp();
                }
               return;
            }
            if (event.getType() == TriggerEvent.Type.START
                    && Math.abs(event.getTimestamp() - lastVoiceStartTime) < 200) {
                Log.i(TAG, "onReceive: the start is too frequently");
                return;
            } else {
                lastType = event.getType();
                lastEventTime = event.getTimestamp();
                lastVoiceStartTime = event.getTimestamp();
            }
            if (event.getType() == TriggerEvent.Type.START) {
                lastVoiceStartTime = event.getTimestamp();
            }
            // Events run on the handler thread in arrival order, away from the thread that
            // delivers the broadcast.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFirst) {
                        isFirst = false;
                        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    }
                    dispatchEvent(event);
                }
            });
        }
    };
    private static final String TAG = "BluetoothRemoterTrigger";

    @Override
    public TriggerInfo getInfo() {
        if (info == null) {
            info = new TriggerInfo(TYPE, NAME, DESC);
        }
        return info;
    }

    /**
     * Runs on the handler thread. START stops at the first failed step: systemCheckBeforeSpeech
     * false, no audio sink, or checkBeforeSpeech false; the listener is told of the trigger before
     * that last check, so it can hear a trigger that starts no recognition. Recognition starts
     * only inside the near-mode callback, and only when the switch succeeds.
     */
    private void dispatchEvent(final KeyTriggerEvent event) {
        if(!enable || paused){
            Log.w(TAG, "dispatchEvent: enable = "+enable+" paused = "+paused );
            return;
        }
        Log.i(TAG, "dispatchEvent: action = " + event.getType());
        if (listener == null) {
            return;
        }
        if (TriggerEvent.Type.START==event.getType()) {
            if (!controller.systemCheckBeforeSpeech()) {
               return;
            }
            controller.stopTts();
            if(controller.getAudioSink()==null){
                return;
            }
            controller.handleStartTrigger(listener);
            event.setListeningWithTrigger(true);
            listener.onTrigger(getInfo(), event);
            if(!controller.checkBeforeSpeech()){
                return;
            }
            startedListening = true;
            controller.asyncChangeMode(BaseController.Mode.NEAR, new BaseController.ICallback<Boolean, Void>() {
                @Override
                public Void onCallback(Boolean param) {
                    Log.i(TAG, "Request near mode " + (param ? "success" : "fail"));
                    if (!param) {
                        return null;
                    }
                    switch (event.getType()) {
                        case START:
                            controller.setAudioSourceGenerator(BluetoothRemoterTrigger.this);
                            // Asks for listening without VAD and not far-field, tagged with this
                            // trigger's type; stopping is left to the END branch below.
                            Map<String,Object> options = new HashMap<>();
                            options.put("isVad",false);
                            options.put("isFar",false);
                            options.put("type",TYPE);
                            recognizer.startListening(options);
                            break;
                        case END:
                            break;

                    }
                    return null;

                }
            });
        } else {
            // In FAR mode an END only clears startedListening and leaves the recognizer as it is.
            if(controller.getMode()== BaseController.Mode.FAR){
                startedListening = false;
                return;
            }
            recognizer.stopListening();
            startedListening = false;
        }
    }

    /**
     * Returns the default source after an ACTION_HOT_KEY press and VOICE_RECOGNITION after an
     * ACTION_XMIC__KEY press, passing false as AudioSource's second argument.
     */
    @Override
    public IAudioSource generate() {
        return new AudioSource(isDefaultAudioSource ? MediaRecorder.AudioSource.DEFAULT : MediaRecorder.AudioSource.VOICE_RECOGNITION,false);
    }
}
