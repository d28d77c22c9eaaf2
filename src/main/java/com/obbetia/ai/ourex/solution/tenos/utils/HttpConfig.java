package com.obbetia.ai.ourex.solution.tenos.utils;

import com.obbetia.ai.ourex.common.utils.SystemProperties;

/**
 * The cloud addresses of the voice solution. Each is read from a system property (the setting
 * named beside it) when the class loads, so that a run can point it at another server; the
 * default is used when the property is unset.
 */
public class HttpConfig {

    /** Host of the HTTPS services (NLP, HTTP-DNS); resolved locally by IpListManager. */
    public static String TENCENT_HTTPS_HOST =
            SystemProperties.get("persist.sys.ourex.https_host", "https://aiwx.tvs.example");

    /** Host of the ASR websocket; resolved locally by IpListManager. */
    public static String TENCENT_WEBSOCKET_HOST =
            SystemProperties.get("persist.sys.ourex.wss_host", "wss://aiwx.tvs.example");

    /** Streaming ASR; the signed query (appkey, signature, timestamp) is appended, so it ends in '?'. */
    public static String ASR_WEBSOCKET_URL =
            SystemProperties.get("persist.sys.ourex.asr_url", TENCENT_WEBSOCKET_HOST + "/ws/asr/v1?");

    /** NLP / event requests, answered with a multipart stream. */
    public static String NLP_URL =
            SystemProperties.get("persist.sys.ourex.nlp_url", TENCENT_HTTPS_HOST + "/v1/nlp");

    /** HTTP-DNS ip list of the voice hosts. */
    public static String IPLIST =
            SystemProperties.get("persist.sys.ourex.iplist_url", TENCENT_HTTPS_HOST + "/v1/dns/iplist");

    /** Upload of wake-up recordings (appkey, timestamp and signature are appended as query). */
    public static String TENCENT_UPLOAD_WAKEUP_DATA =
            SystemProperties.get("persist.sys.ourex.wakeup_upload_url", TENCENT_HTTPS_HOST + "/v1/wakeup/upload");

    /** Custom wake word model generation. */
    public static String CUSTOM_WAKEUP_URL =
            SystemProperties.get("persist.sys.ourex.custom_wakeup_url", "https://voice.tvos.example/wakeup/custom");

    /** Voice print service; the call's name is appended, so it ends in '/'. */
    public static String VOICEPRINT_URL =
            SystemProperties.get("persist.sys.ourex.voiceprint_url", "https://voice.tvos.example/voiceprint/");

    /** Multi-device wake-up arbitration policy. */
    public static String WAKEUP_GET_POLICY_URL =
            SystemProperties.get("persist.sys.ourex.wakeup_policy_url", "https://voice.tvos.example/wakeup/policy");
}
