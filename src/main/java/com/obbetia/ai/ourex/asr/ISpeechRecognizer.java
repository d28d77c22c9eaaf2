/*
 * Defines the contract of a speech recognizer plus the shared key strings, event types and numeric
 * error codes exchanged with callers and listeners. A caller registers an IRecognitionListener,
 * starts a session with an options map, stops or cancels it, and finally destroys the recognizer.
 * Error codes are grouped in blocks of ERROR_CODE_MAIN_MASK: a main type is a multiple of 100000
 * and finer causes add smaller digits inside its block, so the two static helpers classify any
 * code by integer arithmetic alone.
 */
package com.obbetia.ai.ourex.asr;

import java.util.Map;

public interface ISpeechRecognizer {
    /**
     * 领域 识别效果 置信度数组
     */
    String CONFIDENCE_SCORES = "confidence_scores";

    String RESULTS_RECOGNITION = "results_recognition";
    String RESULTS_ORIGIN_NLU = "results_origin_nlu";
    String RESULTS_VOICE_PRINT = "results_voice_print";
    /**
     * 打印实时语音识别结果
     */
    String KEY_ASR_PRINT_JSON = "asr_print_json";
    /**
     * 打印voiceprint数据
     */
    String KEY_VOICE_PRINT_JSON = "voice_print_json";
    String KEY_VOICE_PRINT_OBJECT = "voice_print_object";
    String KEY_VOICE_PRINT_VALUE = "voice_print_value";
    String KEY_VOICE_PRINT_CONFIDENCE = "voice_print_confidence";
    /**
     * Event type values are distinct, so a listener can switch on them.
     */
    int EVENT_VOICE_PRINT = 0;
    int EVENT_TYPE_END = 1;
    int EVENT_ASR_DATA = 3;
    int EVENT_ON_CANCEL = 4;
    int EVENT_CANCEL_BY_APP = 5;
    int EVENT_TEXT_INPUT = 6;
    int EVENT_POST_ALG_ERROR = 7;
    int EVENT_VOICE_PRINT_INFO = 8;
    int EVENT_FOLLOWUP_REJECTION = 9;
    /**
     * 错误码主类型的单位，错误码除以该值得到主类型
     */
    int ERROR_CODE_MAIN_MASK = 100000;

    /**
     * Each *_BASE constant equals its plain counterpart, so a value comparison cannot tell which
     * name was used, and getBaseErrorCode returns the same number for both.
     */
    int ERROR_NETWORK_BASE = 200000;
    int ERROR_NETWORK = 200000;
    /**
     * 没有合适的语音输入设备。
     */
    int ERROR_AUDIO_BASE = 300000;
    int ERROR_AUDIO = 300000;
    /**
     * 其它服务出错，比如语音识别的超时已经用ERROR_SPEECH_TIMEOUT表出。
     */
    int ERROR_SERVER_BASE = 400000;
    /**
     * 其它客户端错误，比如短时间多次启动关闭语音。
     */
    int ERROR_NLP_CLIENT_BASE = 500000;
    int ERROR_NLP_CLIENT = 500000;
    /**
     * Equal to ERROR_CODE_MAIN_MASK itself, so getBaseErrorCode maps any code from 100000 to
     * 199999 onto this block.
     */
    int ERROR_NETWORK_TIMEOUT_BASE = 100000;
    int ERROR_NETWORK_TIMEOUT = 100000;
    /**
     * 没有合适的权限启动语音识别。
     */
    int ERROR_INSUFFICIENT_PERMISSIONS_BASE = 900000;
    int ERROR_INSUFFICIENT_PERMISSIONS = 900000;
    /**
     * RecognizerBusy
     */
    int ERROR_RECOGNIZER_BUSY_BASE = 800000;
    int ERROR_RECOGNIZER_BUSY = 800000;
    /**
     * 语音输入超时
     */
    int ERROR_SPEECH_TIMEOUT_BASE = 600000;
    int ERROR_SPEECH_TIMEOUT = 600000;
    /**
     * 没有识别的结果
     */
    int ERROR_NO_MATCH_BASE = 700000;
    int ERROR_NO_MATCH = 700000;
    int ERROR_NOT_LOGIN_BASE = 1000000;
    int ERROR_NOT_LOGIN = 1000000;
    int ERROR_SN_IS_EMPTY_BASE = 1100000;
    int ERROR_SN_IS_EMPTY = 1100000;
    /**
     * Lies in the 1100000 block, yet its ten-thousands digit is 8, so isTTSErrorCode returns true
     * for it.
     */
    int ERROR_TTS_SN_IS_EMPTY = 1180000;
    int ERROR_ASR_CLIENT_BASE = 1400000;
    int ERROR_ASR_CLIENT = 1400000;
    int ERROR_ASR_RESULT_IS_EMPTY_BASE = 1500000;
    int ERROR_ASR_RESULT_IS_EMPTY = 1500000;
    /**
     * Both reduce to 1500000 through getBaseErrorCode, as does ERROR_NEAR_ASR_SHORT_KEY_PRESS
     * (1501001).
     */
    int ERROR_ASR_RESULT_IS_EMPTY_BY_VAD = 1500100;
    int ERROR_NEAR_ASR_RESULT_IS_EMPTY = 1501000;
    int ERROR_PLAY_TTS_BASE = 1600000;
    int ERROR_PLAY_TTS = 1600000;
    int ERROR_NLP_NETWORK_TIMEOUT_BASE = 1300000;
    int ERROR_NLP_NETWORK_TIMEOUT = 1300000;
    int ERROR_ALG_ERROR = 5000000;
    int ERROR_SERVER = 400000;

    /**
     * 3001000 and 3000100 both reduce to this 3000000 base.
     */
    int ERROR_SOGOU_ASR_RESULT_IS_EMPTY_BASE = 3000000;
    int ERROR_SOGOU_ASR_RESULT_IS_EMPTY = 3001000;
    int ERROR_SOGOU_NEAR_ASR_RESULT_IS_EMPTY = 3000100;

    /**
     * The ten-thousands digit 8 makes isTTSErrorCode true, while the base is ERROR_NETWORK,
     * 200000.
     */
    int ERROR_TTS_NETWORK = 280000;
    int ERROR_ASR_NETWORK_TIMEOUT_BASE = 1200000;
    int ERROR_ASR_NETWORK_TIMEOUT = 1200000;
    /**
     * 短按语音键
     */
    int ERROR_NEAR_ASR_SHORT_KEY_PRESS = 1501001;

    int NLP_URL_IS_EMPTY_BASE = 1700000;
    int NLP_URL_IS_EMPTY = 1700000;
    int TTS_PLAY_FAILED_BASE = 1800000;
    int TTS_PLAY_FAILED = 1800000;
    /**
     * 语音识别客户端错误
     */
    int ERROR_ASR_CLIENT_HTTP_RESPONSE_EMPTY = 1401000; //response中content为空
    int ERROR_ASR_CLIENT_HTTP_CODE_NOT_200 = 1402000; //response的code非200
    int ERROR_ASR_CLIENT_JSON_HEADER_CODE_NOT_200 = 1403000; //json格式文本header中code非200
    int ERROR_ASR_CLIENT_SESSION_ID_EMPTY = 1404000; //sessionId为空
    int ERROR_ASR_CLIENT_PARSE_JSONException = 1405000; //json解析异常
    int ERROR_ASR_CLIENT_PARSE_IOException = 1406000; //其他json解析异常
    int ERROR_ASR_CLIENT_FIRST_ASR_FAIL = 1407000; //第一次asr请求返回code非200
    int ERROR_ASR_CLIENT_CHECK_ASR_END = 1408000; //二次请求asr返回异常
    int ERROR_ASR_CLIENT_WEBSOCKET_HEAD_CODE_NOT_200 = 1409000; //websocket head code 非200
    int ERROR_ASR_CLIENT_WEBSOCKET_URL_EMPTY = 1410000; //websocketurl 空
    int ERROR_ASR_CLIENT_WEBSOCKET_PAYLOAD_EMPTY = 1411000; //websocket payload 空
    int ERROR_ASR_CLIENT_WEBSOCKET_SESSIONID_DIFF = 1412000; //websocket session id 不相同
    int ERROR_ASR_CLIENT_WEBSOCKET_SOGOU_PARSE_ERROR = 1413000;  // 搜狗解析异常
    int ERROR_ASR_CLIENT_WEBSOCKET_NO_RESULT = 1414000;  // 搜狗无返回结果

    //语音识别网络超时
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_SocketTimeoutException = 1201000; // 服务器端读数据超时超时
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_UnknownHostException = 1202000; //网络未连接
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_HTTP_onFailure = 1203000; //调用OkHttpClient enqueue请求后回调为onFailure
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_HTTP_IOException = 1204000; //其他超时
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_HTTP_response_FAIL = 1205000; //http请求response code 非200
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_ONERROR = 1206000; //websocket OnFailure
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_ONERROR_SOGOU = 1207000; //搜狗接口WebSocket OnFailure
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_CLOSE_NO_RESULT = 1208000; //websocket close nreult
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_CLOSE_NO_RESULT_SOGOU = 1209000; //搜狗websocket close 无结果
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_CONNECT_ERROR = 1210000; // 连接失败
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_CONNECT_ERROR_SOGOU = 1211000; // 搜狗连接失败
    int ERROR_ASR_NETWORK_TIMEOUT_ASR_WEBSOCKET_CLOSE = 1212000; //websocket连接断开


    void startListening(Map<String, Object> param);

    /**
     * 停止录音，已接收录音部分将被识别
     */
    void stopListening();

    /**
     * 如果正在识别则取消本次识别
     */
    void cancel();

    void setRecognitionListener(IRecognitionListener listener);

    /**
     * 如果已初始化则销毁，销毁后无法再次启动
     */
    void destroy();

    /**
     * 是否为TTS相关的错误码
     */
    static boolean isTTSErrorCode(int errorCode) {
        // Multiplying by 10 before dividing by the mask isolates the ten-thousands digit: 1180000
        // gives 11800000 / 100000 = 118, and 118 % 10 = 8, so true; 200000 gives 20, % 10 = 0, so
        // false. The product overflows int for codes above Integer.MAX_VALUE / 10.
        return errorCode * 10 / ERROR_CODE_MAIN_MASK % 10 == 8;
    }

    /**
     * 获取错误码对应的错误类型
     */
    static int getBaseErrorCode(int errorCode) {
        // Integer division drops everything below the mask and the multiplication restores the
        // block: 1413000 / 100000 = 14, times 100000 = 1400000. Codes below 100000 give 0, and
        // negative codes truncate toward zero.
        return errorCode / ERROR_CODE_MAIN_MASK * ERROR_CODE_MAIN_MASK;
    }

    String KEY_MAX_INPUT_DURATION = "com.obbetia.ai.ourex.asr.key.MAX_INPUT_DURATION";
    String KEY_TIMEOUT = "com.obbetia.ai.ourex.asr.key.TIMEOUT";
    String KEY_DIALOG_REQUEST_ID = "com.obbetia.ai.ourex.asr.key.DIALOG_REQUEST_ID";
    /**
     * 监听方式
     */
    String KEY_LISTENING_TYPE = "LISTENING_TYPE";
    String KEY_ORIGIN = "com.obbetia.ai.ourex.asr.key.ORIGIN";
    String KEY_LANGUAGE = "com.obbetia.ai.ourex.asr.key.LANGUAGE";
    String KEY_MAX_RESULTS = "com.obbetia.ai.ourex.asr.key.MAX_RESULTS";

}
