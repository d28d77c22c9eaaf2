package veldatia.sal.platform;

import android.os.Build;

/**
 * Stand-in for the SAL library's plain-Android device information: brand, model and chip from
 * android.os.Build; a plain Android TV has no virtual model (""). What Android does not tell
 * (ids, MAC, bar code, levels ...) is "not implemented" (BaseDeviceInfo).
 */
public class AospDeviceInfo extends BaseDeviceInfo {

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getChip() {
        return Build.HARDWARE;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        return DEVICE_TYPE.TV;
    }

    @Override
    public String getVirtualModel() {
        return "";
    }
}
