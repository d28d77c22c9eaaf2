/*
 * Defines a text-to-speech contract: queueing text, silence and earcons, stopping, and choosing
 * language, voice and rate, with progress reported through UtteranceProgressListener. Most
 * operations return an int status drawn from the constants declared here, and speak and playEarcon
 * also take a string-keyed params map.
 */
package com.obbetia.ai.ourex.tts;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface ITextToSpeech {
    int SUCCESS = 0;
    int ERROR = -1;

    /**
     * Values for the queueMode argument of speak, playSilentUtterance and playEarcon.
     */
    int QUEUE_FLUSH = 0;
    int QUEUE_ADD = 1;

    /**
     * Codes overlap across groups: STOPPED equals LANG_NOT_SUPPORTED at -2, ERROR equals
     * LANG_MISSING_DATA at -1, and SUCCESS equals LANG_AVAILABLE and QUEUE_FLUSH at 0, so read a
     * code against the method that returned it.
     */
    int STOPPED = -2;

    //ERROR CODE
    int ERROR_INVALID_REQUEST    = -8;
    int ERROR_NOT_INSTALLED_YET = -9;
    //语音合成服务出错
    int ERROR_SERVICE        = -4;
    //语音合成失败
    int ERROR_SYNTHESIS      = -3;
    //音频播放失败
    int ERROR_OUTPUT         = -5;
    //网络连接错误
    int ERROR_NETWORK        = -6;
    //网络连接超时
    int ERROR_NETWORK_TIMEOUT = -7;

    //ARGS KEY
    String KEY_ARGS_TTS_TYPE = "key_args_tts_type";//参数
    String KEY_ASSETS_FILE_NAME = "key_assets_file_name";

    String ID_NOT_REQUEST_DEFAULT_UTTERANCE = "id_not_request_default_utterance";
    String ID_REQUEST_DEFAULT_UTTERANCE = "id_request_default_utterance";

    int LANG_AVAILABLE           = 0;
    int LANG_COUNTRY_AVAILABLE   = 1;
    int LANG_COUNTRY_VAR_AVAILABLE = 2;
    int LANG_MISSING_DATA        = -1;
    int LANG_NOT_SUPPORTED       = -2;


    boolean isSpeaking();
    int speak(CharSequence text, int queueMode, Map<String, Object> params, String utteranceId);
    int playSilentUtterance(long durationInMs, int queueMode, String utteranceId);
    int playEarcon(String earcon, int queueMode, Map<String, Object> params, String utteranceId);

    int stop();
    int addEarcon(String name, File file);
    int addSpeech(CharSequence text, File file);
    int setSpeechRate(float speechRate);
    Set<Locale> getAvailableLanguages();
    int isLanguageAvailable(Locale loc);
    int setLanguage(Locale loc);
    Voice getDefaultVoice();
    Set<Voice> getVoices();
    int setVoice(Voice voice);
    int getMaxSpeechInputLength();
    int setOnUtteranceProgressListener(UtteranceProgressListener listener);
    void setAudioPlayerListener(IMediaPlayerListener listener);

    enum ARGS_TTS_TYPE{ARGS_TTS_ONLINE,ARGS_TTS_OFFLINE,ARGS_TTS_LOCAL};


    /**
     * String keys grouped as KEY_PARAM_ and KEY_FEATURE_ names; since the params maps hold Object
     * values, caller and implementation must agree on the type stored under each key.
     */
    class Engine {
        public static final String KEY_PARAM_UTTERANCE_ID = "utteranceId";
        public static final String KEY_PARAM_SESSION_ID = "sessionId";
        public static final String KEY_PARAM_DIALOG_REQUEST_ID = "dialogRequestId";
        public static final String KEY_PARAM_STREAM = "streamType";
        public static final String KEY_PARAM_PAN = "pan";
        public static final String KEY_PARAM_VOLUME = "volume";
        public static final String KEY_PARAM_EXTENDED = "extendedParam";
        //是否支持取消识别器的动作
        public static final String KEY_PARAM_IS_CANCEL_RECOGNIZER = "is_cancel_recognizer";

        //功能key
        //网络超时
        public static final String KEY_FEATURE_NETWORK_TIMEOUT_MS = "networkTimeoutMs";
        //网络连接重试次数
        public static final String KEY_FEATURE_NETWORK_RETRIES_COUNT = "networkRetriesCount";
        public static final String KEY_FEATURE_NOT_INSTALLED = "notInstalled";
    }
}
