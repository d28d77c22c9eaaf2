package com.obbetia.voice.tts;

import com.obbetia.voice.tts.utils.SystemProperties;

public class HttpConfig {

    public static final String OCTET_STREAM = "octet-stream";
    public static final String APPLICATION_JSON = "application/json";
    /**
     * Both endpoints are fixed once when the class initializes, so a property change only takes
     * effect in a new process. persist.ourex.nlp.url, when set, names the NLP server.
     */
    public static final String ULP_URL = SystemProperties.get("persist.ourex.nlp.url",
            SystemProperties.getBoolean("persist.ourex.nlp.isSandBox", false) ?
            "http://beta-voice.vendor.example/xiaowei/directives" :
            "https://member.vendor.example/xiaowei/directives");
    /**
     * Yields "application/json;charset=utf-8".
     */
    public static final String MEDIA_TYPE_JSON = APPLICATION_JSON + ";charset=" + "utf-8";
    public static final String ASR_URL = SystemProperties.getBoolean("persist.ourex.asr.isSandBox", false) ?
            "https://basicapi.sparta.html5.qq.com/api/asr" :
            "https://aiwx.html5.qq.com/api/asr";

    public static final int DEFAULT_ASR_MODE = 400;

}
