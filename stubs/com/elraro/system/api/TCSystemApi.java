package com.elraro.system.api;

import android.content.Context;
import android.content.Intent;

import com.elraro.system.callback.RotateHangerCallback;
import com.elraro.system.define.SkyConfigDefs;
import com.elraro.system.listener.OnAodConfigListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the TV system SDK's system API (AI standby, AOD, eye protection, boot options,
 * keep-alive apps, wallpaper mode, sleep timer, logs ...). It is one TV: every instance shares
 * the state, keeps what it is told and answers from it. The stand-in TV supports no licensor
 * change, has no HDR decoder, no rotating stand, and its eMMC is healthy.
 */
public class TCSystemApi {

    private static TCSystemApi instance;

    private static boolean aiStandby;
    private static int aodSubState = -1;
    private static OnAodConfigListener aodListener;
    private static RotateHangerCallback rotateHangerCallback;
    private static String virtualSkyType = "";
    private static String bendScreenMode = "";
    private static boolean bootHomePage;
    private static final Map<String, String> keepAliveApps = new HashMap<>();
    private static boolean childDistanceRemind;
    private static boolean newEyeProtect;
    private static Intent platformModelBootSetting;
    private static final Set<String> features = new HashSet<>();
    private static int logControl;
    private static SkyConfigDefs.SKY_CFG_TV_HEALTH_EYE_MODE_ACTION_ENUM healthEyeMode =
            SkyConfigDefs.SKY_CFG_TV_HEALTH_EYE_MODE_ACTION_ENUM.OFF;
    private static SkyConfigDefs.TCWallpaperEnumColorTemperature wallpaperColorTemperature =
            SkyConfigDefs.TCWallpaperEnumColorTemperature.STANDARD;
    private static boolean environmentLight;
    private static boolean wallpaperMode;
    private static int sleepTimer;
    private static final long bootTime = System.currentTimeMillis();

    public TCSystemApi(Context context) {
    }

    public static synchronized TCSystemApi getInstance(Context context) {
        if (instance == null) {
            instance = new TCSystemApi(context);
        }
        return instance;
    }

    public boolean getAIStandbyOnOff() {
        return aiStandby;
    }

    public int getAodSubState() {
        return aodSubState;
    }

    public void registerAodConfigListener(OnAodConfigListener listener) {
        aodListener = listener;
    }

    public void unRegisterAodConfigListener() {
        aodListener = null;
    }

    public void setRotateHangerOrientation() {
    }

    public void setRotateHangerCallback(RotateHangerCallback callback) {
        rotateHangerCallback = callback;
    }

    public void adjustScreenCurvatureAngle(int curvatureAngle, int depth, int time) {
    }

    public void setBendScreenMode(String mode) {
        bendScreenMode = mode;
    }

    public boolean isSupportChangeLicensor() {
        return false;
    }

    public String getVirtualSkyType() {
        return virtualSkyType;
    }

    public boolean setVirtualSkyType(String type) {
        virtualSkyType = type == null ? "" : type;
        return true;
    }

    public boolean setDevMacAddress(String macAddress) {
        return false;
    }

    public boolean getBootOptionIsHomePage() {
        return bootHomePage;
    }

    public void setBootOptions(boolean homePage) {
        bootHomePage = homePage;
    }

    public void registerKeepLiveApp(String pkg, String action, int interval) {
        synchronized (keepAliveApps) {
            keepAliveApps.put(pkg, action);
        }
    }

    public void unregisterKeepLiveApp(String pkg) {
        synchronized (keepAliveApps) {
            keepAliveApps.remove(pkg);
        }
    }

    public void setChildDistanceRemind(Context context, boolean open) {
        childDistanceRemind = open;
    }

    public boolean getChildDistanceRemindStatus() {
        return childDistanceRemind;
    }

    public boolean getIsSupportDistanceRemind(Context context) {
        return true;
    }

    public void setNewEyeProtectMode(boolean open) {
        newEyeProtect = open;
    }

    public boolean getNewEyeProtectMode() {
        return newEyeProtect;
    }

    public boolean getIsSupportEyeProtect() {
        return true;
    }

    public String getSkyTypeForDisplay() {
        return virtualSkyType;
    }

    public void setPlatformModelBootSetting(Intent intent) {
        platformModelBootSetting = intent;
    }

    public Intent getPlatformModelBootSetting() {
        return platformModelBootSetting;
    }

    public void clearPlatformModelBootSetting() {
        platformModelBootSetting = null;
    }

    public boolean isFeatureSupport(String feature) {
        return features.contains(feature);
    }

    public void setLogControlSwitcher(int mode) {
        logControl = mode;
    }

    public String getLogControlSwitcher() {
        return String.valueOf(logControl);
    }

    public boolean isSupportLogControl() {
        return true;
    }

    public void deleteDataLog() {
    }

    public boolean isSupportHealthEyeMode() {
        return true;
    }

    public void setHealthEyeMode(SkyConfigDefs.SKY_CFG_TV_HEALTH_EYE_MODE_ACTION_ENUM mode) {
        healthEyeMode = mode;
    }

    public SkyConfigDefs.SKY_CFG_TV_HEALTH_EYE_MODE_ACTION_ENUM getHealthEyeMode() {
        return healthEyeMode;
    }

    public String getLastSystemVersion() {
        return "";
    }

    public String getLastBuildVersion() {
        return "";
    }

    /** No system service runs behind the stand-in to take the notice. */
    public boolean notifyToSystemService(String json) {
        return false;
    }

    public void setWallpaperColorTemperature(SkyConfigDefs.TCWallpaperEnumColorTemperature temperature) {
        wallpaperColorTemperature = temperature;
    }

    public SkyConfigDefs.TCWallpaperEnumColorTemperature getWallpaperColorTemperature() {
        return wallpaperColorTemperature;
    }

    public void setEnvironmentLight(boolean open) {
        environmentLight = open;
    }

    public boolean getEnvironmentLight() {
        return environmentLight;
    }

    public boolean isSupportEnvironmentLight() {
        return true;
    }

    public void setWallpaperModeActive(boolean active) {
        wallpaperMode = active;
    }

    public boolean getWisaMode() {
        return wallpaperMode;
    }

    public boolean isDecoderAvailable() {
        return true;
    }

    /** eMMC wear estimates (type A, type B, pre-EOL): 1 is the lowest wear, 1 normal. */
    public int[] getEMMCLife() {
        return new int[]{1, 1, 1};
    }

    /** Seconds since the stand-in TV came up. */
    public int systemBootDuration() {
        return (int) ((System.currentTimeMillis() - bootTime) / 1000);
    }

    public boolean isSupportHDR(int hdrType) {
        return false;
    }

    public boolean setSleepTimerData(int minutes) {
        sleepTimer = Math.max(0, minutes);
        return true;
    }

    public int getSleepTimerData() {
        return sleepTimer;
    }
}
