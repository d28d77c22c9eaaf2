/*
 * Declares the platform-neutral system operations of the SAL: property access, power and standby,
 * launching system pages, display and wallpaper settings, key and touch injection, storage health
 * and usage statistics. Many features come as an action paired with an isSupport query, so a
 * caller can check a platform before acting. The nested enums are the argument values for the
 * feature, log-control, eye-mode and wallpaper colour calls.
 */
package veldatia.sal.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import veldatia.sal.IModule;

/**
 * The SAL system module: what BaseSystem gives as the default and each platform overrides.
 */
public interface ISystem extends IModule {

    /**
     * Each property type has its own getter with a default. setProperty returns nothing, so the
     * caller is not told whether a write took effect.
     */
    String getProperty(String key, String def);

    void setProperty(String key, String val);

    boolean getPropertyBoolean(String key, boolean def);

    int getPropertyInt(String key, int def);

    long getPropertyLong(String key, long def);

    void setDeviceNameListener(SystemDeviceNameListener listener);

    ComponentName getHomePackageName();

    int exeCommand(String pkg);

    /**
     * Returns nothing: the picture's path and size, or a failure code, come back through the
     * callback instead.
     */
    void screenShot(int width,int height, IScreenshotListener callback);

    String getSystemSessionId();

    String getActiveId();

    boolean clearStack();

    String getDeviceName();

    void setDeviceName(String deviceNaem);

    boolean toStandby();

    boolean powerOffPageFinish();

    void setAIScreenMode(boolean enable);

    void setVoiceLogoControl(int percentFirst,int percentLast);

    void setAudioOnlyMode(boolean enable);

    boolean isSupportSetAudioOnlyMode();

    boolean isInAudioOnlyMode();

    void setBrightness(int value);

    int getBrightness();

    void regPowerTimeEvent(int time);

    void unRegPowerTimeEvent(int time);

    int getStreamType();

    boolean isBootStartHomePage();

    void setBootSourceHome(boolean enable);

    boolean isSingleKeyEnable();

    /**
     * The two overloads differ only in the last argument, a persistence flag or a start-command
     * int. Unregistering matches by action alone.
     */
    void registerKeepAliveServiceByAction(String action, String packageName, boolean isPersistent);

    void registerKeepAliveServiceByAction(String action, String packageName, int startCommand);

    void unRegisterKeepAliveServiceByAction(String action);

    /**
     * The listener's type, ICopyFileListener, declares no methods, so the boolean result is the
     * only outcome a caller can read.
     */
    boolean copyFile(String srcPath, String destPath, ICopyFileListener listener);

    boolean deleteFile(String path);

    long getAppVersionCode();

    boolean setContentSceneMode(int mode);

    void killCurrentRunningPackage(Context context, String packageName);

    void launchAboutNative();

    boolean isSupportLaunchAboutNative();

    void launchUsuallySetting();

    boolean isSupportLaunchUsuallySetting();

    boolean launchLocalMedia();

    boolean isSupportLaunchLocalMedia();

    boolean launchTaskManager();

    boolean isSupportLaunchTaskManager();

    void launchAirplay();

    boolean isSupportLaunchAirplay();

    void reboot();

    int getStandbyAIState();

    boolean getSportMode();

    boolean setSportMode(boolean open);

    boolean isSupportSportMode();

    boolean isSupportTvmanager();

    void setChildDistanceRemind(boolean open);

    boolean getChildDistanceRemindStatus();

    boolean isSupportDistanceRemind();

    void setNewEyeProtectMode(boolean open);

    boolean getNewEyeProtectMode();

    boolean isSupportNewEyeProtect();

    boolean isSupportTvPie();

    boolean isSupportOneKeyDirect();

    String getOtaSavePath();

    String getSkyTypeForDisplay();

    Intent getPlatformDefaultHomedSetting();

    void setPlatformModelBootSetting(Intent intent);

    Intent getPlatformModelBootSetting();

    void clearPlatformModelBootSetting();

    void invokeKey(int code);

    void invokeSelsaRixKey(int code);

    void setBluetooth(boolean on);

    boolean isSupportCareMode();

    /**
     * Asks about exactly one of the three features in CC_FEATURE_PARAM.
     */
    boolean isFeatureSupport(CC_FEATURE_PARAM cc_feature_param);

    /**
     * The parameter shares its enum type's name. The matching getter answers a String rather than
     * the enum.
     */
    void setLogControlSwitcher(LOG_CONTROL_MODE_ENUM LOG_CONTROL_MODE_ENUM);

    String getLogControlSwitcher();

    boolean isSupportLogControl();

    void deleteDataLog();

    boolean isSupportHealthEyeMode();

    /**
     * Takes an EYE_TIME_SWITCH value, but getHealthEyeMode answers a String, so a caller comparing
     * the two works with the enum names.
     */
    void setHealthEyeMode(EYE_TIME_SWITCH EYE_TIME_SWITCH);

    String getHealthEyeMode();

    String getLastSystemVersion();

    String getLastBuildVersion();

    boolean notifyToSystemService(String jsonString);

    int getVideoPlayState();

    boolean isSupportPrivacyPolicy();

    boolean getPrivacyPolicyState();

    String getPrivacyPolicyVersion();

    boolean setPrivacyPolicyVersion(String version);

    String getPrivacyServicesWebUrl();

    String getPrivacyServicesJsonUrl();

    /**
     * Like the eye mode, the colour is set as an enum and read back through
     * getWallpaperColorTemperature as a String.
     */
    void setWallpaperColorTemperature(SALWallpaperEnumColorTemperature colorTemperature);

    String getWallpaperColorTemperature();

    void setEnvironmentLight(boolean state);

    boolean getEnvironmentLight();

    boolean isSupportEnvironmentLight();

    void setWallpaperModeActive(boolean state);

    boolean getWallpaperMode();

    int getWallpaperModeAutoSleepTime();

    void setWallpaperModeAutoSleepTime(int minute);

    List<String> getTemperatureColorList();

    String getCurrentTemperatureColor();

    boolean setTemperatureColor(String color);

    boolean isDecoderAvailable();

    int[] getEMMCLifeStatus();

    boolean isEMMCUnhealthy();

    boolean isEMMCException();

    String getUninstallableSysPkgWhitelistPath();

    List<CCUsageStats> getCCUsageStats(long beginTime, long endTime);

    int systemBootDuration();

    boolean isSupportHDR(int hdrType);

    /**
     * x and y are parallel coordinate arrays, and num gives how many of their entries make up the
     * points.
     */
    void touch(float[] x, float[] y, int num);

    void touchDown();

    void touchUp();

    boolean setSleepTimerData(int duration);

    int getSleepTimerData();

    /**
     * Implemented by callers and passed to setDeviceNameListener to receive each changed name.
     */
    interface SystemDeviceNameListener {
        void onDeviceNameChanged(String deviceName);
    }

    enum CC_FEATURE_PARAM {
        CC_FEATURE_BLUETOOTH, CC_FEATURE_TV_EQUIPMENT, CC_FEATURE_SHUTDOWN
    }

    enum LOG_CONTROL_MODE_ENUM {
        OFF, ON
    }

    /** Names match SkyConfigDefs.SKY_CFG_TV_HEALTH_EYE_MODE_ACTION_ENUM (SystemImpl maps by name). */
    enum EYE_TIME_SWITCH {
        OFF, MIN_30, MIN_45, MIN_60
    }

    /** Names match SkyConfigDefs.TCWallpaperEnumColorTemperature (SystemImpl maps by name). */
    enum SALWallpaperEnumColorTemperature {
        COLD, STANDARD, WARM
    }
}
