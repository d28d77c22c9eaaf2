/*
 * Persists the voice app's settings through one static getter and setter per value, each pair
 * bound to a fixed key constant and forwarding to SPHelper's static save and typed get calls. The
 * class holds no data itself. Every value lives in the SPHelper store, and each getter returns its
 * hard-coded default while the key has never been written. Each key keeps one type across its pair
 * (String, int, long or boolean), so a value must be read back with the getter that matches how it
 * was saved. setVoiceRemindCount is the one setter that reads before it writes; several setters
 * for agreements, performance and check dates also write a debug log line after saving.
 */
package com.obbetia.angel.voice.database.sphelp;

import android.content.Context;
import android.util.Log;

/**
 * Every member is static, so the class is used without an instance and keeps no per-object state
 * between calls.
 */
public class SkyLafiteCacheUtils {

    private static final String TAG = "SkyLafiteCacheUtils";
    /**
     * These keys are public, so other code can reach the same entries straight through SPHelper.
     * The string text, not the constant name, addresses the stored value, so editing the text
     * leaves anything saved under the old text unreachable from these methods.
     */
    public static final String XIAO_WEI_ACTIVEID = "xiao_wei_activeid";
    public static final String XIAO_WEI_MAC = "xiao_wei_mac";
    public static final String VOICE_ID = "voice_id";
    public static final String MUTE_STATE = "sys_mute_state";
    public static final String NEW_USER_GUIDDE = "new_user_guide";
    public static final String FULL_DUPLEX_SWITCH = "full_duplex_switch";
    public static final String SMART_RESPONSE_SWITCH = "smart_response_switch";
    public static final String VOICE_SCENE_SWITCH = "voice_scene_switch";
    /**
     * Keys from here down are private, so their entries are reached only through the accessors in
     * this class unless a caller repeats the literal text.
     */
    private static final String VOICE_REMIND_COUNT = "voice_remind_count";
    private static final String VOICE_REMIND_TIME = "voice_remind_time";

    private static final String VOICE_ACTIVE_STATE = "voice_active_state";

    private static final String CC_LIVE = "cc_live";

    private static final String PROVINCE_CODE = "province_code";

    private static final String WEB_SOCKET_ON = "web_socket_on";
    private static final String GET_TV_PARAMETER_TIME = "get_tv_parameter_time";
    private static final String UNREAD_LIUYAN = "unread_liuyan";
    private static final String SKY_VOICE_LAST_VERSION = "voice_last_version";
    private static final String TTS_YINSE_SELECT = "tts_yinse_select";
    private static final String LAST_CHECK_AGREEMENT_UPDATE_DATE = "last_check_agreement_update_date";
    private static final String LAST_AGREEMENTT_VERSION = "last_agreementt_version";
    private static final String LAST_AGREEMENTT_INDEX_TIME = "last_agreementt_index_time";
    private static final String ONLINE__SETTING_CHECK_UPDATE_DATE = "online_setting_check_update_date";
    private static final String APP_VERSION = "deviceinfo_appVersion";
    private static final String ROATE = "roate";
    /**
     * This key's text also serves as the default value returned by both bright-model getters below
     * when nothing is stored.
     */
    private static final String AT_BRIGHT_MODEL = "follow_system";
    private static final String AT_BRIGHT_MODEL_NEW = "at_show_model";
    private static final String AT_BRIGHT_SHOW_TIME = "at_show_time";
    private static final String AT_BRIGHT_VALUE_TIME = "at_bright_value";
    private static final String LAST_INDEXJSON_AGREEMENT = "last_indexjson_agreement";
    private static final String SKY_HIGH_PERFORMANCE = "sky_high_performance";
    private static final String AGREEMENTT_AGREE = "agreementt_agree";
    private static final String AGREEMENTT_AGREE_NOT_NETWORK = "agreementt_agree_not_network";
    private static final String EXPERIENCE_IMPROVEMENT_AGREE = "experience_improvement_agree";
    private static final String APP_GUIDE_SCENE_CHECK_UPDATE_DATE = "app_guide_scene_check_update_date";



    public static void setVoiceId(Context context, String voiceId) {
        SPHelper.save(VOICE_ID, voiceId);
    }
    public static String getVoiceId(Context context) {
        return SPHelper.getString(VOICE_ID, "");
    }

    public static void setXiaoWeiActiveid(Context context, String string) {
        SPHelper.save(XIAO_WEI_ACTIVEID, string);
    }
    public static String getXiaoWeiActiveid(Context context) {
        return SPHelper.getString(XIAO_WEI_ACTIVEID, "");
    }
    public static void setXiaoWeiMac(Context context, String string) {
        SPHelper.save(XIAO_WEI_MAC, string);
    }
    public static String getXiaoWeiMac(Context context) {
        return SPHelper.getString(XIAO_WEI_MAC, "");
    }

    public static void setMuteState(Context context, String muteState) {
        SPHelper.save(MUTE_STATE, muteState);
    }
    public static String getMuteState(Context context) {
        return SPHelper.getString(MUTE_STATE, "");
    }

    public static void setNewUserGuide(Context context, int step) {
        SPHelper.save(NEW_USER_GUIDDE, step);
    }
    public static int getNewUserGuide(Context context) {
        // An unset guide step reads as 0, the same as a step explicitly saved as 0.
        return SPHelper.getInt(NEW_USER_GUIDDE, 0);
    }

    public static void setFullDuplexSwitch(Context context, int state) {
        SPHelper.save(FULL_DUPLEX_SWITCH, state);
    }
    public static int getFullDuplexSwitch(Context context) {
        return SPHelper.getInt(FULL_DUPLEX_SWITCH, 0);
    }

    public static void setSmartResponseSwitch(Context context, int state) {
        SPHelper.save(SMART_RESPONSE_SWITCH, state);
    }
    public static int getSmartResponseSwitch(Context context) {
        return SPHelper.getInt(SMART_RESPONSE_SWITCH, 0);
    }

    public static void setVoiceSceneSwitch(Context context, int state) {
        SPHelper.save(VOICE_SCENE_SWITCH, state);
    }
    public static int getVoiceSceneSwitch(Context context) {
        return SPHelper.getInt(VOICE_SCENE_SWITCH, 0);
    }

    public static void setVoiceRemindCount(Context context) {
        // Increments by reading and then writing back. With nothing stored, getVoiceRemindCount
        // yields 0 and 1 is saved; with 4 stored, 5 is saved. At Integer.MAX_VALUE the addition
        // wraps to Integer.MIN_VALUE.
        SPHelper.save(VOICE_REMIND_COUNT,  getVoiceRemindCount(context) + 1);
    }
    public static int getVoiceRemindCount(Context context) {
        return SPHelper.getInt(VOICE_REMIND_COUNT, 0);
    }

    public static void setVoiceRemindTime(Context context, long time) {
        SPHelper.save(VOICE_REMIND_TIME, time);
    }
    public static long getVoiceRemindTime(Context context) {
        // 0 is returned until a time has been saved, so callers treat 0 as never recorded.
        return SPHelper.getLong(VOICE_REMIND_TIME, 0);
    }

    public static void setVoiceActiveState(Context context, int activeState) {
        SPHelper.save(VOICE_ACTIVE_STATE, activeState);
    }

    public static int getVoiceActiveState(Context context) {
        return SPHelper.getInt(VOICE_ACTIVE_STATE, 0);
    }

    public static void setCcLive(Context context, int live) {
        SPHelper.save(CC_LIVE, live);
    }
    public static int getCcLive(Context context) {
        return SPHelper.getInt(CC_LIVE, 0);
    }

    public static void setProvincesCode(Context context, String code) {
        SPHelper.save(PROVINCE_CODE, code);
    }

    public static String getProvincesCode(Context context) {
        return SPHelper.getString(PROVINCE_CODE, "");
    }

    public static void setWebSocketOn(String open) {
        SPHelper.save(WEB_SOCKET_ON, open);
    }

    public static String getWebSocketOn(Context context) {
        // Unlike most string getters here, an unset value reads as "0" rather than empty;
        // getUnreadLiuyan uses the same default.
        return SPHelper.getString(WEB_SOCKET_ON, "0");
    }

    public static void setGetTvParameterTime(long time) {
        // Saved as a long, so it must be read back with getGetTvParameterTime and not through an
        // int getter.
        SPHelper.save(GET_TV_PARAMETER_TIME, time);
    }

    public static long getGetTvParameterTime(Context context) {
        return SPHelper.getLong(GET_TV_PARAMETER_TIME, 0);
    }

    public static void setUnreadLiuyan(Context context, String open) {
        SPHelper.save(UNREAD_LIUYAN, open);
    }

    public static String getUnreadLiuyan(Context context) {
        return SPHelper.getString(UNREAD_LIUYAN, "0");
    }

    public static void setLastVersionCode(int versionCode) {
        SPHelper.save(SKY_VOICE_LAST_VERSION, versionCode);
    }

    public static int getLastVersionCode() {
        // -1 is returned while no version code has been stored, which sets a first run apart from
        // any saved non-negative code.
        return SPHelper.getInt(SKY_VOICE_LAST_VERSION, -1);
    }

    public static void putLastAgreementCheckDate(Context context, long date) {
        SPHelper.save(LAST_CHECK_AGREEMENT_UPDATE_DATE, date);
        // The log line follows the save, so it appears only once SPHelper.save has returned
        // normally; the other logging setters use the same order.
        Log.d(TAG, " putLastAgreementCheckDate: " + date);
    }

    public static long getLastAgreementCheckDate() {
        // 0L means no agreement check date has been saved yet.
        return SPHelper.getLong(LAST_CHECK_AGREEMENT_UPDATE_DATE, 0L);
    }

    public static void setLastAgreementIndexTime(Context context, String time) {
        SPHelper.save(LAST_AGREEMENTT_INDEX_TIME, time);
        Log.d(TAG, " setLastAgreementIndexTime: " + time);
    }

    public static String getLastAgreementIndexTime() {
        return SPHelper.getString(LAST_AGREEMENTT_INDEX_TIME, "");
    }

    public static void setLastAgreementVersion(Context context, String path) {
        SPHelper.save(LAST_AGREEMENTT_VERSION, path);
        Log.d(TAG, " setLastAgreementVersion: " + path);
    }

    public static String getLastAgreementVersion() {
        // When nothing is stored this returns a fixed built-in version string instead of empty, so
        // callers always get a concrete version to work with.
        return SPHelper.getString(LAST_AGREEMENTT_VERSION, "2022-06-24_15:00:00");
    }

    public static long getOnlineSettingLastCheckDate() {
        // Reads as 0L until putOnlineSettingLastCheckDate has stored a value.
        return SPHelper.getLong(ONLINE__SETTING_CHECK_UPDATE_DATE, 0L);
    }

    public static void putOnlineSettingLastCheckDate(long date) {
        SPHelper.save(ONLINE__SETTING_CHECK_UPDATE_DATE, date);
        Log.d(TAG, "putOnlineSettingLastCheckDate date: " + date);
    }


    public static void setAppVersion(int version) {
        SPHelper.save(APP_VERSION, version);
    }

    public static int getAppVersion() {
        // An unset app version reads as 0, which is indistinguishable from a saved 0.
        return SPHelper.getInt(APP_VERSION, 0);
    }

    public static String getRoate() {
        // Stored as a string; unset reads as "-1" rather than empty, so a caller parsing it as a
        // number gets -1.
        return SPHelper.getString(ROATE , "-1");
    }

    public static void setRoate(String roate) {
        SPHelper.save(ROATE , roate);
    }

    public static void setAtBrightModel(String state) { SPHelper.save(AT_BRIGHT_MODEL , state); }

    public static String getAtBrightModel() {
        // Falls back to the key's own text, "follow_system", when nothing has been saved.
        return SPHelper.getString(AT_BRIGHT_MODEL , AT_BRIGHT_MODEL);
    }
    // Q80
    public static void setQ80AtBrightModel(String state) { SPHelper.save(AT_BRIGHT_MODEL_NEW , state); }

    public static String getQ80AtBrightModel() {
        // Reads a different key from getAtBrightModel but falls back to the same "follow_system"
        // text. A device that has only written the older key therefore gets the default here, not
        // that saved value.
        return SPHelper.getString(AT_BRIGHT_MODEL_NEW , AT_BRIGHT_MODEL);
    }

    public static void setQ80AtShowTime(String time) { SPHelper.save(AT_BRIGHT_SHOW_TIME , time); }

    public static String getQ80AtShowTime() {
        // Show time is kept as free-form text; unset reads as empty.
        return SPHelper.getString(AT_BRIGHT_SHOW_TIME , "");
    }

    public static void setQ80AtBrightValue(int value) { SPHelper.save(AT_BRIGHT_VALUE_TIME , value); }

    public static int getQ80AtBrightValue() {
        // Unset reads as -1, so callers can tell a brightness that was never stored from a stored
        // 0.
        return SPHelper.getInt(AT_BRIGHT_VALUE_TIME , -1);
    }
    public static void setTTSYinseSelect(boolean selectYue) {
        Log.d(TAG, "setTTSYinseSelect: " + selectYue);
        // The flag is logged before it is saved, unlike the agreement setters, which log after.
        SPHelper.save(TTS_YINSE_SELECT, selectYue);
    }

    public static boolean getTTSYinseSelect() {
        // Unset reads as false.
        return SPHelper.getBoolean(TTS_YINSE_SELECT, false);
    }

    public static void setIndexjsonAgreement(String indexjson) {
        Log.d(TAG, "setIndexjsonAgreement: " + indexjson);
        SPHelper.save(LAST_INDEXJSON_AGREEMENT, indexjson);
    }

    public static String getIndexjsonAgreement() {
        // Returns the last saved agreement index text as is, or empty if none has been saved.
        return SPHelper.getString(LAST_INDEXJSON_AGREEMENT, "");
    }
    /**
     *高性能安卓盒标记位
     */
    public static void setMachinePerformance(Context context, boolean high) { SPHelper.save(SKY_HIGH_PERFORMANCE, high);
        Log.d(TAG, "setMachinePerformance high: " + high);
    }
    public static boolean isHighMachine(Context context) {
        // A box counts as not high-performance until true has been saved.
        return SPHelper.getBoolean(SKY_HIGH_PERFORMANCE, false);
    }

    /**
     *设为是否同意用户隐私协议
     */
    public static void setAgreementtAgree(Context context, boolean agree) { SPHelper.save(AGREEMENTT_AGREE, agree);
        Log.d(TAG, "setAgreementtAgree agree: " + agree);
    }
    public static boolean isAgreementtAgree(Context context) {
        // The privacy agreement counts as not accepted until true has been explicitly saved.
        return SPHelper.getBoolean(AGREEMENTT_AGREE, false);
    }

    public static void setAgreeExperienceImprovement(Context context, boolean agree) { SPHelper.save(EXPERIENCE_IMPROVEMENT_AGREE, agree);
        Log.d(TAG, "setAgreeExperienceImprovement agree: " + agree);
    }
    public static boolean isAgreeExperienceImprovement(Context context) {
        // Unlike the other consent flags, an absent entry reads as true, so experience improvement
        // counts as agreed until false is saved.
        return SPHelper.getBoolean(EXPERIENCE_IMPROVEMENT_AGREE, true);
    }

    public static long getAppGuideSceneLastCheckDate() {
        // 0L until setAppGuideSceneLastCheckDate has stored a date.
        return SPHelper.getLong(APP_GUIDE_SCENE_CHECK_UPDATE_DATE, 0L);
    }

    public static void setAppGuideSceneLastCheckDate(long date) {
        SPHelper.save(APP_GUIDE_SCENE_CHECK_UPDATE_DATE, date);
        Log.d(TAG, "setAppGuideSceneLastCheckDate date: " + date);
    }

    public static void setAgreementtNoNet(Context context, boolean agree) {
        SPHelper.save(AGREEMENTT_AGREE_NOT_NETWORK, agree);
        Log.d(TAG, "setAgreementtNoNet: " + agree);
    }
    public static boolean getAgreementtNoNet(Context context) {
        // Separate from isAgreementtAgree; unset reads as false, and the two flags are never
        // written together here.
        return SPHelper.getBoolean(AGREEMENTT_AGREE_NOT_NETWORK, false);
    }

}
