/*
 * Adapts ITextToSpeech onto a BaseController. speak reads its params to choose online, offline or
 * local asset speech on the controller, and records the caller's utterance id as pending. The
 * voice output listener, registered with the controller in the constructor, turns controller
 * events into progress callbacks. A start event promotes the pending id to the current one and
 * reports onStart. A finish or stop event reports onDone once and clears the id. isSpeaking
 * follows these controller events, not speak calls.
 */
package com.obbetia.ai.ourex.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.tts.IMediaPlayerListener;
import com.obbetia.ai.ourex.tts.ITextToSpeech;
import com.obbetia.ai.ourex.tts.UtteranceProgressListener;
import com.obbetia.ai.ourex.tts.Voice;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TextToSpeech implements ITextToSpeech {
    private static final String TAG = "TextToSpeech";
    private final BaseController controller;
    private UtteranceProgressListener utteranceProgressListener;
    private final Context context;
    /**
     * Id of the utterance now playing; it is set on a start event and cleared once onDone has been
     * sent.
     */
    private String currentUtteranceId;
    /**
     * Id recorded by the last successful speak, waiting for the next start event; a second speak
     * before that start overwrites it.
     */
    private String utteranceId;
    private boolean isSpeaking;
    private IVoiceOutputListener mediaPlayerListener = new IVoiceOutputListener() {
        @Override
        public void onVoiceOutputStarted() {
            // A start with no pending id, such as output the controller began without a speak call
            // here, gets a fixed id so listeners never see null. Clearing the pending id keeps a
            // later start from reusing it.
            currentUtteranceId = (utteranceId == null) ? "id_not_request_default_utterance" : utteranceId;
            utteranceId = null;
            isSpeaking = true;
            Log.d(TAG, "onVoiceOutputStarted currentUtteranceId = " + currentUtteranceId);
            if (currentUtteranceId != null) {
                getUtteranceProgressListener().onStart(currentUtteranceId);
            }
        }

        @Override
        public void onVoiceOutputResume() {

        }


        // Finish and stop end an utterance the same way.
        @Override
        public void onVoiceOutputFinished() {
            voiceOutputOnDone();

        }

        @Override
        public void onVoiceOutputStop() {
            voiceOutputOnDone();

        }
    };

    /**
     * Stands in when no listener is set, so callbacks can be sent without null checks.
     */
    private UtteranceProgressListener fakeUtteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            // do nothing
        }

        @Override
        public void onDone(String utteranceId) {
            // do nothing
        }
    };

    public TextToSpeech(Context context, BaseController controller) {
        this.context = context;
        this.controller = controller;
        // From here on, controller voice events drive isSpeaking and the utterance ids.
        this.controller.setTTSListener(mediaPlayerListener);
    }

    @Override
    public boolean isSpeaking() {
        return isSpeaking;
    }

    @Override
    public int addEarcon(String earcon, File sourceFile) {
        return 0;
    }

    @Override
    public int addSpeech(CharSequence text, File file) {
        return 0;
    }

    @Override
    public Set<Locale> getAvailableLanguages() {
        return null;
    }

    @Override
    public Voice getDefaultVoice() {
        return null;
    }

    @Override
    public int getMaxSpeechInputLength() {
        return 0;
    }

    @Override
    public Set<Voice> getVoices() {
        return null;
    }

    @Override
    public int isLanguageAvailable(Locale loc) {
        return 0;
    }

    @Override
    public int playEarcon(String earcon, int queueMode, Map<String, Object> params, String utteranceId) {
        return 0;
    }

    @Override
    public int playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
        return 0;
    }

    @Override
    public int setLanguage(Locale loc) {
        return 0;
    }

    @Override
    public int setSpeechRate(float speechRate) {
        return 0;
    }

    @Override
    public int setVoice(Voice voice) {
        return 0;
    }

    /**
     * Example: text "hi" with params holding only is_cancel_recognizer=true takes the default
     * online branch with cancelRecognizer 1. It needs the controller initialized and then calls
     * speakOnlineTts("hi", null, null, 1). With null params, -1 is passed and no init check is
     * made.
     */
    @Override
    public int speak(CharSequence text, int queueMode, Map<String, Object> params, String utteranceId) {
        // -1 means the caller gave no is_cancel_recognizer value; otherwise it becomes 1 or 0.
        int cancelRecognizer = -1;
        String speakText = text == null ? "" : text.toString();
        if (params == null) {
            if (TextUtils.isEmpty(speakText)) {
                return ERROR;
            }
            controller.speakOnlineTts(speakText, cancelRecognizer);
        } else {
            // When the key is present it must hold an ARGS_TTS_TYPE, or the cast throws.
            ITextToSpeech.ARGS_TTS_TYPE argsTtsType = params.containsKey("key_args_tts_type")
                    ? (ARGS_TTS_TYPE) params.get("key_args_tts_type") : ARGS_TTS_TYPE.ARGS_TTS_ONLINE;
            if (params.containsKey("is_cancel_recognizer")) {
                cancelRecognizer = (boolean) params.get("is_cancel_recognizer") ? 1 : 0;
            }
            switch (argsTtsType) {
                // Local playback uses the asset file name and ignores text. Without the asset key
                // nothing is played, but SUCCESS is still returned.
                case ARGS_TTS_LOCAL:
                    if (params.containsKey("key_assets_file_name")) {
                        String assetsFileName = (String) params.get("key_assets_file_name");
                        controller.speakLocalTts(assetsFileName, cancelRecognizer);
                    }
                    break;
                // Covers online and any type other than local and offline. dialogRequestId and
                // extendedParam are passed as null when absent.
                default:
                    if (TextUtils.isEmpty(speakText)) {
                        return ERROR;
                    }
                    if (controller.isInitComplete()) {
                        String dialogRequestId = (String) params.get("dialogRequestId");
                        String extendedParam = (String) params.get("extendedParam");
                        controller.speakOnlineTts(speakText, dialogRequestId, extendedParam, cancelRecognizer);
                    } else {
                        Log.w(TAG, "speak error,the sdk is not ready");
                        return ERROR;
                    }
                    break;
                case ARGS_TTS_OFFLINE:
                    if (controller.isInitComplete()) {
                        controller.speakOfflineTts(speakText, cancelRecognizer);
                        Log.d(TAG, "speakOfflineTts");
                    } else {
                        Log.w(TAG, "speak error,the sdk is not ready");
                        return ERROR;
                    }
                    break;
            }
        }
        // Reached only on success, so an ERROR return keeps the earlier pending id.
        this.utteranceId = (utteranceId == null) ? "id_request_default_utterance" : utteranceId;
        return SUCCESS;
    }

    @Override
    public int stop() {
        // Until the controller reports init complete, this returns ERROR and leaves playback
        // alone.
        if (controller.isInitComplete()) {
            controller.stopTts();
        } else {
            Log.w(TAG, "stop error,the sdk is not ready");
            return ERROR;
        }
        return SUCCESS;
    }

    @Override
    public int setOnUtteranceProgressListener(UtteranceProgressListener listener) {
        // Passing null falls back to the no-op listener; the result is always 1.
        this.utteranceProgressListener = listener;
        return 1;
    }

    @Override
    public void setAudioPlayerListener(IMediaPlayerListener iMediaPlayerListener) {
        controller.setOuterAudioPlayerListener(iMediaPlayerListener);
    }

    private UtteranceProgressListener getUtteranceProgressListener() {
        return (utteranceProgressListener == null) ? fakeUtteranceProgressListener : utteranceProgressListener;
    }

    private void voiceOutputOnDone() {
        // isSpeaking is cleared even when no utterance is current. The null check means that a
        // stop followed by a finish for the same output sends onDone only once.
        isSpeaking = false;
        if (currentUtteranceId == null) {
            return;
        }
        Log.d(TAG, "onCompletion  currentUtteranceId = " + currentUtteranceId);
        getUtteranceProgressListener().onDone(currentUtteranceId);
        currentUtteranceId = null;
    }

}
