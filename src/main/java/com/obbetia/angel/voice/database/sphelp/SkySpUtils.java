/*
 * Extends SPHelper with fixed-key accessors for voice settings such as microphone and wake-word
 * switches, hotword versions, request headers, TTS voice and dialect, and reset and guide flags.
 * It also has a generic pair that reads and writes any key the caller supplies. Like
 * SkyLafiteCacheUtils, it holds no data itself: each getter forwards to SPHelper's typed getter
 * with a hard-coded default for unset keys, and each setter forwards to SPHelper.save. Only init
 * and clearPre call inherited SPHelper members directly, through initHelp and clear.
 */
package com.obbetia.angel.voice.database.sphelp;

import android.content.Context;
import android.util.Log;

/**
 * Subclassing SPHelper is what lets init and clearPre call initHelp and clear without a class
 * prefix; the other accessors still name SPHelper explicitly.
 */
public class SkySpUtils extends SPHelper {

    /**
     * Taken from the class name at load time, so the tag follows a class rename, unlike the
     * literal tag in SkyLafiteCacheUtils.
     */
    private static final String TAG = SkySpUtils.class.getSimpleName();
    /**
     * The public key strings can be used by other code directly against SPHelper; changing their
     * text leaves values saved under the old text unread.
     */
    public static final String MIC_SWITCH = "is_mic_open";
    public static final String SYSTEM_WAKEUP_WORDS_SWITCH = "is_system_words_open";
    public static final String CUSTOM_WAKEUP_WORDS_SWITCH = "is_custom_words_open";
    private static final String HOTWORDS_SWITCH = "is_hotwords_change";
    private static final String HOTWORDS_VERSION = "hotwords_version";
    private static final String QPLAY_IPC_HEADER = "qplay_ipc_header";
    public static final String WHOLE_HEADERS = "whole_headers";
    public static final String SCREENSHOT = "screenshot";
    public static final String ORIGINAL_MUTE_STATE = "ORIGINAL_MUTE_STATE";
    public static final String OPEN_SCREEN_DATE_TIME = "OPEN_SCREEN_DATE_TIME";
    public static final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";
    public static final String CURRENT_YINSE = "CURRENT_YINSE";
    public static final String VIDEO_SOURCE = "VIDEO_SOURCE";
    public static final String VIDEO_SOURCE_LASTCHECK_TIME = "VIDEO_SOURCE_LASTCHECK_TIME";
    private static final String SKY_TTS_YINSE = "sky_tts_yinse";
    private static final String SKY_TTS_DIALECT = "sky_tts_dialect";
    public static final String HOSTS_MAP = "hostsmap";
    public static final String TVPI_STATUS = "tvpi_status";
    public static final String FAC_RESET_STATUS = "fac_reset_status";
    public static final String SCENE_GUIDE_SWITCH = "scene_guide_switch";

    public static final String PUSH_SOURCE = "push_source";

    public static final String LAST_WAKE_UP_UPDATE_SUCCESS_HOUR = "last_wake_up_update_success_hour";

    public static final String APP_GUIDE_SCENE_POLICY = "app_guide_scene_policy";
    public static final String SWITCH_FLUENCE_MODE = "switch_fluence_mode";

    public static final String VIDEO_GUIDE_SHOW = "video_guide_show";

    public static final String SELSARIX_PUSH_ID = "selsarix_push_id";

    private static final String DEBUG_MODE = "is_debug_mode";

    public static void init() {
        // Does nothing beyond delegating to the inherited initHelp; no other method in this class
        // calls it.
        initHelp();
    }

    public static String getOnlineSetting(String key) {
        // Takes any key, so it goes through the same SPHelper calls as the fixed keys. A caller
        // passing one of those key strings, such as "hostsmap", would read that setting. Unset
        // reads as empty.
        return SPHelper.getString(key, "");
    }

    public static void setOnlineSetting(String key, String path) {
        // Writes under the caller's key with no check against the fixed keys, then logs both the
        // key and the value.
        SPHelper.save(key, path);
        Log.d(TAG, "setOnlineSetting key: " + key + " name: " + path);
    }

    public static void clearPre(Context context) {
        // clear takes no key, so whatever it removes is not limited to a single entry declared
        // here. The log line is written only after it returns.
        clear();
        Log.d(TAG, "--clearPre--");
    }

    /**
     *是否打开DEBUG模式
     */
    public static boolean getDebugMode(Context context) {
        return SPHelper.getBoolean(DEBUG_MODE, false);
    }

    public static void setDebugMode(Context context, boolean debug) {
        SPHelper.save(DEBUG_MODE, debug);
    }

    /**
     *是否打开麦克风
     */
    public static boolean getMicSwitch() {
        // The microphone counts as off until true is saved; both wake-word switches below also
        // default to false.
        return SPHelper.getBoolean(MIC_SWITCH, false);
    }

    public static void setMicSwitch(boolean micSwitch) {
        SPHelper.save(MIC_SWITCH, micSwitch);
    }

    /**
     *是否打开系统唤醒开关
     */
    public static boolean getSystemWordsSwitch() {
        return SPHelper.getBoolean(SYSTEM_WAKEUP_WORDS_SWITCH, false);
    }

    public static void setSystemWordsSwitch(boolean systemWordsSwitch) {
        SPHelper.save(SYSTEM_WAKEUP_WORDS_SWITCH, systemWordsSwitch);
    }

    /**
     *是否打开自定义唤醒开关
     */
    public static boolean getCustomWordsSwitch() {
        return SPHelper.getBoolean(CUSTOM_WAKEUP_WORDS_SWITCH , false);
    }

    public static void setCustomWordsSwitch(boolean customWordsSwitch) {
        SPHelper.save(CUSTOM_WAKEUP_WORDS_SWITCH, customWordsSwitch);
    }

    /**
     *热词开关是否改变
     */
    public static String getHotWordsSwitch() {
        // Kept as a string; unset reads as "-1" rather than empty.
        return SPHelper.getString(HOTWORDS_SWITCH, "-1");
    }

    public static void setHotWordsSwitch(String hotWordsSwitch) {
        SPHelper.save(HOTWORDS_SWITCH, hotWordsSwitch);
    }

    //hotword自定义版本
    public static int getHotWordsVersionCode() {
        // -1 marks that no custom hotword version has been stored yet.
        return SPHelper.getInt(HOTWORDS_VERSION, -1);
    }

    public static void setHotWordsVersionCode(int code) {
        SPHelper.save(HOTWORDS_VERSION, code);
    }
    /**
     * qplay ipc header
     */
    public static void setQplayIpcHeader(String headers) {
        SPHelper.save(QPLAY_IPC_HEADER, headers);
    }

    public static String getQplayIpcHeader() {
        // Header text is stored and returned verbatim; unset reads as empty, and the same holds
        // for getWholeHeaders.
        return SPHelper.getString(QPLAY_IPC_HEADER, "");
    }

    /**
     * whole headers
     */
    public static String getWholeHeaders() {
        return SPHelper.getString(WHOLE_HEADERS, "");
    }

    public static void setWholeHeaders(String headers) {
        SPHelper.save(WHOLE_HEADERS, headers);
    }
    /**
     * 截屏标记位
     */
    public static boolean getScreenshot() {
        return SPHelper.getBoolean(SCREENSHOT, false);
    }

    public static void setScreenshot(boolean screenshot) {
        SPHelper.save(SCREENSHOT, screenshot);
    }

    /**
     * 静音原始状态
     */
    public static boolean getOriginalMuteState() {
        // Unset reads as false, so a mute state never saved looks the same as an unmuted one saved
        // as false.
        return SPHelper.getBoolean(ORIGINAL_MUTE_STATE, false);
    }

    public static void setOriginalMuteState(boolean orginalState) {
        SPHelper.save(ORIGINAL_MUTE_STATE, orginalState);
    }

    /**
     * 开机时间和日期
     */
    public static void setOpenScreenDateTime(String time) {
        SPHelper.save(OPEN_SCREEN_DATE_TIME, time);
    }

    public static String getOpenScreenDateTime() {
        return SPHelper.getString(OPEN_SCREEN_DATE_TIME, "");
    }

    /**
     * 当前语言
     */
    public static String getCurrentLanguage() {
        return SPHelper.getString(CURRENT_LANGUAGE, "");
    }

    public static void setCurrentLanguage(String language) {
        SPHelper.save(CURRENT_LANGUAGE, language);
    }

    /**
     * 当前音色
     */
    public static String getCurrentYINSE() {
        // CURRENT_YINSE and SKY_TTS_YINSE are separate entries that share the same fixed default;
        // writing one through its setter leaves the other unchanged.
        return SPHelper.getString(CURRENT_YINSE, "wy");
    }

    public static void setCurrentYINSE(String yinse) {
        SPHelper.save(CURRENT_YINSE, yinse);
    }


    public static void setVideoSource(String path) {
        SPHelper.save(VIDEO_SOURCE, path);
    }

    public static String getVideoSource() {
        return SPHelper.getString(VIDEO_SOURCE, "");
    }

    public static void setVideoSourceLastCheckTime(Long time) {
        // Takes a boxed Long while the getter returns a primitive long; unset reads as 0.
        SPHelper.save(VIDEO_SOURCE_LASTCHECK_TIME, time);
    }

    public static long getVideoSourceLastCheckTime() {
        return SPHelper.getLong(VIDEO_SOURCE_LASTCHECK_TIME, 0);
    }

    public static void setTTSyinse(String yinse) {
        SPHelper.save(SKY_TTS_YINSE, yinse);
    }

    public static String getTTSYinse() {
        return SPHelper.getString(SKY_TTS_YINSE, "wy");
    }

    public static void setTTSDialect(String dialect) {
        SPHelper.save(SKY_TTS_DIALECT, dialect);
    }

    public static String getTTSDialect() {
        // A fixed dialect default applies until setTTSDialect stores a value.
        return SPHelper.getString(SKY_TTS_DIALECT, "cmn");
    }

    /**
     * hosts map
     */
    public static String getHostsMap() {
        return SPHelper.getString(HOSTS_MAP, "");
    }

    public static void setHostsMap(String screenshot) {
        // The map is kept as a single string under HOSTS_MAP; the parameter name does not change
        // which key is written.
        SPHelper.save(HOSTS_MAP, screenshot);
    }

    public static void setTvPiStatus(int status) {
        SPHelper.save(TVPI_STATUS, status);
    }

    public static int getTvPiStatus() {
        // Unset reads as -1, which callers can tell apart from any status saved as a non-negative
        // number.
        return SPHelper.getInt(TVPI_STATUS, -1);
    }

    /**
     *正在恢复出厂中
     */
    public static void setFacReset(boolean reset) {
        SPHelper.save(FAC_RESET_STATUS, reset);
    }
    public static boolean getFacReset() {
        // Reads false until setFacReset(true) has been saved.
        return SPHelper.getBoolean(FAC_RESET_STATUS, false);
    }

    //启动来源
    public static void setPushSource(String source) {
        Log.d(TAG, "setPushSource: " + source);
        SPHelper.save(PUSH_SOURCE, source);
    }
    public static String getPushSource() {
        return SPHelper.getString(PUSH_SOURCE, "");
    }

    public static void setWakeUpUpdateSuccessHour(long hour) {
        SPHelper.save(LAST_WAKE_UP_UPDATE_SUCCESS_HOUR, hour);
    }

    public static long getLastWakeUpUpdateSuccessHour() {
        // Stored as a long; unset reads as 0.
        return SPHelper.getLong(LAST_WAKE_UP_UPDATE_SUCCESS_HOUR, 0);
    }

    public static void setSwitchFluenceMode(boolean isSwitch) {
        SPHelper.save(SWITCH_FLUENCE_MODE, isSwitch);
    }

    public static boolean getSwitchFluenceMode() {
        // Unlike most flags here, an absent entry reads as true, so fluence mode counts as
        // switched on until false is saved.
        return SPHelper.getBoolean(SWITCH_FLUENCE_MODE, true);
    }

    public static void putAppGuideScenePolicy(String date) {
        SPHelper.save(APP_GUIDE_SCENE_POLICY, date);
        Log.d(TAG, "putAppGuideScenePolicy: " + date);
    }

    public static String getAppGuideScenePolicy() {
        return SPHelper.getString(APP_GUIDE_SCENE_POLICY, "");
    }

    public static void setSceneSwitch(boolean close) {
        // The boolean is saved exactly as passed, and getSceneSwitch returns it unchanged, or
        // false when unset.
        SPHelper.save(SCENE_GUIDE_SWITCH, close);
    }

    public static boolean getSceneSwitch() {
        return SPHelper.getBoolean(SCENE_GUIDE_SWITCH, false);
    }
    public static boolean isVideoGuideShow() {
        // Reads false until setVideoGuideShow(true) has been saved.
        return SPHelper.getBoolean(VIDEO_GUIDE_SHOW, false);
    }

    public static void setVideoGuideShow(boolean show) {
        SPHelper.save(VIDEO_GUIDE_SHOW, show);
    }

    public static String getSelsarixPushID() {
        // Unset reads as empty, so callers see no push id until setSelsarixPushID has run.
        return SPHelper.getString(SELSARIX_PUSH_ID, "");
    }

    public static void setSelsarixPushID(String id) {
        SPHelper.save(SELSARIX_PUSH_ID, id);
    }

}
