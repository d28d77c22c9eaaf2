/*
 * Declares device queries, three boolean-returning setters and three nested enums; implementing
 * classes supply all behaviour.
 */
package veldatia.sal.platform;

import veldatia.sal.IModule;

/**
 * Stand-in for the SAL library's device information module (ids, model, chip, type, level).
 */
public interface IDeviceInfo extends IModule {

    String getDeviceID();

    String getBrand();

    String getChip();

    String getModel();

    String getMac();

    String getBarCode();

    String getChipName();

    String getDeviceName();

    String getPattern();

    DEVICE_TYPE getDeviceType();

    String getSn();

    DEVICE_USED_SCENES getDeviceUsedScenes();

    int getDeviceScore();

    DEVICE_LEVEL getDeviceLevel();

    double getDeviceRealMem();

    boolean isSupportChangeLicensor();

    String getVirtualModel();

    boolean setVirtualModel(String model);

    boolean cleanVirtualModel();

    boolean setDevMacAddress(String macAddress);

    String getShowChip();

    String getShowModel();

    enum DEVICE_TYPE {
        TV, BOX, PAD, PROJECTOR
    }

    enum DEVICE_USED_SCENES {
        DOMESTIC, COMMERCIAL
    }

    enum DEVICE_LEVEL {
        HIGH, MEDIUM, LOW, SUPER_LOW, UNKNOW
    }
}
