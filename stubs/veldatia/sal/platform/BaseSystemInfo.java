/*
 * Throws SalNotImplementException from all seventeen methods; since none declares it, that
 * exception must be unchecked, so callers get no compiler prompt to catch it.
 */
package veldatia.sal.platform;

import veldatia.sal.exception.SalNotImplementException;

import veldatia.sal.platform.systeminfo.Version;

/**
 * Stand-in for the SAL library's default system information: every method throws
 * SalNotImplementException, so SalModuleProxy tries the next platform.
 */
public class BaseSystemInfo implements ISystemInfo {

    @Override
    public Version getVersion() {
        throw new SalNotImplementException();
    }

    @Override
    public String getVersionName() {
        throw new SalNotImplementException();
    }

    @Override
    public long getVersionCode() {
        throw new SalNotImplementException();
    }

    @Override
    public String getChannel() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isQuickDemoModeOn() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isStoreModeOn() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isCustomMachine() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSkySecurity() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isPbsOpen() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportAIStandBy() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isAIStandByOn() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getAIStandByButtonState() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isArtistModeOn() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isCloseScreen() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportScreenshot() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isDebugMode() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isCCOS() {
        throw new SalNotImplementException();
    }
}
