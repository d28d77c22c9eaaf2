/*
 * Static holder for the speech module's runtime configuration, kept mostly in three stores:
 * Android system properties through SystemProperties for microphone-array and voice-print
 * switches, SPUtils preferences for user settings, and plain static fields for values such as
 * device id, serial number and product type. Several getters parse the microphone SDK version
 * string into numeric codes, and those codes gate features such as MIR support and wakeup upload.
 * The voice-print switch is derived rather than set directly: changeWakeupSaveEnable recomputes it
 * from the voice-print count, wakeup rate, upload flag and classify setting, and pushes any change
 * to MicALGHelper. Byte conversion helpers for audio buffers and a reverse lookup from corrected
 * directive headers to the originals, through TenDirectiveParser's map, complete the class.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.Pair;
import com.obbetia.ai.ourex.common.utils.SPUtils;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.mic.MicALGHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc   :   构建配置 (主要是配置运行时需要修改的配置)
 */

public class TenUtils {
    public static final String TAG = TenUtils.class.getSimpleName();

    //制定使用哪家语音算法产商
    public static final String KEY_ARRAYMIC_OWNER = "persist.sys.arraymic.owner";
    //语音算法是软件还是硬件
    public static final String KEY_ARRAYMIC_ALG = "persist.sys.arraymic.alg";
    //声纹分类开关
    public static final String KEY_VP_CLASSIFY_ENABLE = "persist.sys.vp_classify_threshold";
    // 声纹识别开关
    public static final String KEY_VOICE_PRINT_ENABLED = "persist.sys.voice_print_enable";
    // 热词开关,热词即无唤醒词识别
    public static final String KEY_HOT_WORDS_ENABLED = "persist.sys.hot_words_enable";

    //iat 传输协议
    public static final String KEY_WEB_SOCKET_ENABLE = "websocket_enable";

    //httpdns 功能是否启用
    public static final String KEY_HTTP_DNS_ENABLE = "httpdns_enable";

    //阵列算法是否支持声纹功能
    public static final String KEY_VOICE_PRINT_SUPPORT = "persist.sys.voice_print_support";

    //阵列算法是否支持氛围功能
    public static final String KEY_VP_CLASSIFY_SUPPORT = "persist.sys.vp_classify_support";

    //本地VAD是否启动
    public static final String KEY_LOCAL_VAD_ENABLE = "local_vad_enable";

    //是否允许上传唤醒音频
    public static final String KEY_WAKEUP_UPLOAD_ENABLE = "wakeup_upload_enable";

    //是否开启软件切换麦克风功能
    public static final String KEY_MIR_ENABLE= "persist.sys.arraymic.mir.enable";

    private static final String KEY_MIC_SDK_VERSION_NAME = "mic_sdk_version_name";

    private static final String KEY_MIC_SDK_VERSION_CODE = "mic_sdk_version_code";

    //华文算法新增接口,获取授权信息
    public static final String KEY_ARRAYMIC_HUWEN_AUTH = "persist.sys.arraymic.huwen_auth";

    //声纹开关的默认值
    public static final boolean VOICE_PRINT_ENABLE_DEFAULT = false;
    public static final boolean HOT_WORDS_ENABLED_DEFAULT = false;
    //冲唤醒词的阈值
    public static final double DEFAULT_ASR_CONFIDENCE = -2.00;

    //华文算法开放的最低接口版本
    public static final int WAKEUP_UPLOAD_MICSDK_VERSION_MIN = 32;

    //是否首次启动
    static final String KEY_CONFIG_IS_FIRST_START = "config_is_first_start";
    //用户语言
    static final String KEY_CONFIG_REGION_ID = "key_config_region_id";
    static final String KEY_CONFIG_WAKEUP_MODE_ENABLED = "key_config_wakeup_mode_enabled";
    //播放器选择
    static final String KEY_CONFIG_TTS_SPEAK = "key_config_tts_speak";
    static final String KEY_CONFIG_MIR_ENABLED = "mir_enabled";
    // 售后统计数据上报唤醒的 SPUtils 设置: value 为唤醒率
    public static final String KEY_SET_SEND_WAKEUP_RATE = "set_send_wakeup_rate";
    // 售后统计数据上报用户声纹 SPUtils 设置: value 为声纹个数
    public static final String KEY_VOICEPRINT_COUNT = "voiceprint_count";
    //用于判断是否需要上传华文的唤醒词
    public static boolean isNeedUploadWakeupToTencent = false;

    /**
     * Volatile, so a value written by setDeviceId on one thread is seen by readers on other
     * threads; it stays null until the first set.
     */
    private static volatile String deviceId = null;
    public static final String DEFAULT_REGION_ID = "cmn";
    public static final String DEFAULT_TTS_SPEAKER = "wy";
    // 唤醒开关默认值
    public static final boolean WAKEUP_ENABLE_DEFAULT = true;
    /**
     * Null until setProductType runs; setNeedWakeupUploadToTencent compares it with "car",
     * ignoring case, so an unset type never matches.
     */
    private static String productType;
    public static String getProductType() {
        return productType;
    }
    public static void setProductType(String productType) {
        TenUtils.productType = productType;
    }
    // 华文算法是否已授权
    public static boolean isHuwenAuth() {
        return SystemProperties.getBoolean(KEY_ARRAYMIC_HUWEN_AUTH, false);
    }
    // 麦克风阵列算法是否为软算法 ("soft" - 软算法，其他 - 硬算法)
    public static boolean isAlgSoft() {
        // An unset property falls back to "soft", so this only reports a hardware algorithm when
        // the property holds some other explicit value.
        return "soft".equals(SystemProperties.get(KEY_ARRAYMIC_ALG, "soft"));
    }
    // 支持华文唤醒
    public static boolean isSupportHuwenWakeup(Context context) {
        // With a null default, an unset owner property yields false; the match is case-sensitive.
        return "huwen".equals(SystemProperties.get(KEY_ARRAYMIC_OWNER, null));
    }
    // 支持华文唤醒
    public static boolean isSupportHuwenWakeup() {
        return "huwen".equals(SystemProperties.get(KEY_ARRAYMIC_OWNER, null));
    }

    // 唤醒方式是否可设置（多声道/内置麦克风/华文）
    public static boolean isWakeupModeSettable(Context context) {
        // All three checks must pass; isWakeupModeAvailable and isSupportMIR both build on this
        // result.
        boolean isWakeupModeSettable = Util.isMultiAudioSupport(context)
                && Util.hasBuiltinMicrophone(context)
                && isSupportHuwenWakeup(context);

        return isWakeupModeSettable;
    }
    // 唤醒是否可用（可设置+配置可用）
    public static boolean isWakeupModeAvailable(Context context) {
        boolean isWakeupModeAvailable = false;
        // Combines with Util.isWakeupModeEnabled, not with the SPUtils-backed switch behind
        // getWakeupEnable in this class.
        if (isWakeupModeSettable(context) && Util.isWakeupModeEnabled()) {
            isWakeupModeAvailable = true;
        }
        return isWakeupModeAvailable;
    }
    // 获取麦克风SDK版本
    public static String getMicSDKVersionSimpleName() {
        // Example: "X_v7.0.4_C11" finds "_v" at 1, keeps "v7.0.4_C11", then cuts at the next
        // underscore to return "v7.0.4"; a name with no "_v" or "_V" comes back whole.
        String micVersionName = getMicSDKVersionName();
        int flagIdx = micVersionName.indexOf("_v");
        // A match at index 0 counts as not found, so the uppercase form is tried next.
        if (flagIdx <= 0) {
            flagIdx = micVersionName.indexOf("_V");
        }
        if (flagIdx > 0) {
            // Skips only the underscore, so the leading 'v' stays in the result.
            micVersionName = micVersionName.substring(flagIdx + 1);
            flagIdx = micVersionName.indexOf("_");
            if (flagIdx > 0) {
                micVersionName = micVersionName.substring(0, flagIdx);
            }
        }
        return micVersionName;
    }

    public static String getMicSDKVersionName() {
        // 系统属性设置固件版本
        String versionName = SystemProperties.get("persist.sys.alg.sdk_version","");
        // An unset property gives an empty string, for which getSubCode returns 0 for every key.
        return versionName.trim();
    }

    public static int getHotWordsVersionCode() {
        //代码规则：v7.0.4_C11_W0_H1_H_20190225155419
        int versionCode = getMicSDKVersionCode();
        // Example: "_C11" gives 11 and returns 1, "_C12" returns 2; a name without a "_C" code
        // parses as 0 and also returns 1.
        if(versionCode <= 11) {
            return 1;
        }else {
            return 2;
        }
    }

    public static int getMicSDKVersionCode() {
        // This code is compared with WAKEUP_UPLOAD_MICSDK_VERSION_MIN (32) by isSupportMIR and
        // setNeedWakeupUploadToTencent.
        int micSDKVersionCode = getSubCode(getMicSDKVersionName(),"_C");
        Log.i(TAG,"getMicSDKVersionCode: " + micSDKVersionCode);
        return micSDKVersionCode;
    }
    public static int getWakeupModelCode(){
        //代码规则：v7.0.4_C11_W2_H1_H_20190225155419
        int wakeupModleCode = getSubCode(getMicSDKVersionName(),"_W");
        Log.i(TAG,"getWakeupModelCode: " + wakeupModleCode);
        return wakeupModleCode;
    }
    public static int getHotWordModelCode(){
        //代码规则：v7.0.4_C11_W1_H2_H_20190225155419
        int hotwordModelCode = getSubCode(getMicSDKVersionName(),"_H");
        Log.i(TAG,"getHotWordModelCode: " + hotwordModelCode);
        return hotwordModelCode;
    }

    //华文算法优先级
    public static int getALGPriority(){
        // Reads the same property with the same default of 2 as getSDKPriority.
        int mPriority =  SystemProperties.getInt("persist.sys.huwen_sdk_priority", 2);
        return mPriority;
    }

    /**
     * Only fullName is uppercased, so Key must already be uppercase ("_C", "_W", "_H") to match.
     * The last occurrence followed by a digit is used. For example, "v7.0.4_C11_W0" with "_C" cuts to "11_W0", trims
     * at the underscore and parses 11.
     */
    public static int getSubCode(String fullName,String Key){
        if(fullName == null || Key == null){
            return 0;
        }
        fullName = fullName.toUpperCase();
        int microCodeIndex = fullName.lastIndexOf(Key);
        // Steps backwards past matches not followed by a digit; for "A_C11_CX" with "_C", the
        // match at 5 is followed by 'X', so the search moves to 1, whose next char is '1'.
        while (microCodeIndex > 0 && !(microCodeIndex + Key.length() < fullName.length()
                && Character.isDigit(fullName.charAt(microCodeIndex + Key.length())))) {
            microCodeIndex = fullName.lastIndexOf(Key, microCodeIndex - 1);
        }
        // Covers both no match (-1) and a match at index 0, which is ignored like a missing key.
        if(microCodeIndex <= 0){
            return 0;
        }
        String subStr = fullName.substring(microCodeIndex + Key.length());
        int underline = subStr.indexOf("_");
        // If no underscore follows, the whole remainder is parsed, as for a key at the end such as
        // "..._H2".
        if(underline > 0){
            subStr = subStr.substring(0,underline);
        }
        return Util.getIntByString(subStr,0);
    }

    // 获取DeviceId
    public static String getDeviceId() {
        return deviceId;
    }

    // 设置DeviceId
    public static void setDeviceId(String mDeviceId) {
        deviceId = mDeviceId;
    }


    /**
     * byte转short
     */
    public static short[] byteArrayToShortArray(byte[] b) {
        // Native byte order; an odd trailing byte is dropped because the result holds b.length / 2
        // shorts.
        short[] result = new short[b.length / 2];
        ByteBuffer.wrap(b).order(ByteOrder.nativeOrder()).asShortBuffer().get(result);
        return result;
    }

    //opus 格式的时候 这边要加头
    public static byte[] getOpusByteArray(int dataLength,int sequence,byte[] data){
        // Layout: 4-byte big-endian length, 4-byte big-endian sequence, then the payload;
        // dataLength 3 gives 11 bytes starting 00 00 00 03.
        byte result[] = new byte[dataLength + 8];
        System.arraycopy(intToBytes(dataLength), 0, result, 0, 4);
        System.arraycopy(intToBytes(sequence), 0, result, 4, 4);
        // data must hold at least dataLength bytes, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(data,0,result,8,dataLength);
        return result;
    }

    /**
     * Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] =  (byte) (value & 0xFF);
        src[2] =  (byte) ((value>>8) & 0xFF);
        src[1] =  (byte) ((value>>16) & 0xFF);
        src[0] =  (byte) ((value>>24) & 0xFF);
        return src;
    }

    /**
     * Little-endian low 16 bits only, unlike intToBytes: 0x1234 becomes {0x34, 0x12}, and higher
     * bits are dropped.
     */
    public static byte[] shortToBytes(int value) {
        byte[] src = new byte[2];
        src[0] =  (byte) (value & 0xFF);
        src[1] =  (byte) ((value>>8) & 0xFF);
        return src;
    }

    /**
     * 是否是调试模式
     */
    public static boolean isTestMode() {
        return SystemProperties.getBoolean("persist.ourex.test_mode", false);
    }
    /**
     * 得到SDK的声纹识别开关
     */
    public static boolean getVoicePrintEnable() {
        boolean vpEnable = SystemProperties.getBoolean(KEY_VOICE_PRINT_ENABLED, false);
        return vpEnable;
    }

    /**
     * 设置声纹识别功能的开启/关闭 （必须在厂商支持的情况下才能开启）
     * @param enable 是否启用声纹识别
     */
    public static void setVoicePrintEnable(boolean enable) {
        // Without the vendor support property, the switch is forced to "0" even when enable is
        // true.
        boolean  isSupport = SystemProperties.getBoolean(KEY_VOICE_PRINT_SUPPORT, false);
        if (enable && isSupport) {
            SystemProperties.set(KEY_VOICE_PRINT_ENABLED, "1");
        } else {
            SystemProperties.set(KEY_VOICE_PRINT_ENABLED, "0");
        }
    }

    /**
     * 得到语音SDK 热词开关
     */
    public static boolean getHotWordsEnable() {
        boolean wakeupEnabled = SystemProperties.getBoolean(KEY_HOT_WORDS_ENABLED, HOT_WORDS_ENABLED_DEFAULT);
        return wakeupEnabled;
    }

    /**
     * 设置语音SDK 热词开关
     */
    public static void setHotWordsEnable(boolean enable) {
        SystemProperties.set(KEY_HOT_WORDS_ENABLED, enable ? "1" : "0");
    }

    //设置唤醒词开关
    public static  void setWakeupEnable(boolean wakeUp) {
        // Persisted in SPUtils preferences, while the hot-word switch above lives in a system
        // property.
        SPUtils.put(KEY_CONFIG_WAKEUP_MODE_ENABLED,wakeUp);
    }
    public static  boolean getWakeupEnable() {
       return (boolean)SPUtils.get(KEY_CONFIG_WAKEUP_MODE_ENABLED, WAKEUP_ENABLE_DEFAULT);
    }


    // 获取华文算法优先级
    public static int getSDKPriority() {
        // Same property and default of 2 as getALGPriority.
        return SystemProperties.getInt("persist.sys.huwen_sdk_priority",2);
    }

    //获得麦克风模式
    public static int getMicPattern() {
        return  SystemProperties.getInt("persist.sys.mic_pattern",0);
    }
    //播放器方式改变
    public static void setTtsSpeaker(String speaker) {
        SPUtils.put(KEY_CONFIG_TTS_SPEAK,speaker);
    }
    public static String getTtsSpeaker() {
        return (String) SPUtils.get(KEY_CONFIG_TTS_SPEAK, DEFAULT_TTS_SPEAKER);
    }


    //设置获取用户所在区域
    public static  void setRegionId(String regionId){
        SPUtils.put(KEY_CONFIG_REGION_ID,regionId);
    }
    public static String getRegionId() {
        return (String) SPUtils.get(KEY_CONFIG_REGION_ID, DEFAULT_REGION_ID);
    }

    public static boolean isFirstStart(){
        // Stays true until setFirstStart stores false.
        return  (boolean)SPUtils.get(KEY_CONFIG_IS_FIRST_START, true);
    }

    public static void setFirstStart(){
        SPUtils.put(KEY_CONFIG_IS_FIRST_START, false);
    }

    public static boolean clearDataIfNeeded(Context context) {
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Reads the flag with a default of false, so clearing only happens when the flag was
        // explicitly stored as true.
        boolean needClearData = pref.getBoolean("factoryReset", false);
        if (needClearData) {
            // The preference file holding the flag is among those cleared, so the flag reads false
            // afterwards and each stored true triggers one clear.
            clearSharedPreferences(context);
        }

        return needClearData;
    }

    public static void clearSystemPropertiesNew() {
        clearSystemProperty("persist.ourex.log.dcs", false);
        clearSystemProperty("persist.ourex.log.full", false);
    }

    private static void clearSystemProperty(String key, boolean defValue) {
        boolean oldValue = SystemProperties.getBoolean(key, defValue);
        // Writes only when the current value differs from the default; both listed keys end up as
        // "0".
        if (oldValue != defValue) {
            SystemProperties.set(key, defValue ? "1" : "0");
        }
    }
    @SuppressLint("ApplySharedPref")
    private static void clearSharedPreferences(Context context) {
        String[] spFiles = new String[] {"", "config"};
        for (String spFile : spFiles) {
            SharedPreferences pref = context.getSharedPreferences(spFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            // commit is synchronous, so every file is cleared before the method returns.
            editor.commit();
        }
    }

    public static byte[] shortToBytes(short[] source) {
        return shortToBytes(source, 0, source.length);
    }

    public static byte[] shortToBytes(short[] source, int offset, int length) {
        byte[] result = null;
        if (source == null) {
            return null;
        }
        // Produces length * 2 bytes in native order; offset + length must fit within source or the
        // put throws IndexOutOfBoundsException.
        result = new byte[length * 2];
        ByteBuffer.wrap(result).order(ByteOrder.nativeOrder()).asShortBuffer().put(source, offset, length);
        return result;
    }

    public static boolean isSupportMIR() {
        // Requires both an SDK code of at least 32 and a settable wakeup mode from the app
        // context.
        boolean isSupport = getMicSDKVersionCode() >= WAKEUP_UPLOAD_MICSDK_VERSION_MIN && isWakeupModeSettable(SystemServiceManager.getAppContext());
        return  isSupport;
    }

    public static void setMIREnable(boolean enable) {
         SystemProperties.set(KEY_MIR_ENABLE, enable ? "1" : "0");
    }

    public static boolean getMIREnable() {
        boolean enabled = SystemProperties.getBoolean(KEY_MIR_ENABLE, false);
        return enabled;
    }

    public static String getOriginalHeader(String namespace,String name){
        if(TextUtils.isEmpty(namespace) || TextUtils.isEmpty(name)){
            return null;
        }
        try {
            Map<Pair<String, String>, Pair<String, String>> headerMap = TenDirectiveParser.getNeedFixHeaderMap();
            for (Map.Entry<Pair<String, String>, Pair<String, String>> pairPairEntry : headerMap.entrySet()) {
                Pair<String, String> value = pairPairEntry.getValue();
                // Reverse lookup: the pair is matched against the map's values, ignoring case, and
                // the first match in iteration order wins.
                if (namespace.equalsIgnoreCase(value.getKey()) && name.equalsIgnoreCase(value.getValue())) {
                    Pair<String, String> key = pairPairEntry.getKey();
                    // Returns the map key, meaning the original namespace and name, as a JSON
                    // string.
                    return new JSONObject().put("namespace",key.getKey())
                            .put("name",key.getValue()).toString();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Null when no entry matches or when the lookup throws.
        return null;
    }
    //用修正后的协议头去匹配原有的 SDK的协议头
    public static String getOriginalHeader(String header){
        if(TextUtils.isEmpty(header)){
            return header;
        }
        try {
            // Input that is not a JSON object throws here; the catch returns the header unchanged.
            JSONObject jsonObject = new JSONObject(header);
            if(jsonObject.has("namespace") && jsonObject.has("name")){
                String namespace = jsonObject.getString("namespace");
                String name = jsonObject.getString("name");
                if(TextUtils.isEmpty(namespace) || TextUtils.isEmpty(name)){
                    return header;
                }
                Map<Pair<String, String>, Pair<String, String>> headerMap = TenDirectiveParser.getNeedFixHeaderMap();
                for (Map.Entry<Pair<String, String>, Pair<String, String>> pairPairEntry : headerMap.entrySet()) {
                    Pair<String, String> value = pairPairEntry.getValue();
                    if (namespace.equalsIgnoreCase(value.getKey()) && name.equalsIgnoreCase(value.getValue())) {
                        Pair<String, String> key = pairPairEntry.getKey();
                        // Only namespace and name are replaced, so other fields are kept, but the
                        // returned text is re-serialized and can differ from the input even where
                        // fields are unchanged.
                        jsonObject.put("namespace",key.getKey()).put("name",key.getValue());
                        header = jsonObject.toString();
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return header;
    }

    public static void setSendWakeupRate(int wakeupRate) {
        SPUtils.put(KEY_SET_SEND_WAKEUP_RATE, wakeupRate);
    }

    public static int getSendWakeupRate() {
        // Defaults to -1, so an unset rate fails the > 0 test in changeWakeupSaveEnable.
        return (int) SPUtils.get(KEY_SET_SEND_WAKEUP_RATE, -1);
    }

    public static void setVoiceprintCount(int voiceprintCount) {
        SPUtils.put(KEY_VOICEPRINT_COUNT, voiceprintCount);
    }

    public static int getVoiceprintCount() {
        return (int) SPUtils.get(KEY_VOICEPRINT_COUNT, 0);
    }

    private static String sn;

    public static void setSN(String SN){
        sn = SN;
    }

    public static String getSn() {
        return sn;
    }

    public static void setHttpDnsEnable(boolean enable){
        SPUtils.put(KEY_HTTP_DNS_ENABLE,enable);
    }

    public static boolean getHttpDnsEnable(){
        return (boolean)SPUtils.get(KEY_HTTP_DNS_ENABLE,false);
    }

    public static final String KEY_WAKEUP_UPLOAD_TO_TENCENT_ENABLE = "wakeup_upload_to_tencent_enable";

    public static void setWakeupUploadToTencentEnable(boolean enable){
        SPUtils.put(KEY_WAKEUP_UPLOAD_TO_TENCENT_ENABLE, enable);
    }

    public static boolean getWakeupUploadToTencentEnable(){
        //默认上传唤醒词
        return (boolean)SPUtils.get(KEY_WAKEUP_UPLOAD_TO_TENCENT_ENABLE,true);
    }

    public static boolean IsNeedUploadWakeupToTencent(){
        return isNeedUploadWakeupToTencent;
    }

    public static void setNeedWakeupUploadToTencent(Context context, boolean isNeed) {
        // The version gate can be bypassed by product type: with SDK code 11, product "car" and
        // isNeed true, the flag becomes true; isNeed false always clears it.
        isNeedUploadWakeupToTencent = ((getMicSDKVersionCode() >= WAKEUP_UPLOAD_MICSDK_VERSION_MIN) || "car".equalsIgnoreCase(getProductType())) && isNeed;
        // 更新唤醒词存储
        changeWakeupSaveEnable(context);
    }

    //更新唤醒词存储
    public static void changeWakeupSaveEnable(Context context) {
        boolean isSupport = SystemProperties.getBoolean(KEY_VOICE_PRINT_SUPPORT, false);
        // Without vendor support, the voice-print switch is left untouched.
        if(!isSupport){
            Log.w(TAG,"changeWakeupSaveEnable:  not support " + KEY_VOICE_PRINT_SUPPORT);
            return;
        }
        // Voice print stays on while any one consumer needs wakeup audio: enrolled voiceprints, a
        // positive wakeup rate, the upload flag, or the persisted classify setting.
        boolean enable = (getVoiceprintCount() > 0 || getSendWakeupRate() > 0 || isNeedUploadWakeupToTencent || getVoiceprintClassifyEnable());
        boolean lastEnabled = getVoicePrintEnable();
        // Skips the property write and the MicALGHelper call when nothing changed.
        if(lastEnabled == enable){
            Log.w(TAG,"setVoicePrintEnable:  last state is equals the state,enable = " + enable);
            return;
        }
        // The system property is written first, then the algorithm helper is told the same state.
        setVoicePrintEnable(enable);
        MicALGHelper.getInstance(context).setVoicePrintEnable(enable);
    }

    /**
     * Cached copy of the SPUtils value; reads false until initLocalVADEnable or setLocalVADEnable
     * runs.
     */
    private static boolean localVADEnable = false;

    public static void initLocalVADEnable() {
        localVADEnable = (boolean) SPUtils.get(KEY_LOCAL_VAD_ENABLE, false);
    }

    public static void setLocalVADEnable(boolean enable) {
        localVADEnable = enable;
        // Updates the cache and the persisted value together so they stay in step.
        SPUtils.put(KEY_LOCAL_VAD_ENABLE, enable);
    }

    public static boolean isLocalVADEnable(){
        return localVADEnable;
    }

    /**
     * Cached classify state; false until initVoiceprintClassifyEnable or
     * setVoiceprintClassifyEnable runs.
     */
    private static boolean voiceprintClassifyEnable;

    /**
     * 初始化本地声纹分类能力
     */
    public static void initVoiceprintClassifyEnable() {

        voiceprintClassifyEnable = getVoiceprintClassifyEnable();

        // Uses the same mapping as the setter: enabled writes "0.4" and disabled writes "-1".
        SystemProperties.set(KEY_VP_CLASSIFY_ENABLE, voiceprintClassifyEnable ? "0.4" : "-1");

        MicALGHelper.getInstance(SystemServiceManager.getAppContext())
                .setVoicePrintClassityEnable(voiceprintClassifyEnable);

    }

    /**
     * Returns the cache, whereas getVoiceprintClassifyEnable reads SPUtils directly.
     */
    public static boolean getLocVoiceprintClassifyEnable(){
        return voiceprintClassifyEnable;
    }

    public static final String KEY_VOICE_PRINT_CLASSIFY_ENABLE = "voice_print_classify_enable";

    public static void setVoiceprintClassifyEnable(boolean enable) {
        // Persisted first, because changeWakeupSaveEnable below reads the setting back through
        // getVoiceprintClassifyEnable.
        SPUtils.put(KEY_VOICE_PRINT_CLASSIFY_ENABLE, enable);
        voiceprintClassifyEnable = enable;

        MicALGHelper.getInstance(SystemServiceManager.getAppContext())
                .setVoicePrintClassityEnable(enable);
        changeWakeupSaveEnable(SystemServiceManager.getAppContext());

        //设置本地声纹识别氛围
        SystemProperties.set(KEY_VP_CLASSIFY_ENABLE, enable ? "0.4" : "-1");
    }

    public static boolean getVoiceprintClassifyEnable(){
        return  (boolean) SPUtils.get(KEY_VOICE_PRINT_CLASSIFY_ENABLE, false);
    }

}
