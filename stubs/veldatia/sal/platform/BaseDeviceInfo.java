package veldatia.sal.platform;

import veldatia.sal.exception.SalNotImplementException;


/**
 * Stand-in for the SAL library's default device information: every method throws
 * SalNotImplementException, so SalModuleProxy tries the next platform.
 */
public class BaseDeviceInfo implements IDeviceInfo {

    @Override
    public String getDeviceID() {
        throw new SalNotImplementException();
    }

    @Override
    public String getBrand() {
        throw new SalNotImplementException();
    }

    @Override
    public String getChip() {
        throw new SalNotImplementException();
    }

    @Override
    public String getModel() {
        throw new SalNotImplementException();
    }

    @Override
    public String getMac() {
        throw new SalNotImplementException();
    }

    @Override
    public String getBarCode() {
        throw new SalNotImplementException();
    }

    @Override
    public String getChipName() {
        throw new SalNotImplementException();
    }

    @Override
    public String getDeviceName() {
        throw new SalNotImplementException();
    }

    @Override
    public String getPattern() {
        throw new SalNotImplementException();
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        throw new SalNotImplementException();
    }

    @Override
    public String getSn() {
        throw new SalNotImplementException();
    }

    @Override
    public DEVICE_USED_SCENES getDeviceUsedScenes() {
        throw new SalNotImplementException();
    }

    @Override
    public int getDeviceScore() {
        throw new SalNotImplementException();
    }

    @Override
    public DEVICE_LEVEL getDeviceLevel() {
        throw new SalNotImplementException();
    }

    @Override
    public double getDeviceRealMem() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportChangeLicensor() {
        throw new SalNotImplementException();
    }

    @Override
    public String getVirtualModel() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean setVirtualModel(String model) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean cleanVirtualModel() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean setDevMacAddress(String macAddress) {
        throw new SalNotImplementException();
    }

    @Override
    public String getShowChip() {
        throw new SalNotImplementException();
    }

    @Override
    public String getShowModel() {
        throw new SalNotImplementException();
    }
}
