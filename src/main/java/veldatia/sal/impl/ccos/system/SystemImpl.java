/*
 * Implements the system-level ISystem operations for one TV platform by forwarding each call to a
 * platform service, a system property, an Android intent or a local computation. The constructor
 * prepares the collaborators the other methods share: the SystemManagerApi helper, a directly
 * built TCSystemApi, a TCSettingApi, an optional VirtualInputApi and the key map. Many methods
 * also go through the TCSystemService and TCSystemApi singletons, so two TCSystemApi objects can
 * be in use at once. Several behaviours branch on CCOS.getVersion(), the major number or the full
 * version code. Device-name listeners live in a static list that a single broadcast receiver walks
 * when a rename is broadcast.
 */
package veldatia.sal.impl.ccos.system;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obbetia.api.SystemManagerApi;
import com.obbetia.framework.data.Mode;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.utils.internel.SystemUtil;
import com.obbetia.framework.virtualinput.ObbetiaKeyMap;
import com.elraro.system.api.TCHotelApi;
import com.elraro.system.api.TCSettingApi;
import com.elraro.system.api.TCSystemApi;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.api.VirtualInputApi;
import com.elraro.system.callback.ScreenShotCallback;
import com.elraro.system.data.PowerTimeEvent;
import com.elraro.system.data.SkyScreenshotRetData;
import com.elraro.system.define.SkyConfigDefs;
import com.elraro.system.define.TCSystemConfigDefs;
import com.elraro.system.utils.ApiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veldatia.sal.impl.ccos.CCOS;
import veldatia.sal.impl.ccos.platform.PlatformInfoUtils;
import veldatia.sal.impl.ccos.utils.DataRecordInfo;
import veldatia.sal.impl.ccos.utils.ShortcutParseXmlHelper;
import veldatia.sal.impl.ccos.utils.SystemManagerApiUtils;
import veldatia.sal.system.BaseSystem;
import veldatia.sal.system.CCUsageStats;
import veldatia.sal.system.ICopyFileListener;
import veldatia.sal.system.IScreenshotListener;
import veldatia.sal.system.ISystem;
import veldatia.utils.SalUtils;

public class SystemImpl extends BaseSystem {

    private static final String TAG = "SAL-Ccos-System";
    /**
     * The two rename broadcasts carry the new name under different extra keys, "tvName" for this
     * action and "tvname" for the next one, and the receiver reads each key to match.
     */
    private final String ACTION_DEVICE_NAME_CHANGED = "sky.intent.action.TV_NAME_CHANGED";
    private final String ACTION_DEVICE_NAME_CHANGED_TV = "TVNAME_CHANGE";
    /**
     * Holds the application context set in the constructor, so activities started from here need
     * FLAG_ACTIVITY_NEW_TASK, which every launch method adds.
     */
    private Context context;
    private SystemManagerApi mSystemManagerApi;

    /**
     * Built directly in the constructor and left null if that construction throws. The methods
     * that read this field call it as it is, while others call TCSystemApi.getInstance instead.
     */
    private TCSystemApi oldSystemApi;

    /**
     * Static, so a listener added through any SystemImpl instance is notified by the receiver of
     * every instance that is registered.
     */
    private static List<ISystem.SystemDeviceNameListener> mDeviceListenerList = new ArrayList<>();
    /**
     * Set only when ApiUtil.isNewPlatform() is true at construction. When it is null, the key
     * methods fall back to VirtualInputLow7 and the touch methods fall back to the BaseSystem
     * versions.
     */
    private VirtualInputApi mVirtualInput;
    private TCSettingApi tcSettingApi;

    /**
     * Order matters: initKeyMap runs last and is the only place keyMap is filled, so both invoke
     * methods depend on construction having finished. VirtualInputApi, TCSystemApi and
     * TCSettingApi receive the caller's context, while the stored field and SystemManagerApiUtils
     * get the application context.
     */
    public SystemImpl(Context context) {
        this.context = context.getApplicationContext();
        if (ApiUtil.isNewPlatform()) {
            mVirtualInput = new VirtualInputApi(context);
        }

        mSystemManagerApi = SystemManagerApiUtils.getInstance(this.context);
        try {
            // The failure is logged and swallowed so that construction can continue, leaving
            // oldSystemApi null.
            oldSystemApi = new TCSystemApi(context);
        } catch (Exception e) {
            Log.e(TAG, "init TCSystemApi error : " + e.toString());
        }

        tcSettingApi = new TCSettingApi(context);
        initKeyMap();
    }

    @Override
    public ComponentName getHomePackageName() {
        Log.i(TAG, " getLauncherComponentName : ");
        String defaultHomePackage = SystemProperties.get("persist.service.homepage.pkg");
        String defaultHomeClass = SystemProperties.get("persist.service.homepage.cls");
        if (!TextUtils.isEmpty(defaultHomePackage) && !TextUtils.isEmpty(defaultHomeClass)) {
            return new ComponentName(defaultHomePackage, defaultHomeClass);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager packageManager = context.getPackageManager();
        // If no single home app is the default, resolution yields the platform chooser, whose
        // package is "android". The check below returns null in that case instead of naming the
        // chooser.
        ResolveInfo targetActivities = packageManager.resolveActivity(intent, 0);
        ComponentName componentName = null;
        // A null ResolveInfo skips this block, so the method returns the still-null componentName.
        if (targetActivities != null) {
            if (targetActivities.activityInfo == null) {
                return null;
            } else if (targetActivities.activityInfo.packageName.equals("android")) {
                return null;
            }
            componentName = new ComponentName(targetActivities.activityInfo.packageName,
                    targetActivities.activityInfo.name);
        }
        return componentName;
    }

    @Override
    public void screenShot(int maxWidth, int maxHeight, IScreenshotListener listener) {
        Log.i(TAG, "SystemImpl screenShot  start ");
        if (CCOS.getVersion().getMajor() <= 4) {
            SysCompat.screenShot4(maxWidth, maxHeight, listener);
        } else {
            TCSystemService.getInstance(context).getScreenshotWithUI(maxWidth, maxHeight, new ScreenShotCallback() {
                @Override
                public void onScreenShotCallback(SkyScreenshotRetData data) {
                    Log.i(TAG, "SystemImpl screenShot  (listener != null): " + (listener != null));
                    Log.i(TAG, "SystemImpl screenShot  data: " + data);
                    if (listener != null) {
                        // Both success events count as success. With the "not support custom size"
                        // event, the image may not honour maxWidth and maxHeight, which is why the
                        // width and height passed on come from data and not from the request.
                        if (data != null && (data.getEvent() == TCSystemConfigDefs.ScreenshotEvent.EVENT_SCREENSHOT_SUCC
                                || data.getEvent() == TCSystemConfigDefs.ScreenshotEvent.EVENT_SCREENSHOT_SUCC_BUT_NOT_SUPPORT_CUSTOM_SIZE)) {
                            listener.onScreenshotSuccess(data.getPath(), data.getWidth(), data.getHeight());
                            Log.i(TAG, "SystemImpl screenShot  onScreenshotSuccess: " + data.getPath());
                        } else {
                            // Failure always reports code -1. The reason is the event name, or
                            // "failed" when the service returned no data at all.
                            listener.onScreenshotFailed(-1, data != null ? data.getEvent().name() : "failed");
                            Log.i(TAG, "SystemImpl screenShot  onScreenshotFailed: " + (data != null ? data.getEvent().name() : "failed"));

                        }
                    }
                }
            });
        }
    }

    @Override
    public String getDeviceName() {
        try {
            return TCSystemService.getInstance(context).getTVName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setDeviceName(String deviceName) {
        TCSystemService.getInstance(context).setTVName(deviceName);
    }

    private BroadcastReceiver deviceNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent maps to an empty action, which matches neither branch, so nothing is
            // dispatched.
            String action = intent == null ? "" : intent.getAction();
            if (ACTION_DEVICE_NAME_CHANGED.equals(action)) {
                String deviceName = intent.getStringExtra("tvName");
                if (mDeviceListenerList != null) {
                    for (ISystem.SystemDeviceNameListener listener : mDeviceListenerList) {
                        listener.onDeviceNameChanged(deviceName);
                    }
                }
            } else if (ACTION_DEVICE_NAME_CHANGED_TV.equals(action)) {
                String deviceName = intent.getStringExtra("tvname");
                for (ISystem.SystemDeviceNameListener listener : mDeviceListenerList) {
                    listener.onDeviceNameChanged(deviceName);
                }
            }
        }
    };

    /**
     * Created on the first non-null listener and then reused for every later registration.
     */
    private IntentFilter deviceChangeIntentFilter;

    @Override
    public void setDeviceNameListener(ISystem.SystemDeviceNameListener listener) {
        if (listener != null) {
            mDeviceListenerList.add(listener);
        }
        // Every registration error is swallowed here. That includes the IllegalArgumentException
        // Android throws when unregistering a receiver that is not registered.
        try {
            if (listener != null) {
                if (deviceChangeIntentFilter == null) {
                    deviceChangeIntentFilter = new IntentFilter(ACTION_DEVICE_NAME_CHANGED);
                    deviceChangeIntentFilter.addAction(ACTION_DEVICE_NAME_CHANGED_TV);
                }
                context.registerReceiver(deviceNameReceiver, deviceChangeIntentFilter);
            } else {
                context.unregisterReceiver(deviceNameReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean toStandby() {
        TCSystemService.getInstance(context).startStandby();
        return false;
    }

    @Override
    public boolean powerOffPageFinish() {
        TCSystemService.getInstance(context).adServiceSetStandby();
        return false;
    }

    @Override
    public void setAIScreenMode(boolean open) {
        TCSystemService.getInstance(context).setAIScreenMode(open);
    }

    @Override
    public void setVoiceLogoControl(int type, int count) {
        mSystemManagerApi.setVoiceLogoControl(type, count);
    }

    @Override
    public boolean isInAudioOnlyMode() {
        return TCSystemService.getInstance(context).isInAudioOnlyMode();
    }

    @Override
    public void setAudioOnlyMode(boolean enable) {
        if (CCOS.getVersion().getVersionCode() >= 610170922L) {
            TCSystemService.getInstance(context).setAudioOnlyMode(enable);
        } else {
            Intent intent = new Intent("android.settings.SOUND_SETTINGS.AudioOnly");
            // The stored context is the application context, and a non-Activity context needs
            // NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setBrightness(int percentage) {
        mSystemManagerApi.setBacklight(percentage);
    }

    @Override
    public int getBrightness() {
        return mSystemManagerApi.getBacklight();
    }

    @Override
    public void regPowerTimeEvent(int time) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("eventName", "PowerOffAdEvent");
        PowerTimeEvent powerTimeEvent = new PowerTimeEvent("regPowerOffAdEvent", 2, false, "com.elraro.ad", time, 1, "com.elraro.ad.poweroff", parmMap);

        TCSystemService.getInstance(context).regPowerTimeEvent(powerTimeEvent);
    }

    @Override
    public void unRegPowerTimeEvent(int time) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("eventName", "PowerOffAdEvent");
        PowerTimeEvent powerTimeEvent = new PowerTimeEvent("regPowerOffAdEvent", 2, false, "com.elraro.ad", time, 1, "com.elraro.ad.poweroff", parmMap);

        TCSystemService.getInstance(context).unRegPowerTimeEvent(powerTimeEvent);
    }

    @Override
    public int getStreamType() {
        return mSystemManagerApi.getStreamType();
    }

    @Override
    public boolean isBootStartHomePage() {
        return oldSystemApi.getBootOptionIsHomePage();
    }

    @Override
    public int exeCommand(String command) {
        Log.i(TAG, "exec command : " + command);
        int resultCode = -1;
        try {
            Process em = Runtime.getRuntime().exec(command);
            StreamGobbler earStream = new StreamGobbler(em);
            // The delay is configured before start() is called because start() produces the result
            // code.
            earStream.setDelaySecond(5);
            resultCode = earStream.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    public String getSystemSessionId() {
        try {
            return TCSystemService.getInstance(context).getSystemSessionId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getActiveId() {
        String id = SystemProperties.get("persist.sys.active_id");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        try {
            return TCSystemService.getInstance(context).getActiveId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean isSingleKeyEnable() {
        return PlatformInfoUtils.isSingleKeyEnable();
    }

    @Override
    public void invokeKey(int homeKeyValue) {
        // This local copy of the field is what the loop tests on each match, so one call sends all
        // its keys through the same input path.
        VirtualInputApi mVirtualInput;
        for (int i = 0; i < keyMap.size(); ++i) {
            int defKey = keyMap.keyAt(i);
            if (keyMap.get(defKey).key_value() == homeKeyValue) {
                if (SalUtils.isDebug()) {
                    Log.d(TAG, "clickKey keyCode=" + homeKeyValue);
                }
                mVirtualInput = this.mVirtualInput;
                if (mVirtualInput != null) {
                    mVirtualInput.clickKey(keyMap.get(defKey).key_value());
                } else {
                    VirtualInputLow7.getInstance().invokeKey(keyMap.get(defKey));
                }
            }
        }
    }

    @Override
    public void invokeSelsaRixKey(int keyCode) {
        ObbetiaKeyMap.ObbetiaKey skyKey = keyMap.get(keyCode);
        if (skyKey == null) {
            Log.e(TAG, "Illegal keycode, return. keyCode: " + keyCode);
            return;
        }

        VirtualInputApi mVirtualInput;
        mVirtualInput = this.mVirtualInput;
        // The new input API takes the numeric key value, while the VirtualInputLow7 fallback takes
        // the enum constant itself.
        if (mVirtualInput != null) {
            mVirtualInput.clickKey(skyKey.key_value());
        } else {
            VirtualInputLow7.getInstance().invokeKey(skyKey);
        }
    }

    @Override
    public void registerKeepAliveServiceByAction(String pkg, String action, int intervalTime) {
        if (SalUtils.isDebug()) {
            Log.d(TAG, "registerKeepAliveServiceByAction pkg=" + pkg + ", action=" + action + ", flag=" + intervalTime);
        }
        try {
            oldSystemApi.registerKeepLiveApp(pkg, action, intervalTime);
        } catch (Exception ex) {
            Log.e(TAG, "registerKeepAliveServiceByAction error, e=" + ex.toString());
        }
    }

    @Override
    public void registerKeepAliveServiceByAction(String pkg, String action, boolean useJobSchedule) {
        // The boolean overload reaches the int overload by passing 1 for true and 0 for false as
        // intervalTime.
        registerKeepAliveServiceByAction(pkg, action, (useJobSchedule ? 1 : 0));
    }

    @Override
    public void unRegisterKeepAliveServiceByAction(String pkg) {
        try {
            oldSystemApi.unregisterKeepLiveApp(pkg);
        } catch (Exception ex) {
            Log.e(TAG, "unRegisterKeepAliveServiceByAction error, e=" + ex.toString());
        }

    }

    @Override
    public boolean setContentSceneMode(int sceneMode) {
        // The service takes a Mode object, so the raw scene number is wrapped first, and the
        // service's boolean is returned unchanged.
        Mode mode = new Mode(sceneMode);
        return mSystemManagerApi.setContentSceneMode(mode);
    }

    @Override
    public void setBootSourceHome(boolean bootOptions) {
        oldSystemApi.setBootOptions(bootOptions);
    }

    @Override
    public void killCurrentRunningPackage(Context context, String pkg) {
        SystemUtil.killCurrentRunningPackage(context, pkg);
    }

    @Override
    public void launchAboutNative() {
        try {
            Intent mIntent = new Intent();
            if (CCOS.getVersion().getMajor() < 9) {
                if (CCOS.getVersion().getMajor() < 7) {
                    mIntent.setClassName("com.elraro.setting", "com.elraro.setting.activity.AboutTvSetting");
                } else {
                    mIntent.setClassName("com.elraro.setting", "com.elraro.setting.abouttvsetting.EquipInfoActivity");
                }
            } else {
                mIntent.setClassName("com.selsarix.os.softsettings", "com.elraro.setting.abouttvsetting.EquipInfoActivity");
            }
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchUsuallySetting() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.GENERAL_SYSTEM_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean launchLocalMedia() {
        try {
            Intent mIntent = new Intent("com.elraro.localmedia.main");
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(mIntent, 0);
            // An empty query result means no activity declares the action, so the explicit
            // component is used.
            if (resolveInfoList.size() == 0) {
                mIntent.setClassName("com.elraro.localmedia", "com.elraro.localmedia.MainActivity");
                Log.d(TAG, "action com.elraro.localmedia.main is not exist");
            }
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean launchTaskManager() {
        Intent localIntent = new Intent();
        localIntent.setAction("com.elraro.taskmanager.recent.action.TOGGLE_RECENTS");
        try {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isSupportLaunchTaskManager() {
        // Both conditions must hold: the task manager package is installed and SalUtils reports a
        // high-performance device.
        return SalUtils.checkAppInstalled(context,"com.elraro.taskmanager") && SalUtils.isHighPerformance();
    }

    @Override
    public void launchAirplay() {
        ComponentName localComponentName = new ComponentName("com.elraro.de", "com.elraro.de.skycast.StartUpPageActivity");
        Intent localIntent = new Intent();
        localIntent.setComponent(localComponentName);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportLaunchAirplay() {
        return SalUtils.checkAppInstalled(context,"com.elraro.de");
    }

    @Override
    public void reboot() {
        mSystemManagerApi.reboot();
    }

    @Override
    public int getStandbyAIState() {
        return TCHotelApi.getInstance(context).getStandbyAIState();
    }

    @Override
    public boolean getSportMode() {
        return mSystemManagerApi.getSportMode();
    }

    @Override
    public boolean setSportMode(boolean isOn) {
        return mSystemManagerApi.setSportMode(isOn);
    }

    @Override
    public boolean isSupportSportMode() {
        if (CCOS.getVersion().getVersionCode() >= 620000000L) {
            ShortcutParseXmlHelper.INSTANCE.start();
            if (ShortcutParseXmlHelper.INSTANCE.isXmlExist()) {
                return ShortcutParseXmlHelper.INSTANCE.hasSportMode();
            }
        } else {
            if (SalUtils.isDebug()) {
                Log.d(TAG, "system version below 6.20, not support sport mode.");
            }
            return false;
        }

        return true;
    }

    @Override
    public void setChildDistanceRemind(boolean isOpen) {
        // From here on, several methods use the TCSystemApi singleton rather than the oldSystemApi
        // instance built in the constructor.
        TCSystemApi.getInstance(context).setChildDistanceRemind(context, isOpen);
    }

    @Override
    public boolean getChildDistanceRemindStatus() {
        return TCSystemApi.getInstance(context).getChildDistanceRemindStatus();
    }

    @Override
    public boolean isSupportDistanceRemind() {
        return TCSystemApi.getInstance(context).getIsSupportDistanceRemind(context);
    }

    @Override
    public void setNewEyeProtectMode(boolean isOpen) {
        TCSystemApi.getInstance(context).setNewEyeProtectMode(isOpen);
    }

    @Override
    public boolean getNewEyeProtectMode() {
        return TCSystemApi.getInstance(context).getNewEyeProtectMode();
    }

    @Override
    public boolean isSupportNewEyeProtect() {
        return TCSystemApi.getInstance(context).getIsSupportEyeProtect();
    }

    /**
     * Returns true without any check. The four support queries that follow behave the same way.
     */
    @Override
    public boolean isSupportTvmanager() {
        return true;
    }

    @Override
    public boolean isSupportLaunchLocalMedia() {
        return true;
    }

    @Override
    public boolean isSupportLaunchUsuallySetting() {
        return true;
    }

    @Override
    public boolean isSupportLaunchAboutNative() {
        return true;
    }

    @Override
    public boolean isSupportSetAudioOnlyMode() {
        return true;
    }

    @Override
    public boolean isSupportTvPie() {
        if (isHK() || isPanasonic()) {
            if (SalUtils.isDebug()) {
                Log.d(TAG, "is HK device or Panasonic, not support TvPie");
            }
            return false;
        }

        if (isHighestSecuritySystem()) {
            if (SalUtils.isDebug()) {
                Log.d(TAG, "gaoan highest security system, not support TvPie");
            }
            return false;
        }

        if (initSTBDevice()) {
            if (!SalUtils.checkAppInstalled(context, "com.selsarix.tvpitv")) {
                if (SalUtils.isDebug()) {
                    Log.d(TAG, "stb device, and com.selsarix.tvpitv not exist, not support TvPie");
                }
                return false;
            }
        }

        return true;
    }

    private static boolean isHighestSecuritySystem() {
        // A missing property reads as false, so only builds that set it to true count as the
        // highest-security system.
        return SystemProperties.getBoolean("ro.build.skysecurity", false);
    }

    private boolean isHK() {
        // The comparison ignores case and is null-safe because the literal is the receiver.
        return "HK".equalsIgnoreCase(SystemProperties.get("ro.build.sales.area"));
    }

    private boolean isPanasonic() {
        return "Panasonic".equalsIgnoreCase(SystemProperties.get("ro.product.brand"));
    }

    /**
     * Only reads the form property and reports whether it equals BOX in any letter case, for
     * example "box" gives true. A missing or empty value gives false. Nothing is initialised, and
     * the log uses its own tag.
     */
    private boolean initSTBDevice() {
        String form = SystemProperties.get("ro.build.skyform");
        Log.d("HomeDevice", "get form prop , ro.build.skyform=" + form);
        if (!TextUtils.isEmpty(form)) {
            return "BOX".equals(form.toUpperCase());
        }
        return false;
    }

    @Override
    public boolean isSupportOneKeyDirect() {
        ShortcutParseXmlHelper.INSTANCE.start();
        boolean ret = ShortcutParseXmlHelper.INSTANCE.hasOneKeyDirect();
        Log.i(TAG, "isSupportOneKeyDirect(), result = " + ret);
        return ret;
    }

    @Override
    public boolean isSupportCareMode() {
        return mSystemManagerApi.isSupportCareMode();
    }

    @Override
    public String getOtaSavePath() {
        // Returns the OTA_PATH value from the general properties as is, which may be null if the
        // key is absent.
        return SkyGeneralProperties.getProperty("OTA_PATH");
    }

    @Override
    public String getSkyTypeForDisplay() {
        return TCSystemApi.getInstance(context).getSkyTypeForDisplay();
    }

    @Override
    public Intent getPlatformDefaultHomedSetting() {
        String launcher = SkyGeneralProperties.getProperty("DEFAULT_HOMEPAGE");
        if (launcher != null && !launcher.isEmpty()) {
            String[] items = launcher.split("/");
            String pkgName = items[0];
            String activityName = items[1];

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkgName, activityName));

            return intent;
        }
        Log.e(TAG, "ERROR...getPlatformDefaultHomedSetting failed, default homepage is null.Checkt general_config.xml please.");
        return null;
    }

    @Override
    public void setPlatformModelBootSetting(Intent setIntent) {
        TCSystemApi.getInstance(context).setPlatformModelBootSetting(setIntent);
    }

    @Override
    public Intent getPlatformModelBootSetting() {
        return TCSystemApi.getInstance(context).getPlatformModelBootSetting();
    }

    @Override
    public void clearPlatformModelBootSetting() {
        TCSystemApi.getInstance(context).clearPlatformModelBootSetting();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void setBluetooth(boolean enable) {
        // getDefaultAdapter returns null on devices without Bluetooth. Otherwise enable or disable
        // is called only when the current state differs, and both calls complete asynchronously.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (enable) {
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
            } else {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                }
            }
        } else {
            Log.e(TAG, "bluetoothAdapter is null...");
        }
    }

    @Override
    public boolean isFeatureSupport(ISystem.CC_FEATURE_PARAM feature) {
        if (feature == ISystem.CC_FEATURE_PARAM.CC_FEATURE_BLUETOOTH) {
            return TCSystemApi.getInstance(context).isFeatureSupport("FEATURE_BLUETOOTH");
        } else if (feature == ISystem.CC_FEATURE_PARAM.CC_FEATURE_TV_EQUIPMENT) {
            return TCSystemApi.getInstance(context).isFeatureSupport("SKY_CFG_TV_EQUIPMENT");
        } else if (feature == ISystem.CC_FEATURE_PARAM.CC_FEATURE_SHUTDOWN) {
            Log.e(TAG, "ERROR, isFeatureSupport CC_FEATURE_PARAM.CC_FEATURE_SHUTDOWN SAL " +
                    "Interface not implemented. ");
        }
        Log.e(TAG, "error,illegal param, isFeatureSupport return false.");
        return false;
    }

    @Override
    public void setLogControlSwitcher(ISystem.LOG_CONTROL_MODE_ENUM modeEnum) {
        // The enum's ordinal is what the service receives, so reordering LOG_CONTROL_MODE_ENUM
        // constants changes the value sent.
        TCSystemApi.getInstance(context).setLogControlSwitcher(modeEnum.ordinal());
    }

    @Override
    public String getLogControlSwitcher() {
        return TCSystemApi.getInstance(context).getLogControlSwitcher();
    }

    @Override
    public boolean isSupportLogControl() {
        return TCSystemApi.getInstance(context).isSupportLogControl();
    }

    @Override
    public void deleteDataLog() {
        TCSystemApi.getInstance(context).deleteDataLog();
    }

    @Override
    public boolean isSupportHealthEyeMode() {
        if (CCOS.getVersion().getMajor() >= 9) {
            return TCSystemApi.getInstance(context).isSupportHealthEyeMode();
        } else {
            Log.e(TAG, "setHealthEyeMode failed, Only Selsarix os 9.0 or above is supported;");
        }
        return false;

    }

    @Override
    public void setHealthEyeMode(ISystem.EYE_TIME_SWITCH action) {
        if (CCOS.getVersion().getMajor() >= 9) {
            // The mapping goes by name: action.toString() must match a constant in the platform
            // enum, or valueOf throws IllegalArgumentException. Below major version 9 nothing is
            // set and only a log is written.
            TCSystemApi.getInstance(context).setHealthEyeMode(SkyConfigDefs.SKY_CFG_TV_HEALTH_EYE_MODE_ACTION_ENUM.valueOf(action.toString()));
        } else {
            Log.e(TAG, "setHealthEyeMode failed, Only Selsarix os 9.0 or above is supported;");
        }
    }

    @Override
    public String getHealthEyeMode() {
        if (CCOS.getVersion().getMajor() >= 9) {
            // The reverse of the setter's name mapping, so both enums must keep the same constant
            // names. Below major version 9 the result is null.
            return ISystem.EYE_TIME_SWITCH.valueOf(TCSystemApi.getInstance(context).getHealthEyeMode().toString()).toString();
        } else {
            Log.e(TAG, "getHealthEyeMode failed, Only Selsarix os 9.0 or above is supported;");
        }
        return null;
    }

    @Override
    public String getLastSystemVersion() {
        return TCSystemApi.getInstance(context).getLastSystemVersion();
    }

    @Override
    public String getLastBuildVersion() {
        return TCSystemApi.getInstance(context).getLastBuildVersion();
    }

    @Override
    public boolean notifyToSystemService(String command) {
        return TCSystemApi.getInstance(context).notifyToSystemService(command);
    }

    @Override
    public int getVideoPlayState() {
        // A missing property reads as 0.
        int ret = SystemProperties.getInt("sys.video.fullscreen", 0);
        Log.d(TAG, "getVideoPlayState...ret: " + ret);
        return ret;
    }

    @Override
    public boolean isSupportPrivacyPolicy() {
        String privacyPolicyState = SystemProperties.get("persist.sys.guide.legal", "");
        Log.d(TAG, "isSupportPrivacyPolicy== privacyPolicyState: " + privacyPolicyState);
        return !privacyPolicyState.equals("");
    }

    @Override
    public boolean getPrivacyPolicyState() {
        String privacyPolicyState = SystemProperties.get("persist.sys.guide.legal", "");
        Log.d(TAG, "getPrivacyPolicyState==: " + privacyPolicyState);
        return !privacyPolicyState.equals("unauthorized");
    }

    @Override
    public String getPrivacyPolicyVersion() {
        String privacyPolicyVersion = SystemProperties.get("persist.sys.guide.legal", "");
        Log.d(TAG, "getPrivacyPolicyVersion==: " + privacyPolicyVersion);
        return privacyPolicyVersion;
    }

    @Override
    public boolean setPrivacyPolicyVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        SystemProperties.set("persist.sys.guide.legal", version);
        String privacyPolicyVersion = SystemProperties.get("persist.sys.guide.legal", "");
        Log.d(TAG, "setPrivacyPolicyVersion==: " + privacyPolicyVersion);
        return version.equals(privacyPolicyVersion);
    }

    @Override
    public String getPrivacyServicesJsonUrl() {
        return "https://config.vendor.example/cfg/policy_files_os9/system/2907ae74-1b66-4980-9618-5065932a2298.json";
    }

    @Override
    public String getPrivacyServicesWebUrl() {
        return "https://webapp.vendor.example/ccos/agreement/index.html";
    }

    @Override
    public void setWallpaperColorTemperature(ISystem.SALWallpaperEnumColorTemperature temperature) {
        Log.d(TAG, "setWallpaperColorTemperature==: " + temperature);
        TCSystemApi.getInstance(context).setWallpaperColorTemperature(SkyConfigDefs.TCWallpaperEnumColorTemperature.valueOf(temperature.toString()));
    }

    @Override
    public String getWallpaperColorTemperature() {
        String temperature = ISystem.SALWallpaperEnumColorTemperature.valueOf(TCSystemApi.getInstance(context).getWallpaperColorTemperature().toString()).toString();
        Log.d(TAG, "getWallpaperColorTemperature==: " + temperature);
        return temperature;
    }

    @Override
    public void setEnvironmentLight(boolean openEnvLight) {
        TCSystemApi.getInstance(context).setEnvironmentLight(openEnvLight);
    }

    @Override
    public boolean getEnvironmentLight() {
        boolean openEnvLight = TCSystemApi.getInstance(context).getEnvironmentLight();
        Log.d(TAG, "getEnvironmentLight==: " + openEnvLight);
        return openEnvLight;
    }

    @Override
    public boolean isSupportEnvironmentLight() {
        boolean isSupportEnvLight = TCSystemApi.getInstance(context).isSupportEnvironmentLight();
        Log.d(TAG, "isSupportEnvironmentLight==: " + isSupportEnvLight);
        return isSupportEnvLight;
    }

    @Override
    public void setWallpaperModeActive(boolean wisaMode) {
        TCSystemApi.getInstance(context).setWallpaperModeActive(wisaMode);
    }

    @Override
    public boolean getWallpaperMode() {
        boolean wisaMode = TCSystemApi.getInstance(context).getWisaMode();
        Log.d(TAG, "getWallpaperMode==: " + wisaMode);
        return wisaMode;
    }

    @Override
    public int getWallpaperModeAutoSleepTime() {
        int time = tcSettingApi.getWallpaperModeAutoSleepTime();
        Log.d(TAG, "getWallpaperModeAutoSleepTime==: " + time);
        return time;
    }

    @Override
    public void setWallpaperModeAutoSleepTime(int sleepTime) {
        tcSettingApi.setWallpaperModeAutoSleepTime(sleepTime);
    }

    @Override
    public List<String> getTemperatureColorList() {
        return mSystemManagerApi.getTemperatureColorList();
    }

    @Override
    public String getCurrentTemperatureColor() {
        return mSystemManagerApi.getCurrentTemperatureColor();
    }

    @Override
    public boolean setTemperatureColor(String colorSetting) {
        return mSystemManagerApi.setTemperatureColor(colorSetting);
    }

    @Override
    public boolean isDecoderAvailable() {
        boolean isDecoderAvailable = TCSystemApi.getInstance(context).isDecoderAvailable();
        Log.d(TAG, "isDecoderAvailable==: " + isDecoderAvailable);
        return isDecoderAvailable;
    }

    @Override
    public int[] getEMMCLifeStatus() {
        return oldSystemApi.getEMMCLife();
    }

    @Override
    public boolean isEMMCUnhealthy() {
        int[] results = oldSystemApi.getEMMCLife();
        if (results != null && results.length == 3) {
            Log.d(TAG, "getEMMCLife==: " + results[0] + results[1] + results[2]);
            if (results[0] >= 2 || results[1] >= 9 || results[2] >= 9) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEMMCException() {
        int[] results = oldSystemApi.getEMMCLife();
        if (results != null && results.length == 3) {
            Log.d(TAG, "getEMMCLife==: " + results[0] + results[1] + results[2]);
            if (results[0] == 3 || results[1] == 11 || results[2] == 11) {
                return true;
            }
        }
        return false;
    }

    private final String SYSTEM_ETC_PATH = "/system/ccos/etc/uninstallable_system_pkg_whitelist.xml";
    private final String VENDOR_ETC_PATH = "/vendor/ccos/etc/uninstallable_system_pkg_whitelist.xml";
    private final String DATA_ETC_PATH = "/data/system/ccos/etc/uninstallable_system_pkg_whitelist.xml";

    @Override
    public String getUninstallableSysPkgWhitelistPath() {
        File f1 = new File(DATA_ETC_PATH);
        if (f1.exists()) {
            return DATA_ETC_PATH;
        }

        File f2 = new File(SYSTEM_ETC_PATH);
        if (f2.exists()) {
            return SYSTEM_ETC_PATH;
        }

        File f3 = new File(VENDOR_ETC_PATH);
        if (f3.exists()) {
            return VENDOR_ETC_PATH;
        }

        return "";
    }

    @Override
    public List<CCUsageStats> getCCUsageStats(long startTime, long endTime) {
        List<CCUsageStats> ccUsageStatsList = new ArrayList<>();

        JSONArray skyUsageStatsArray = DataRecordInfo.getInstance().getSkyUsageStats(startTime, endTime);
        Log.d(TAG, "getCCUsageStats=======>skyUsageStatsArray: " + skyUsageStatsArray);

        if (skyUsageStatsArray.size() > 0) {
            Log.d(TAG, "getCCUsageStats=======>skyUsageStatusArray.size(): " + skyUsageStatsArray.size());
            for (int i = 0; i < skyUsageStatsArray.size(); i++) {
                CCUsageStats ccUsageStats = new CCUsageStats();
                JSONObject skyUsageJo = skyUsageStatsArray.getJSONObject(i);

                if (skyUsageJo.containsKey("PKN")) {
                    ccUsageStats.packageName = skyUsageJo.getString("PKN");
                }
                // A record without skyType skips the switch and keeps only the package, uptime and
                // current time.
                String skyType = skyUsageJo.getString("skyType");
                if (skyType != null) {
                    switch (skyType) {
                        case "startApp":
                            if (skyUsageJo.containsKey("ASD")) { //activityStartupDuration
                                ccUsageStats.activityStartupDuration = skyUsageJo.getInteger("ASD");
                            }
                            if (skyUsageJo.containsKey("ACN")) {//activityClassName
                                ccUsageStats.className = skyUsageJo.getString("ACN");
                            }
                            if (skyUsageJo.containsKey("TYPE")) {
                                // TYPE 2 sets the onCreate count to 1, and TYPE 1 or 3 sets the
                                // resume count to 1. Any other value leaves both counts unset.
                                int startType = skyUsageJo.getInteger("TYPE");
                                if (startType == 2) {
                                    ccUsageStats.activityOnCreateTimes = 1;
                                } else if (startType == 1 || startType == 3) {
                                    ccUsageStats.activityResumeTimes = 1;
                                }
                            }
                            break;
                        case "startProc":
                            // A process start record only marks one start and reads no class or
                            // time fields.
                            ccUsageStats.processStartTimes = 1;
                            break;
                        case "activityResume":
                            if (skyUsageJo.containsKey("ACN")) {
                                ccUsageStats.className = skyUsageJo.getString("ACN");
                            }
                            if (skyUsageJo.containsKey("ASC")) {//activityStartupCaller
                                ccUsageStats.activityStartupCaller = skyUsageJo.getString("ASC");
                            }
                            if (skyUsageJo.containsKey("CTM")) {
                                ccUsageStats.activityStartupTime = skyUsageJo.getLong("CTM");
                            }
                            break;
                        case "activityPause":
                            if (skyUsageJo.containsKey("ACN")) {
                                ccUsageStats.className = skyUsageJo.getString("ACN");
                            }
                            if (skyUsageJo.containsKey("CTM")) {
                                ccUsageStats.activityExitTime = skyUsageJo.getLong("CTM");
                            }
                            break;
                        case "startService":
                            if (skyUsageJo.containsKey("SCN")) {//serviceClassName
                                ccUsageStats.className = skyUsageJo.getString("SCN");
                            }
                            if (skyUsageJo.containsKey("SSC")) {//serviceStartupCaller
                                ccUsageStats.serviceStartupCaller = skyUsageJo.getString("SSC");
                            }
                            if (skyUsageJo.containsKey("CTM")) {
                                ccUsageStats.serviceStartupTime = skyUsageJo.getLong("CTM");
                            }
                            break;
                        case "stopService":
                            if (skyUsageJo.containsKey("SCN")) {//serviceClassName
                                ccUsageStats.className = skyUsageJo.getString("SCN");
                            }
                            if (skyUsageJo.containsKey("CTM")) {
                                ccUsageStats.serviceExitTime = skyUsageJo.getLong("CTM");
                            }
                            break;
                    }
                }

                // class names relative to the package are made absolute
                if (ccUsageStats.className != null && ccUsageStats.className.startsWith(".")) {
                    // For example, package "com.a" with class ".Main" becomes "com.a.Main". Fully
                    // qualified names are left unchanged.
                    ccUsageStats.className = ccUsageStats.packageName + ccUsageStats.className;
                }

                if (skyUsageJo.containsKey("BTM")) {
                    ccUsageStats.uptime = skyUsageJo.getLong("BTM");
                }

                // CTM is copied to currentTime for every record that has it, in addition to the
                // type-specific start or exit time set above.
                if (skyUsageJo.containsKey("CTM")) {
                    ccUsageStats.currentTime = skyUsageJo.getLong("CTM");
                }

                ccUsageStatsList.add(ccUsageStats);
            }
            Log.d(TAG, "getCCUsageStats=======>ccUsageStatsList: " + ccUsageStatsList);
            return ccUsageStatsList;
        }
        return null;
    }

    @Override
    public int systemBootDuration() {
        int duration = oldSystemApi.systemBootDuration();
        Log.d(TAG, "systemBootDuration: " + duration);
        return duration;
    }

    @Override
    public boolean isSupportHDR(int platForm) {
        boolean isSupport = oldSystemApi.isSupportHDR(platForm);
        Log.d(TAG, "isSupportHDR: " + isSupport);
        return isSupport;
    }

    /**
     * Indexed by int key code and filled once by initKeyMap. invokeSelsaRixKey reads it by key,
     * while invokeKey scans its values.
     */
    private SparseArray<ObbetiaKeyMap.ObbetiaKey> keyMap;

    // Android key codes mapped to Obbetia virtual keys
    private void initKeyMap() {
        // Only the codes listed here are accepted by invokeSelsaRixKey. Any other code is logged
        // as illegal.
        keyMap = new SparseArray<>();
        keyMap.put(19, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_UP);
        keyMap.put(20, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_DOWN);
        keyMap.put(21, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_LEFT);
        keyMap.put(22, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_RIGHT);
        keyMap.put(23, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_CENTER);
        keyMap.put(4, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_BACK);

        keyMap.put(178, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_TV_INPUT);
        keyMap.put(25, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_VOLUME_DOWN);
        keyMap.put(24, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_VOLUME_UP);
        keyMap.put(164, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_VOLUME_MUTE);

        keyMap.put(7, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_0);
        keyMap.put(8, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_1);
        keyMap.put(9, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_2);
        keyMap.put(10, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_3);
        keyMap.put(11, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_4);
        keyMap.put(12, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_5);
        keyMap.put(13, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_6);
        keyMap.put(14, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_7);
        keyMap.put(15, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_8);
        keyMap.put(16, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_9);

        keyMap.put(82, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_MENU);
        keyMap.put(3, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_HOME);
        keyMap.put(26, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_POWER);
        keyMap.put(166, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_CHANNEL_UP);
        keyMap.put(167, ObbetiaKeyMap.ObbetiaKey.SKY_KEY_CHANNEL_DOWN);
    }

    @Override
    public void touch(float[] sxy, float[] dxy, int duration) {
        if (mVirtualInput != null) {
            mVirtualInput.touch(sxy, dxy, duration);
        } else {
            super.touch(sxy, dxy, duration);
        }
    }

    @Override
    public void touchDown() {
        if (mVirtualInput != null) {
            mVirtualInput.touchDown();
        } else {
            super.touchDown();
        }
    }

    @Override
    public void touchUp() {
        if (mVirtualInput != null) {
            mVirtualInput.touchUp();
        } else {
            super.touchUp();
        }
    }

    @Override
    public boolean setSleepTimerData(int time) {
        return oldSystemApi.setSleepTimerData(time);
    }

    @Override
    public int getSleepTimerData() {
        return oldSystemApi.getSleepTimerData();
    }


    @Override
    public boolean clearStack() {
        return false;
    }

    @Override
    public boolean copyFile(String srcPath, String dstPath, ICopyFileListener copyFileListener) {
        return false;
    }

    @Override
    public boolean deleteFile(String path) {
        return false;
    }

    @Override
    public long getAppVersionCode() {
        return 0;
    }
}
