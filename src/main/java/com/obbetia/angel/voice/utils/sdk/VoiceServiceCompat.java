/*
 * Static wrappers that read and set voice features (far-field mic, hot words, Mir, full duplex)
 * through a pipeLine call that takes a method-name string and a value string. Setters send "1" or
 * "0" and ignore the reply. Int getters parse the reply and map a null manager or unparsable text
 * to INVALID_VALUE (-2). Boolean checks default to false. The map helper returns a copy of the
 * given extra info with recognizer cancelling switched off.
 */
package com.obbetia.angel.voice.utils.sdk;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.ui.AngerUiCallback;

import java.util.HashMap;
import java.util.Map;

public class VoiceServiceCompat {

    private static final String TAG = "VoiceServiceCompat";

    /** 是否支持智能语音返回 true */
    public static boolean isSupportFarFieldVoice(VoiceServiceManager manager) {
        // Only 0 or 1 count as supported; -1 (adapter not inserted), -2 and -3 all give false.
        final int micState = getMic(manager);

        Log.d(TAG, "isSupportFarFieldVoice: micState = " + micState);

        /** 远场关闭 或者 远场开启 */
        return micState == OurexConstant.FAR_FIELD_CLOSE || OurexConstant.FAR_FIELD_OPEN == micState;

    }

    public static boolean isSupportFarFieldVoiceIncludeInsertStatus(VoiceServiceManager manager) {

        final int micState = getMic(manager);

        Log.d(TAG, "isSupportFarFieldVoiceIncludeInsertStatus: micState = " + micState);

        // Unlike isSupportFarFieldVoice, -1 also passes, so -1, 0, 1 or anything higher gives
        // true, while -2 and -3 give false.
        return micState >= OurexConstant.FAR_FIELD_NOT_INSERTED;

    }


    public static final String METHOD_SET_MIC = "setMic";
    /**
     * 打开或关闭远场功能
     *
     * @param isOpen true 表示打开远场功能
     */
    public static void setMic(VoiceServiceManager manager, boolean isOpen) {
        if (manager == null) {
            return;
        }
        // A null manager does nothing; otherwise OPEN_STRING or CLOSE_STRING is sent and the
        // returned text is discarded.
        manager.pipeLine(METHOD_SET_MIC, isOpen ? OurexConstant.OPEN_STRING : OurexConstant.CLOSE_STRING);
    }


    public static final String METHOD_GET_MIC = "getMic";
    /**
     * 获取当前 Mic 状态
     * @return
     * -2 表示不支持 -1 表示远场开启并且没有插转接板 0 关闭 1 打开
     */
    public static int getMic(VoiceServiceManager manager) {
        if (manager == null) {
            return OurexConstant.INVALID_VALUE;
        }
        try {
            // A null or non-numeric reply makes parseInt throw NumberFormatException, which maps
            // to INVALID_VALUE, so callers never see an exception.
            return Integer.parseInt(manager.pipeLine(METHOD_GET_MIC, ""));
        } catch (NumberFormatException e) {
            return OurexConstant.INVALID_VALUE;
        }
    }

    public static final String METHOD_GET_HOT_WORDS_STATE = "getHotWordsState";

    /**
     * 获取热词唤醒状态
     * @return
     * -2 表示不支持 0 关闭 1 打开
     */
    public static int getHotWordsState(VoiceServiceManager manager) {
        if (manager == null) {
            return OurexConstant.INVALID_VALUE;
        }
        try {
            // Same parsing as getMic, so an unparsable reply also reads as -2.
            return Integer.parseInt(manager.pipeLine(METHOD_GET_HOT_WORDS_STATE, ""));
        } catch (NumberFormatException e) {
            return OurexConstant.INVALID_VALUE;
        }
    }

    public static final String METHOD_SET_MIR_ENABLED = "setMirEnabled";


    /**
     * 开启或者关闭 Mir 功能
     *
     * @param isEnable true 表示开启， false 表示关闭
     */
    public static void setMirEnabled(VoiceServiceManager manager, boolean isEnable) {
        if (manager == null) {
            return;
        }
        // Same null check and "1"/"0" encoding as setMic.
        manager.pipeLine(METHOD_SET_MIR_ENABLED, isEnable ? OurexConstant.OPEN_STRING : OurexConstant.CLOSE_STRING);
    }

    public static final String METHOD_GET_MIR_ENABLED = "getMirState";
    /**
     * 获取当前 Mir 状态
     */
    public static int getMirState(VoiceServiceManager manager) {
        if (manager == null) {
            return OurexConstant.INVALID_VALUE;
        }
        try {
            // Sends "getMirState"; failures map to -2 as in the other getters.
            return Integer.parseInt(manager.pipeLine(METHOD_GET_MIR_ENABLED, ""));
        } catch (NumberFormatException e) {
            return OurexConstant.INVALID_VALUE;
        }
    }


    public final static String METHOD_SET_FULL_DUPLEX_ENABLE = "setFullDuplexEnable";
    /**
     * 打开或关闭全双工功能
     *
     * @param isEnable true 表示打开全双工功能
     */
    public static void setFullDuplexEnable(VoiceServiceManager manager, boolean isEnable) {
        if (manager == null) {
            return;
        }
        // Same null check and "1"/"0" encoding as setMic.
        manager.pipeLine(METHOD_SET_FULL_DUPLEX_ENABLE, isEnable ? OurexConstant.OPEN_STRING : OurexConstant.CLOSE_STRING);
    }

    public final static String METHOD_GET_FULL_DUPLEX_STATE = "getFullDuplexState";
    /**
     * 获取当前全双工状态
     */
    public static int getFullDuplexState(VoiceServiceManager manager) {
        if (manager == null) {
            return OurexConstant.INVALID_VALUE;
        }
        try {
            // Same parsing as getMic, so a null manager or bad reply gives -2.
            return Integer.parseInt(manager.pipeLine(METHOD_GET_FULL_DUPLEX_STATE, ""));
        } catch (NumberFormatException e) {
            return OurexConstant.INVALID_VALUE;
        }
    }
    
    public final static String METHOD_IS_FULL_DUPLEX_ENABLE = "isFullDuplexEnable";
    /**
     * 是否全双工
     */
    public static boolean isFullDuplexEnable(VoiceServiceManager manager) {
        if (manager == null) {
            return false;
        }
        // Boolean.parseBoolean is true only for "true", ignoring case, so a null or "1" reply
        // gives false.
        return Boolean.parseBoolean(manager.pipeLine(METHOD_IS_FULL_DUPLEX_ENABLE, ""));
    }

    public static boolean isFullDuplexEnable(AngerUiCallback callback) {
        if (callback == null) {
            return false;
        }
        // Same check, routed through the UI callback's pipeLine instead of the service manager.
        return Boolean.parseBoolean(callback.pipeLine(METHOD_IS_FULL_DUPLEX_ENABLE, ""));
    }

    @NonNull
    public static Map<String, Object> wrapNotCancelRecognizerParam(@Nullable Map<String, ?> extraInfo) {
        // Copies the input, so the caller's map is not changed, and starts empty on null; the put
        // below overwrites any existing is_cancel_recognizer value.
        final HashMap<String, Object> extra = extraInfo == null ? new HashMap<>() : new HashMap<>(extraInfo);
        extra.put("is_cancel_recognizer", false);
        return extra;
    }
}
