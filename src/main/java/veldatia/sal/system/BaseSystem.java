/*
 * Default system module whose methods, with one exception, throw SalNotImplementException without
 * reading their arguments. A platform subclass overrides the operations it can perform and
 * inherits these throwing versions for the rest. In a SalModuleProxy chain those throws make the
 * proxy move on to the next platform module. setDeviceNameListener is the exception: its empty
 * body returns normally, so through a proxy the first module always handles it. No state is held,
 * so calls need no particular order.
 */
package veldatia.sal.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import veldatia.sal.exception.SalNotImplementException;

public class BaseSystem implements ISystem {

    /**
     * The def argument is not returned here. Callers get SalNotImplementException instead of their
     * fallback value, and the same holds for the Boolean, Int and Long variants.
     */
    @Override
    public String getProperty(String key, String def) {
        throw new SalNotImplementException();
    }

    /**
     * setProperty throws before anything is stored, so a later getProperty on the same module
     * still throws rather than seeing val.
     */
    @Override
    public void setProperty(String key, String val) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getPropertyBoolean(String key, boolean def) {
        throw new SalNotImplementException();
    }

    @Override
    public int getPropertyInt(String key, int def) {
        throw new SalNotImplementException();
    }

    @Override
    public long getPropertyLong(String key, long def) {
        throw new SalNotImplementException();
    }

    /**
     * Unlike every other method here, this one is a no-op. Registering never fails, but this class
     * never keeps or calls the listener.
     */
    @Override
    public void setDeviceNameListener(SystemDeviceNameListener listener){
    }

    /**
     * Returns no ComponentName, not even null, so callers must handle the exception or go through
     * a proxy.
     */
    @Override
    public ComponentName getHomePackageName() {
        throw new SalNotImplementException();
    }

    @Override
    public int exeCommand(String pkg) {
        throw new SalNotImplementException();
    }

    /**
     * The callback is never invoked; the exception replaces any asynchronous result, so a caller
     * waiting on IScreenshotListener must also handle the throw.
     */
    @Override
    public void screenShot(int width,int height, IScreenshotListener callback) {
        throw new SalNotImplementException();
    }

    @Override
    public String getSystemSessionId() {
        throw new SalNotImplementException();
    }

    @Override
    public String getActiveId() {
        throw new SalNotImplementException();
    }

    public boolean clearStack() {
        throw new SalNotImplementException();
    }

    public String getDeviceName() {
        throw new SalNotImplementException();
    }

    /**
     * deviceNaem is ignored, and getDeviceName throws too, so a set/get pair only round-trips in a
     * subclass that overrides both.
     */
    public void setDeviceName(String deviceNaem) {
        throw new SalNotImplementException();
    }

    public boolean toStandby(){
        throw new SalNotImplementException();
    }

    public boolean powerOffPageFinish(){
        throw new SalNotImplementException();
    }

    public void setAIScreenMode(boolean enable){
        throw new SalNotImplementException();
    }

    /**
     * Neither percentage is range-checked here; any bounds are left to the overriding subclass.
     */
    public void setVoiceLogoControl(int percentFirst,int percentLast){
        throw new SalNotImplementException();
    }

    /**
     * Each set and isSupport pair is independent. Overriding setAudioOnlyMode alone still leaves
     * isSupportSetAudioOnlyMode and isInAudioOnlyMode throwing.
     */
    @Override
    public void setAudioOnlyMode(boolean enable) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportSetAudioOnlyMode() {
        throw new SalNotImplementException();
    }

    public boolean isInAudioOnlyMode(){
        throw new SalNotImplementException();
    }

    public void setBrightness(int value) {
        throw new SalNotImplementException();
    }

    public int getBrightness() {
        throw new SalNotImplementException();
    }

    /**
     * Overriding regPowerTimeEvent alone leaves unRegPowerTimeEvent throwing, so the registration
     * cannot be undone for the same time value.
     */
    public void regPowerTimeEvent(int time) {
        throw new SalNotImplementException();
    }

    public void unRegPowerTimeEvent(int time) {
        throw new SalNotImplementException();
    }

    public int getStreamType() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isBootStartHomePage() {
        throw new SalNotImplementException();
    }

    @Override
    public void setBootSourceHome(boolean enable) {
        throw new SalNotImplementException();
    }

    public boolean isSingleKeyEnable() {
        throw new SalNotImplementException();
    }

    /**
     * The two overloads differ only in a boolean or an int third argument, and overriding one
     * leaves the other throwing. Unregistering below is keyed by action alone.
     */
    @Override
    public void registerKeepAliveServiceByAction(String action, String packageName, boolean isPersistent) {
        throw new SalNotImplementException();
    }

    @Override
    public void registerKeepAliveServiceByAction(String action, String packageName, int startCommand) {
        throw new SalNotImplementException();
    }

    @Override
    public void unRegisterKeepAliveServiceByAction(String action) {
        throw new SalNotImplementException();
    }

    /**
     * No bytes are copied and no boolean is returned; the listener receives nothing because the
     * throw comes first.
     */
    @Override
    public boolean copyFile(String srcPath, String destPath, ICopyFileListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean deleteFile(String path) {
        throw new SalNotImplementException();
    }

    @Override
    public long getAppVersionCode(){
        throw new SalNotImplementException();
    }

    public boolean setContentSceneMode(int mode) {
        throw new SalNotImplementException();
    }

    /**
     * Unlike most methods here, this one takes a Context, yet it reads neither that nor
     * packageName.
     */
    public void killCurrentRunningPackage(Context context, String packageName) {
        throw new SalNotImplementException();
    }

    @Override
    public void launchAboutNative() {
        throw new SalNotImplementException();
    }

    /**
     * The isSupport queries throw rather than answer false, so a module that has not overridden
     * one cannot report whether the feature exists.
     */
    @Override
    public boolean isSupportLaunchAboutNative() {
        throw new SalNotImplementException();
    }

    @Override
    public void launchUsuallySetting() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportLaunchUsuallySetting() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean launchLocalMedia() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportLaunchLocalMedia() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean launchTaskManager() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportLaunchTaskManager() {
        throw new SalNotImplementException();
    }

    @Override
    public void launchAirplay() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportLaunchAirplay() {
        throw new SalNotImplementException();
    }

    @Override
    public void reboot() {
        throw new SalNotImplementException();
    }

    @Override
    public int getStandbyAIState() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getSportMode() {
        throw new SalNotImplementException();
    }

    /**
     * setSportMode returns no success flag, and getSportMode has no stored mode to report.
     */
    @Override
    public boolean setSportMode(boolean open) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportSportMode() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportTvmanager() {
        throw new SalNotImplementException();
    }

    @Override
    public void setChildDistanceRemind(boolean open) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getChildDistanceRemindStatus() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportDistanceRemind() {
        throw new SalNotImplementException();
    }

    @Override
    public void setNewEyeProtectMode(boolean open) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getNewEyeProtectMode() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportNewEyeProtect() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportTvPie() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportOneKeyDirect() {
        throw new SalNotImplementException();
    }

    @Override
    public String getOtaSavePath() {
        throw new SalNotImplementException();
    }

    @Override
    public String getSkyTypeForDisplay() {
        throw new SalNotImplementException();
    }

    @Override
    public Intent getPlatformDefaultHomedSetting() {
        throw new SalNotImplementException();
    }

    /**
     * The set, get and clear trio holds no Intent in this class. A subclass must override all
     * three for get to reflect what set and clear did.
     */
    @Override
    public void setPlatformModelBootSetting(Intent intent) {
        throw new SalNotImplementException();
    }

    @Override
    public Intent getPlatformModelBootSetting() {
        throw new SalNotImplementException();
    }

    @Override
    public void clearPlatformModelBootSetting() {
        throw new SalNotImplementException();
    }

    /**
     * No key code value is validated; every code, including zero or negative ones, reaches the
     * same throw.
     */
    @Override
    public void invokeKey(int code) {
        throw new SalNotImplementException();
    }

    @Override
    public void invokeSelsaRixKey(int code) {
        throw new SalNotImplementException();
    }

    @Override
    public void setBluetooth(boolean on) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportCareMode() {
        throw new SalNotImplementException();
    }


    /**
     * The feature parameter is not inspected, so even an unknown feature throws instead of
     * reporting false.
     */
    @Override
    public boolean isFeatureSupport(CC_FEATURE_PARAM cc_feature_param) {
        throw new SalNotImplementException();
    }

    /**
     * The setter takes an enum while the getter returns a String, and this class defines no
     * mapping between them. The health-eye pair below follows the same pattern.
     */
    @Override
    public void setLogControlSwitcher(LOG_CONTROL_MODE_ENUM LOG_CONTROL_MODE_ENUM) {
        throw new SalNotImplementException();
    }

    @Override
    public String getLogControlSwitcher() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportLogControl() {
        throw new SalNotImplementException();
    }

    @Override
    public void deleteDataLog() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportHealthEyeMode() {
        throw new SalNotImplementException();
    }

    @Override
    public void setHealthEyeMode(EYE_TIME_SWITCH EYE_TIME_SWITCH) {
        throw new SalNotImplementException();
    }

    @Override
    public String getHealthEyeMode() {
        throw new SalNotImplementException();
    }

    @Override
    public String getLastSystemVersion() {
        throw new SalNotImplementException();
    }

    @Override
    public String getLastBuildVersion() {
        throw new SalNotImplementException();
    }

    /**
     * The JSON string is neither parsed nor checked for null here.
     */
    @Override
    public boolean notifyToSystemService(String jsonString) {
        throw new SalNotImplementException();
    }

    @Override
    public int getVideoPlayState() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportPrivacyPolicy() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getPrivacyPolicyState() {
        throw new SalNotImplementException();
    }

    @Override
    public String getPrivacyPolicyVersion() {
        throw new SalNotImplementException();
    }

    /**
     * No version is stored, so getPrivacyPolicyVersion cannot return what this setter was given.
     */
    @Override
    public boolean setPrivacyPolicyVersion(String version) {
        throw new SalNotImplementException();
    }

    @Override
    public String getPrivacyServicesWebUrl() {
        throw new SalNotImplementException();
    }

    @Override
    public String getPrivacyServicesJsonUrl() {
        throw new SalNotImplementException();
    }

    @Override
    public void setWallpaperColorTemperature(SALWallpaperEnumColorTemperature colorTemperature) {
        throw new SalNotImplementException();
    }

    @Override
    public String getWallpaperColorTemperature() {
       throw new SalNotImplementException();
    }

    @Override
    public void setEnvironmentLight(boolean state) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getEnvironmentLight() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportEnvironmentLight() {
        throw new SalNotImplementException();
    }

    /**
     * Neither the wallpaper mode flag nor its auto-sleep minutes are stored; overriding only the
     * setters leaves the getters throwing.
     */
    @Override
    public void setWallpaperModeActive(boolean state) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getWallpaperMode() {
        throw new SalNotImplementException();
    }

    @Override
    public int getWallpaperModeAutoSleepTime() {
        throw new SalNotImplementException();
    }

    @Override
    public void setWallpaperModeAutoSleepTime(int minute) {
        throw new SalNotImplementException();
    }

    /**
     * Throws instead of returning an empty list, so callers cannot read "no colors" as an empty
     * result.
     */
    @Override
    public List<String> getTemperatureColorList() {
        throw new SalNotImplementException();
    }

    @Override
    public String getCurrentTemperatureColor() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean setTemperatureColor(String color) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isDecoderAvailable() {
        throw new SalNotImplementException();
    }

	/**
     * 获取eMMC寿命
     */
    @Override
    public int[] getEMMCLifeStatus() {
        throw new SalNotImplementException();
    }

    /**
     * eMMC使用达到警戒线
     */
    @Override
    public boolean isEMMCUnhealthy() {
        throw new SalNotImplementException();
    }

    /**
     * eMMC寿命耗尽
     * worn out
     */
    @Override
    public boolean isEMMCException() {
        throw new SalNotImplementException();
    }


    @Override
    public String getUninstallableSysPkgWhitelistPath() {
        throw new SalNotImplementException();
    }

    /**
     * beginTime and endTime are not compared; a reversed or empty range throws the same way as a
     * valid one.
     */
    @Override
    public List<CCUsageStats> getCCUsageStats(long beginTime, long endTime) {
        throw new SalNotImplementException();
    }

    @Override
    public int systemBootDuration() {
        throw new SalNotImplementException();
    }

    /**
     * 获取是否支持HDR
     */
    @Override
    public boolean isSupportHDR(int hdrType) {
        throw new SalNotImplementException();
    }

    /**
     * The x and y arrays and num are not checked against each other; that pairing is left to
     * overriding code.
     */
    @Override
    public void touch(float[] x, float[] y, int num) {
        throw new SalNotImplementException();
    }

    /**
     * touchDown and touchUp only throw, so no touch sequence is opened or closed by this class.
     */
    @Override
    public void touchDown() {
        throw new SalNotImplementException();
    }

    @Override
    public void touchUp() {
        throw new SalNotImplementException();
    }

    /**
     * No duration is stored and no boolean is returned, so getSleepTimerData has nothing to report
     * back.
     */
    @Override
    public boolean setSleepTimerData(int duration) {
        throw new SalNotImplementException();
    }

    @Override
    public int getSleepTimerData() {
        throw new SalNotImplementException();
    }
}
