/*
 * Default settings module in which every method throws SalNotImplementException instead of acting
 * or returning a value. A platform subclass overrides only the operations it supports. When such a
 * module sits in a SalModuleProxy chain, each call left to this class makes the proxy move on to
 * the next module.
 */
package veldatia.sal.setting;

import veldatia.sal.exception.SalNotImplementException;

public class BaseSetting implements ISetting {

    @Override
    public ISettingConfig getSettingConfig(){
		throw new SalNotImplementException();
    }

    @Override
    public int startSettings(){
		throw new SalNotImplementException();
    }

    @Override
    public int startRecovery() {
		throw new SalNotImplementException();
    }

    @Override
    public int startNetSettings(){
		throw new SalNotImplementException();
    }

    @Override
    public boolean connectNetwork(){
		throw new SalNotImplementException();
    }

    @Override
    public int startDeviceDetail() {
		throw new SalNotImplementException();
    }

    @Override
    public int startSystemUpdate() {
		throw new SalNotImplementException();
    }

    @Override
    public int startGeneralSettings() {
		throw new SalNotImplementException();
    }

    @Override
    public boolean isSystemUpgradeExist() {
		throw new SalNotImplementException();
    }

    @Override
    public void startPictureSetting() {
		throw new SalNotImplementException();
    }

    /**
     * Even the isSupport queries throw rather than return false, so a subclass declares support
     * only by overriding them.
     */
    @Override
    public boolean isSupportStartPictureSetting() {
		throw new SalNotImplementException();
    }

    @Override
    public void startAudioSetting() {
		throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportStartAudioSetting() {
		throw new SalNotImplementException();
    }

    @Override
    public void startSleepTimeSetting() {
		throw new SalNotImplementException();
    }

}
