/*
 * Holds server endpoint URLs as static strings, each built once when the class loads. getMainUrl
 * picks the beta or main base from a system property, and most endpoints are prefixed with it.
 * Endpoints built on MAIN_URL directly always point at the main server. getTvPaiUrl decides again
 * on every call instead.
 */
package com.obbetia.angel.voice.url;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;

public class VoiceUrls {

    public static String BETA_URL = "http://beta-api.example/";
    public static String MAIN_URL = "https://main-api.example/";
    public static String HOST_NAME = "main-api.example";

    /**
     * Reads persist.voice.testurl with "0" as the default. Only "1", in any letter case, selects
     * BETA_URL, and an empty or other value gives MAIN_URL. It needs VoiceApplication's context
     * when it runs, which for the fields below is class load.
     */
    public static String getMainUrl() {
        String test = SystemPropertiesProxy.get(VoiceApplication.getAppContext(), "persist.voice.testurl", "0");
        android.util.Log.d("VoiceUrls", "test: " + test);
        if(TextUtils.isEmpty(test)) {
            return MAIN_URL;
        } else {
            if("1".equalsIgnoreCase(test)) {
                return BETA_URL;
            } else {
                return MAIN_URL;
            }
        }
    }

    /**
     * Decided on each call from SysUtils.getTvPaiUrl: "1" picks the beta tvpaiNew base, and null
     * or any other value picks the user-api one.
     */
    public static String getTvPaiUrl(Context context) {
        String url = SysUtils.getTvPaiUrl(context);
        if(url != null && "1".equalsIgnoreCase(url)) {
            return "http://beta-api.example/tvpaiNew/";
        } else {
            return "https://user-api.example/tvpaiNew/";
        }
    }

    public static String POST_SEARCE_VIDEO = getMainUrl() + "xiaowei/sz/videoSearch";
    public static String POST_SEARCE_VIDEO2 = getMainUrl() + "xiaowei/sz/videoSearchV2";
    public static String POST_SEARCE_PRE_VIDEO = getMainUrl() + "xiaowei/trailer/query";
    /**
     * Ends with "key=" so that callers append the key value; like the other constants built on
     * MAIN_URL, it ignores the test-url property.
     */
    public static String GET_ONLINE_SETTINGS_URL = MAIN_URL + "voicebot/livechannel/commonSetting?key=";
    public static String GET_STOCK_INFO = MAIN_URL + "voicebot/voiceserver/stock_query/getInfoByCode";
    public static String GET_TV_STATION_INFO_URL = getMainUrl() + "voicebot/livechannel/getMultiChannel?";
    public static String GET_THIRD_APP_CHECK_UPDATE = MAIN_URL + "voicebot/apps/checkUpgradePkg?";

    public static String POST_DEVICE_INFO_URL = MAIN_URL + "voicebot/statistics/uploadVoiceActiveEvent";
    public static String POST_LAFITE_INFO_URL = getMainUrl() + "xiaowei/statistics/dataLog";

    public static String VOICE_GUIDE_URL = MAIN_URL + "xiaowei/guide/comment";

    /**
     * These four audio endpoints end with "?" so that callers can append query parameters.
     */
    public static String AUDIO_RESOURCE_GET_EPISODES_UP = MAIN_URL + "xiaowei/voice_rest_service/get_mediaid_up?";
    public static String AUDIO_RESOURCE_EPISODES = MAIN_URL + "xiaowei/voice_rest_service/get_salbumid?";
    public static String AUDIO_RESOURCE_MORE_EPISODES = MAIN_URL + "xiaowei/voice_rest_service/get_mediaid?";
    public static String AUDIO_RESOURCE_RADIO_PROGRAM = MAIN_URL + "xiaowei/voice_rest_service/get_radio_mediaid?";  //fm调频广播

    //请求动画资源
    public static String ANGEL_ANIMATE_URL = getMainUrl() + "xiaowei/device/animatInfo?";
    //人脸识别地址
    public static String POST_FACERECO_URL = getMainUrl() + "xiaowei/device/getObjectDetectionStrategy";
    //get新版本在线配置参数
    public static String GET_NEW_ONLINE_SETTINGS_URL = getMainUrl() + "xiaowei/device/getParameterData";
    //多益图
    public static String POST_DUOYITU_VIDEO = getMainUrl() + "xiaowei/sz/videoStarQuery";
    //历史记录接口
    public static String GET_HISTORY_VIDEO = getMainUrl() + "xiaowei/voiceprint/videoHistoryList";
    public static String POST_HISTORY_VIDEO = getMainUrl() + "xiaowei/voiceprint/appendVideoHistory";
    //智能化垃圾分类地址
    public static String POST_GARBAGE_INFO = getMainUrl() + "xiaowei/garbage/query";

    /**
     * Has the same path as POST_LAFITE_INFO_URL, so both post to the same endpoint.
     */
    public static String POST_EVENT_STATISTICS_INFO = getMainUrl() + "xiaowei/statistics/dataLog";

    //获取当前电视参数
    public static String GET_TV_PARAMETERS_NOW = getMainUrl() + "xiaowei/device/getTvParameterNow";

    //获取电视引导激活状态
    public static String GET_TV_GUID_ACTIVE_STATE = getMainUrl() + "xiaowei/device/getTvGuideActiveState";

    //常见问题
    public static String GET_TV_COMMON_QUESTIONS = getMainUrl() + "xiaowei/voiceHome/commonQuestions";

    public static String GET_VOICE_HOME_SKILL_CENTER = getMainUrl() + "xiaowei/voiceHome/skillCenter";

    //获取语音唤醒APP版本及升级信息接口
    public static String GET_WAKEUP_APP_VERSION_UPDATE_INFO = getMainUrl() + "xiaowei/appVersion/getUpdateInfo";

    //电视获取频道信息
    public static String GET_TV_LIVE_CHANNEL = getMainUrl() + "xiaowei/liveChannel/getMultiChannel";
    public static String GET_USER_LABEL = getMainUrl() + "xiaowei/guide/getNewActiveLabel";

    /**
     * A fixed full URL that neither the property nor getMainUrl affects.
     */
    public static String GET_AGREEMENT_CONFIG = "https://config-cdn.example/cfg/policy_files_os9/angel_voice/c0d37bcd-a0eb-4e5d-95f5-f4df13adbac5.json";

    public static String POST_MAIN_PUSH_URL = getMainUrl() + "xiaowei/device/pushType";

    public static String GET_APP_GUIDE_SCENE = getMainUrl() + "xiaowei/guide/getAppGuideScene";

    public static String GET_AD_QUERYADLIST = getMainUrl() + "xiaowei/ad/queryAdList";

    public static String POST_HOTEL_IOT_INFO = getMainUrl() + "xiaowei/device/hotelIotDeviceInfo";

    public static String POST_HOTEL_CONTACTS_INFO = getMainUrl() + "xiaowei/device/hotelContactsDeviceInfo";

    // 获取车机绑定信息
    public static String POST_CAR_HOME_QRCODE = getMainUrl() + "xiaowei/car/getQrUrl";
    public static String POST_CAR_HOME_BINDINFO = getMainUrl() + "xiaowei/car/getBindInfo";
    public static String POST_CAR_HOME_UNBINDCAR = getMainUrl() + "xiaowei/car/unbindVehicle";
    public static String POST_CAR_HOME_DETAILS = getMainUrl() + "xiaowei/car/getVehicleInfo";
}
