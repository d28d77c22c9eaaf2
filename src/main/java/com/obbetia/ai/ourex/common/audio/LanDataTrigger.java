/*
 * Turns external start and stop calls into key-style DOWN and UP trigger events and, on start,
 * feeds audio pushed in through feedRawData to the speech recognizer. startListening and
 * stopListening post to a Handler, so dispatchEvent runs on the thread that built this object. For
 * a DOWN event, dispatchEvent checks the enable and pause flags and the controller's readiness,
 * stops TTS, notifies the listener, and asks the controller for NEAR mode. Only when that succeeds
 * does it register this object as audio source generator and start recognition. generate() creates
 * the LanDataAudioSource that feedRawData writes into.
 */
package com.obbetia.ai.ourex.common.audio;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.common.BaseController;
import com.obbetia.ai.ourex.trigger.ITrigger;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.trigger.KeyTriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;

import java.util.HashMap;

public class LanDataTrigger implements ITrigger, IAudioSourceGenerator {

    /**
     * Passed to the recognizer as the "vadEndSilSize" option only when listening starts in VAD
     * mode.
     */
    public static final float VAD_END_SIL_SIZE = 600f;

    private static final String TAG = LanDataTrigger.class.getSimpleName();

    private static final String TYPE = "LAN_EVENT_TRIGGER";
    private static final String NAME = "LanEventTrigger";
    private static final String DESC = "A trigger from LAN Device";

    private final Context context;
    private final Handler handler;
    private final BaseController controller;
    private final ISpeechRecognizer recognizer;
    private boolean enable;
    private boolean paused;
    private ITriggerListener listener;
    private TriggerInfo info;

    /**
     * Both getInstance and the constructor assign this, so getInstance returns whichever instance
     * was constructed most recently.
     */
    private static LanDataTrigger instance;

    private LanDataAudioSource audioSource;

    /**
     * Set by each startListening call but read later inside the async mode-change callback, so a
     * second call before that callback runs changes the options used.
     */
    private boolean isVad;

    /**
     * Builds an instance with null context, controller and recognizer only when no instance has
     * been constructed yet.
     */
    public static LanDataTrigger getInstance() {
        synchronized (LanDataTrigger.class) {
            if (instance == null) {
                instance = new LanDataTrigger(null, null, null);
            }
        }
        return instance;
    }

    public LanDataTrigger(Context context, BaseController controller, ISpeechRecognizer recognizer) {
        Log.d(TAG, "LanDataTrigger");
        this.context = context;
        this.controller = controller;
        this.recognizer = recognizer;
        // Handler() binds to the looper of the constructing thread, so construction needs a thread
        // with a looper, and every dispatch runs there.
        this.handler = new Handler();
        enable = true;
        paused = false;

        instance = this;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public void startListening() {
        startListening(TYPE, NAME, DESC);
    }

    public void startListening(String type, String name, String desc) {
        startListening(type,name,desc,false);
    }

    /**
     * The info set here is what getInfo returns from now on; the enable, pause and controller
     * checks run only when the posted DOWN is handled, not at call time.
     */
    public void startListening(String type, String name, String desc,boolean isVad) {
        this.isVad = isVad;
        info = new TriggerInfo(type, name, desc);
        Log.d(TAG, "startListening ," + info.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 0: start (down)
                dispatchEvent(KeyTriggerEvent.ACTION_DOWN);
            }
        });
    }

    /**
     * The posted UP stops the recognizer unless the controller is in FAR mode when it is handled.
     */
    public void stopListening() {
        Log.d(TAG, "stopListening");

        handler.post(new Runnable() {
            @Override
            public void run() {
                // 1: end (up)
                dispatchEvent(KeyTriggerEvent.ACTION_UP);
            }
        });
    }

    private void dispatchEvent(int action) {
        if (!enable || paused) {
            return;
        }

        if (!controller.isInitComplete()) {
            return;
        }
        if(controller.getAudioSink() == null){
            return;
        }
        // The system check applies to DOWN only, so a stop still reaches the recognizer even when
        // this check would fail.
        if (action == KeyTriggerEvent.ACTION_DOWN && !controller.systemCheckBeforeSpeech()) {
            return;
        }
        final KeyTriggerEvent triggerEvent = new KeyTriggerEvent(getInfo(), System.currentTimeMillis(),
                action == KeyTriggerEvent.ACTION_DOWN ? TriggerEvent.Type.START : TriggerEvent.Type.END,
                action == KeyTriggerEvent.ACTION_DOWN ? KeyTriggerEvent.ACTION_DOWN : KeyTriggerEvent.ACTION_UP, action);
        // While the controller is in FAR mode, an END from this trigger does not call
        // recognizer.stopListening.
        if (triggerEvent.getType() == TriggerEvent.Type.END
                && controller.getMode() == BaseController.Mode.FAR) {
            return;
        }

        if (triggerEvent.getType() == TriggerEvent.Type.END) {
            recognizer.stopListening();
            return;
        }
        // The listener is told about START before checkBeforeSpeech, so it sees the trigger even
        // when that check then blocks recognition.
        controller.handleStartTrigger(listener);
        if (TriggerEvent.Type.START == triggerEvent.getType()) {
            controller.stopTts();
        }
        if (listener != null) {
            listener.onTrigger(getInfo(), triggerEvent);
        }
        if (triggerEvent.getType() == TriggerEvent.Type.START && !controller.checkBeforeSpeech()) {
            return;
        }

        // Only START reaches this point, since END returned above; recognition starts only if the
        // switch to NEAR mode reports success.
        controller.asyncChangeMode(BaseController.Mode.NEAR, new BaseController.ICallback<Boolean, Void>() {
            @Override
            public Void onCallback(Boolean success) {
                Log.i(TAG, "Request near mode " + (success ? "success" : "fail"));
                if (!success) {
                    return null;
                }
                switch (triggerEvent.getType()) {
                    case START:
                        controller.setAudioSourceGenerator(LanDataTrigger.this);
                        HashMap<String, Object> options = new HashMap<>();
                        options.put("TriggerInfo", getInfo());
                        // The VAD variant passes the end-silence size, while the non-VAD variant
                        // marks the session as not far-field.
                        if (isVad) {
                            options.put("vadEndSilSize", VAD_END_SIL_SIZE);
                            options.put("isVad", true);
                            options.put("type", getInfo().getType());
                            recognizer.startListening(options);
                        }else {
                            options.put("isVad", false);
                            options.put("isFar", false);
                            options.put("type", getInfo().getType());
                            recognizer.startListening(options);
                        }
                        triggerEvent.setListeningWithTrigger(true);
                        break;
                }
                return null;
            }
        });
    }

    /**
     * Data fed before generate() has created a source is dropped.
     */
    public void feedRawData(byte[] rawData) {
        if (audioSource != null) {
            audioSource.feedRawData(rawData);
        }
    }

    public void feedRawData(byte[] rawData, int offset, int size) {
        if (audioSource != null) {
            audioSource.feedRawData(rawData, offset, size);
        }
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void setTriggerListener(ITriggerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        this.paused = true;
    }

    @Override
    public void onResume() {
        this.paused = false;
    }

    /**
     * Falls back to the default type, name and description when startListening has never set info.
     */
    @Override
    public TriggerInfo getInfo() {
        if (info == null) {
            info = new TriggerInfo(TYPE, NAME, DESC);
        }
        return info;
    }

    /**
     * Each call replaces the source that feedRawData targets, so an earlier source stops receiving
     * data.
     */
    @Override
    public IAudioSource generate() {
        audioSource = new LanDataAudioSource(context);
        return audioSource;
    }

}
