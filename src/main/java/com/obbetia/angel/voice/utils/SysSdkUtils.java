/*
 * Wraps one TCSystemApi instance to read the AI standby and AOD settings, register AOD and
 * rotate-hanger callbacks, rotate the hanger and adjust screen curvature. The constructor builds
 * the API object from the context held in mContext. If that throws, the field stays null. Every
 * method then logs and returns a fallback instead of calling the API: false, the system-mode enum
 * value, or nothing. getAodSubScreenOnOff combines the AOD sub-state with getAIStandbyOnOff and
 * the AI status read through SysUtils.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.util.Log;

import com.obbetia.angel.voice.app.VoiceApplication;
import com.elraro.system.api.TCSystemApi;
import com.elraro.system.callback.RotateHangerCallback;
import com.elraro.system.define.SkyConfigDefs;
import com.elraro.system.listener.OnAodConfigListener;

public class SysSdkUtils {

    private static final String TAG = SysSdkUtils.class.getSimpleName();
    private TCSystemApi tcSystemApi;
    /**
     * Evaluated once when the class is first loaded; the constructor and getAodSubScreenOnOff both
     * use this value.
     */
    public static Context mContext = VoiceApplication.getAppContext();

    public SysSdkUtils() {
        // A failure here is only printed, so tcSystemApi stays null, which is the case every
        // method below checks first.
        try {
            tcSystemApi = new TCSystemApi(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取AI待机开关状态
     */
    public boolean getAIStandbyOnOff() {
        if (tcSystemApi == null) {
            Log.d(TAG, "getAIStandbyOnOff: tcSystemApi is null");
            return false;
        }
        Log.d(TAG, "getAIStandbyOnOff");
        return tcSystemApi.getAIStandbyOnOff();
    }

    public boolean getAodSubScreenOnOff() {
        if (tcSystemApi == null) {
            Log.d(TAG, "getAodSubScreenOnOff: tcSystemApi is null");
            return false;
        }
        int state = tcSystemApi.getAodSubState();
        Log.d(TAG, "getAodSubScreenOnOff:  " + state);
        // Reports on only when the sub-state is not -1 and AI standby is on. Example: state 4 with
        // AI status "1" gives false, while state 4 with any other status, or state 2, gives true.
        if (state != -1 && getAIStandbyOnOff()) {
            if ("1".equals(SysUtils.getAiStatus(mContext)) && state == 4) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 获取AOD开启的方式
     */
    public SkyConfigDefs.SKY_CFG_TV_AOD_STANDBY_MODE_ENUM getAodShowWay() {
        if (tcSystemApi == null) {
            Log.d(TAG, "getAodShowWay: tcSystemApi is null");
            return SkyConfigDefs.SKY_CFG_TV_AOD_STANDBY_MODE_ENUM.SKY_CFG_TV_AOD_WAKE_SYSTEM_MODE_ASSISTANT;
        }

        // Sub-states 2, 3 and 4 map to the always, standby and system wake modes. Any other value,
        // including -1, falls through to the system mode, which is also the value returned when
        // the API is missing.
        int subWay = tcSystemApi.getAodSubState();
        Log.d(TAG, "getAodShowWay  " + subWay);
        if (2 == subWay) {
            return SkyConfigDefs.SKY_CFG_TV_AOD_STANDBY_MODE_ENUM.SKY_CFG_TV_AOD_WAKE_ALWAY_MODE_ASSISTANT;
        } else if (3 == subWay) {
            return SkyConfigDefs.SKY_CFG_TV_AOD_STANDBY_MODE_ENUM.SKY_CFG_TV_AOD_WAKE_STANDBY_MODE_ASSISTANT;
        } else if (4 == subWay) {
            return SkyConfigDefs.SKY_CFG_TV_AOD_STANDBY_MODE_ENUM.SKY_CFG_TV_AOD_WAKE_SYSTEM_MODE_ASSISTANT;
        }

        return SkyConfigDefs.SKY_CFG_TV_AOD_STANDBY_MODE_ENUM.SKY_CFG_TV_AOD_WAKE_SYSTEM_MODE_ASSISTANT;
    }


    /**
     * 监听AOD状态
     *
     * @param listener
     */
    public void registerAodConfigListener(OnAodConfigListener listener) {
        if (tcSystemApi == null) {
            Log.d(TAG, "registerAodConfigListener: tcSystemApi is null");
            return;
        }
        Log.d(TAG, "registerAodConfigListener");
        tcSystemApi.registerAodConfigListener(listener);
    }

    /**
     * 注销监听AOD
     */
    public void unRegisterAodConfigListener() {
        if (tcSystemApi == null) {
            Log.d(TAG, "unRegisterAodConfigListener: tcSystemApi is null");

            return;
        }
        Log.d(TAG, "unRegisterAodConfigListener");

        tcSystemApi.unRegisterAodConfigListener();
    }

    /**
     * 旋转屏幕
     */
    public void setRotateHangerOrientation() {
        if (tcSystemApi == null) {
            Log.d(TAG, "setRotateHangerOrientation: tcSystemApi is null");

            return;
        }
        Log.d(TAG, "setRotateHangerOrientation");

        tcSystemApi.setRotateHangerOrientation();
    }

    /**
     * 设置旋转挂架回调
     *
     * @param listener
     */
    public void setRotateHangerCallback(RotateHangerCallback listener) {
        if (tcSystemApi == null) {
            Log.d(TAG, "setRotateHangerCallback: tcSystemApi is null");
            return;
        }
        Log.d(TAG, "setRotateHangerCallback");
        tcSystemApi.setRotateHangerCallback(listener);
    }

    /**
     * 调节电视曲率
     *
     * @param curvatureAngle
     * @param depth
     * @param time
     */
    public void adjustScreenCurvatureAngle(int curvatureAngle, int depth, int time) {
        if (tcSystemApi == null) {
            // The three arguments pass through unchanged; the log text uses the name
            // adjustScreenAngle, not the method name.
            Log.d(TAG, "adjustScreenAngle: tcSystemApi is null");

            return;
        }
        Log.d(TAG, "adjustScreenAngle");
        tcSystemApi.adjustScreenCurvatureAngle(curvatureAngle, depth, time);
    }
}
