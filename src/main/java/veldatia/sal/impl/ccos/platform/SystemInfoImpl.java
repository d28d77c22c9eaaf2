/*
 * Reports system version and mode flags by delegating to CCOS, PlatformInfoUtils, property helpers
 * and the TC system service classes, holding only the Context passed to the constructor.
 * getVersion is synchronized, and getVersionName and getVersionCode both go through it, so all
 * three calls serialize on this object. Most flags are read from system properties on every call,
 * so they reflect the current value rather than a cached one.
 */
package veldatia.sal.impl.ccos.platform;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.system.api.TCSystemApi;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCInfoSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.utils.ServiceUtil;

import veldatia.sal.impl.ccos.CCOS;
import veldatia.sal.impl.ccos.utils.SystemManagerApiUtils;
import veldatia.sal.platform.BaseSystemInfo;
import veldatia.sal.platform.systeminfo.Version;
import veldatia.utils.SalUtils;

public class SystemInfoImpl extends BaseSystemInfo {

    private Context context;

    public SystemInfoImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Version getVersion() {
        return CCOS.getVersion();
    }

    @Override
    public String getVersionName() {
        return getVersion().getVersionName();
    }

    @Override
    public long getVersionCode() {
        return getVersion().getVersionCode();
    }

    @Override
    public String getChannel() {
        String channelId = SystemProperties.get("ro.skyserver.address", "");
        return channelId;
    }

    @Override
    public boolean isQuickDemoModeOn() {
        // Looks up the API through SystemManagerApiUtils again on each call, using the application
        // context.
        return SystemManagerApiUtils.getInstance(context.getApplicationContext()).getQuickDemoMode();
    }

    @Override
    public boolean isStoreModeOn() {
        return PlatformInfoUtils.isStoreModeOn();
    }

    @Override
    public boolean isCustomMachine() {
        return PlatformInfoUtils.isCustomMachine();
    }

    @Override
    public boolean isSkySecurity() {
        return PlatformInfoUtils.isSkySecurity();
    }

    @Override
    public boolean isPbsOpen() {
        return PlatformInfoUtils.isPbsOpen();
    }

    @Override
    public boolean isSupportAIStandBy() {
        String aiStandbyTVStyle = SkyGeneralProperties.getProperty("STANDBY_TV_STYLE");
        // Only the exact value "standby_AI" counts, and a missing property gives false.
        if ("standby_AI".equals(aiStandbyTVStyle)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAIStandByOn() {
        String aiStandby = SystemProperties.get("third.get.aistandbymode");
        // Any non-empty value other than "0" is treated as on.
        if (!TextUtils.isEmpty(aiStandby) && !aiStandby.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean getAIStandByButtonState() {
        return TCSystemApi.getInstance(context).getAIStandbyOnOff();
    }

    /**
     * Returns the current value of the named setting, or an empty string when ServiceUtil finds
     * none. Setting data that is not a TCInfoSetData makes the cast throw ClassCastException.
     */
    public static String getSetData(String name) {
        TCSetData data = ServiceUtil.getSetData(name);
        String value = "";
        if (data != null) {
            value = ((TCInfoSetData) data).getCurrent();
        }
        return value;
    }

    @Override
    public boolean isArtistModeOn() {
        return SkyGeneralProperties.getBoolProperty("ARTIST_MODE");
    }

    @Override
    public boolean isCloseScreen() {
        // Defaults to false when the property is unset.
        return SystemProperties.getBoolean("third.get.wakelock", false);
    }

    @Override
    public boolean isSupportScreenshot() {
        return TCSystemService
                        .getInstance(context)
                        .isSupportScreenshot();
    }

    @Override
    public boolean isDebugMode() {
        return PlatformInfoUtils.isSingleKeyEnable();
    }

    @Override
    public boolean isCCOS() {
        // Both conditions are required: the system package must be installed, and SalUtils must
        // report a non-empty version file path.
        boolean isInstall = SalUtils.checkAppInstalled(context, "com.elraro.system");
        return isInstall && !SalUtils.getSelsaRixVersionFilePath().equals("");
    }
}
