/*
 * Adapts TenController's Android-style RecognitionListener callbacks, which carry Bundles, into
 * IRecognitionListener callbacks that carry Maps, and forwards start, stop and cancel to
 * TenController. The inner listener is registered in the constructor, so callbacks can arrive
 * before setRecognitionListener; getListener then falls back to a no-op listener. finalSpeech
 * holds the latest partial text, and onResults delivers it as the final text. Some results are
 * handled here instead of being delivered: voice-input triggers, full-duplex follow-ups and one
 * error code.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.VoicePrint;
import com.obbetia.ai.ourex.asr.IRecognitionListener;
import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener;
import com.obbetia.ai.ourex.solution.tenos.api.VeraSdkApi;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ten SDK SpeechRecognizer API接口实现类，这里只需要充当转发类的角色，将调用转发给TenController做具体的实现
 */
public class TenSpeechRecognizer implements ISpeechRecognizer {

    public static final String TAG = "TenSpeechRecognizer";

    private final Context context;

    private Neuron neuron;
    private IRecognitionListener iRecognitionListener;
    /**
     * Latest partial transcript. It is reset to "" when a non-follow-up session becomes ready and
     * after each delivered result.
     */
    private String finalSpeech;
    private TenController tenController;

    /**
     * No-op listener used while no recognition listener has been set.
     */
    private IRecognitionListener fakeRecognitionListener = new IRecognitionListener() {

        @Override
        public void onReadyForSpeech(Map<String, Object> params) {

        }

        @Override
        public void onRmsChanged(float rmsDB) {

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
        public void onPartialResults(Map<String, Object> results) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onResults(Map<String, Object> params) {

        }

        @Override
        public void onEvent(int eventType, Map<String, Object> params) {

        }
    };

    /**
     * Registered with TenController in the constructor; every callback reaches whatever
     * getListener returns at that moment.
     */
    private RecognitionListener recognitionListener = new RecognitionListener() {

        @Override
        public void onReadyForSpeech(Bundle params) {
            if (params != null) {
                Set<String> keys = params.keySet();
                Map<String, Object> param = new HashMap<>();
                for (String key : keys) {
                    param.put(key, params.get(key));
                }
                getListener().onReadyForSpeech(param);
                // For a follow-up listen the listener is still notified, but the return skips the
                // finalSpeech reset, so text from the previous turn carries over.
                if ("FOLLOWUP_TRIGGER".equals(param.get("LISTENING_TYPE"))) {
                    return;
                }
            } else {
                getListener().onReadyForSpeech(Collections.emptyMap());
            }
            finalSpeech = "";
        }

        @Override
        public void onBeginningOfSpeech() {
            getListener().onBeginningOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            getListener().onRmsChanged(rmsdB);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            getListener().onBufferReceived(buffer);
        }

        @Override
        public void onEndOfSpeech() {
            getListener().onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            // These two codes start a background time update and are still forwarded. 1501001 is
            // turned into a directive instead and never reaches the listener.
            if (error == 1206000 || error == 1409403) {
                timeSync();
            } else if (error == 1501001) {
                sendShortPressVoiceKey();
                return;
            }
            getListener().onError(error);
        }

        // Emits a single ShortPressVoiceKey directive with a fresh random "ourex_" dialog request
        // id through TenController.
        private void sendShortPressVoiceKey() {
            Directive directive = new Directive();
            directive.setHeader(new Header("Ourex", "ShortPressVoiceKey"));
            directive.setDialogRequestId("ourex_" + UUID.randomUUID().toString());
            Queue<Directive> queue = new LinkedBlockingQueue<>();
            queue.add(directive);
            tenController.emit(queue);
        }

        // Runs on its own thread so the callback does not block on the time update.
        private void timeSync() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Util.updateTime(0L);
                }
            }).start();
        }

        // Synchronized so results cannot interleave on finalSpeech. The results_recognition string
        // is parsed as JSON, and its header namespace and name pick the special cases.
        @Override
        public synchronized void onResults(Bundle results) {
            Log.d(TAG, "onResults: " + results);
            if (results == null) {
                return;
            }

            if (finalSpeech == null) {
                finalSpeech = "";
            }

            try {
                JSONObject jsonObject = new JSONObject(results.getString("results_recognition"));
                JSONObject header = jsonObject.getJSONObject("header");
                String namespace = (String) header.get("namespace");
                String name = (String) header.get("name");
                // No result is delivered here. A one-shot dialog state listener calls
                // handleVoiceInputTrigger at the next IDLE state and then removes itself.
                if ("voice_input".equals(namespace) && "VoiceInputInterface".equals(name)) {
                    VeraSdkApi.getInstance().addDialogStateListener(new IDialogStateListener() {
                        @Override
                        public void onDialogStateChanged(DialogState dialogState) {
                            if (DialogState.IDLE == dialogState) {
                                tenController.handleVoiceInputTrigger();
                                VeraSdkApi.getInstance().removeDialogStateListener(this);
                            }
                        }
                    });
                    return;
                } else if ("followup".equals(namespace) && "TextInput".equals(name)) {
                    // Consumed only when full-duplex info is present. An invalid payload clears
                    // finalSpeech and sends event 9 before startFollowup, and either way no result
                    // is delivered.
                    if (!TextUtils.isEmpty(FollowupManager.getInstance().getFullDuplexInfo())) {
                        JSONObject payload = jsonObject.getJSONObject("payload");
                        boolean isValid = payload.getBoolean("isValid");
                        if (!isValid) {
                            finalSpeech = "";
                            getListener().onEvent(9, null);
                        }
                        String fullDuplexInfo = payload.getString("fullDuplexInfo");
                        tenController.startFollowup(fullDuplexInfo, isValid);
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, Object> param = new HashMap<>();
            // The text comes from finalSpeech, not the Bundle: partials "turn" then "turn on" give
            // ["turn on"]. The raw Bundle is also passed under results_origin_nlu.
            param.put("results_recognition", Collections.singletonList(finalSpeech));
            param.put("results_origin_nlu", Collections.singletonList(results));
            getListener().onResults(param);
            finalSpeech = "";
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            Log.d(TAG, "onPartialResults: "+partialResults);
            String dialogRequestId = partialResults.getString("dialogRequestId");
            // Partials with no id, or an id that is still active, are accepted; partials from an
            // inactive dialog are ignored and do not overwrite finalSpeech.
            if (dialogRequestId == null ||
                    DialogRequestIdAuthority.getInstance().isActiveDialogRequestId(dialogRequestId)) {
                String partialSpeech = partialResults.getString("results_recognition");
                finalSpeech = partialSpeech;
                Map<String, Object> param = new HashMap<>();
                param.put("results_recognition", Collections.singletonList(partialSpeech));
                getListener().onPartialResults(param);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            // Event 0 carries voice_print_json, which is parsed back into a VoicePrint and
            // forwarded under voice_print_object. Parse failures are printed and the event is
            // dropped.
            if (eventType == 0) {
                String voicePrintJson = params.getString("voice_print_json");
                try {
                    VoicePrint voicePrint = BaseDirectiveParser.getObjectMapper().readValue(voicePrintJson, VoicePrint.class);
                    if (voicePrint != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("voice_print_object", voicePrint);
                        getListener().onEvent(0, map);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (params != null) {
                Set<String> keys = params.keySet();
                if (keys == null) {
                    return;
                }
                Map<String, Object> param = new HashMap<>();
                for (String key : keys) {
                    param.put(key, params.get(key));
                }
                getListener().onEvent(eventType, param);
            } else {
                getListener().onEvent(eventType, null);
            }
        }
    };

    public TenSpeechRecognizer(final Context context, TenController tenController) {
        this.context = context;
        this.tenController = tenController;
        // Registering here means results flow as soon as TenController emits them, even with no
        // listener set yet.
        tenController.addRecognitionListener(recognitionListener);
    }

    @Override
    public void setRecognitionListener(IRecognitionListener listener) {
        iRecognitionListener = listener;
    }

    void setNeuron(Neuron neuron) {
        this.neuron = neuron;
    }

    @Override
    public void startListening(Map<String, Object> params) {
        tenController.startListening(params);
    }

    @Override
    public void stopListening() {
        tenController.stopListening();
    }

    @Override
    public void cancel() {
        tenController.cancelListening();
        // After cancelling, the listener is told through event 5.
        getListener().onEvent(5, null);
    }

    @Override
    public void destroy() {

    }

    /**
     * Never returns null, so callers and callbacks can call it without checking.
     */
    public IRecognitionListener getListener() {
        if (iRecognitionListener == null) {
            return fakeRecognitionListener;
        } else {
            return iRecognitionListener;
        }
    }
}
