package veldatia.sal.impl.ccos.platform;

import android.os.SystemProperties;

/**
 * The TV-OS platform facts that the ccos implementations read from the system properties.
 */
public class PlatformInfoUtils {

    public static String getBrand() {
        return SystemProperties.get("ro.product.brand", "");
    }

    public static boolean isStoreModeOn() {
        return "1".equals(SystemProperties.get("third.get.storemode", "0"));
    }

    public static boolean isCustomMachine() {
        return SystemProperties.getBoolean("ro.build.custommachine", false);
    }

    public static boolean isSkySecurity() {
        return SystemProperties.getBoolean("ro.build.skysecurity", false);
    }

    public static boolean isPbsOpen() {
        return SystemProperties.getBoolean("persist.sys.pbs", false);
    }

    public static boolean isSingleKeyEnable() {
        return SystemProperties.getBoolean("persist.sys.facSingleKey", false);
    }

    /**
     * A box drives no panel of its own, so it has no sound or picture settings of its own.
     */
    public static boolean isSupportAudioAndPicture() {
        return !"BOX".equalsIgnoreCase(SystemProperties.get("ro.build.skyform", "tv"));
    }
}
