package veldatia.sal.setting;

import veldatia.sal.IModule;

/**
 * The SAL settings module: opens the TV's setting pages; BaseSetting is the default.
 */
public interface ISetting extends IModule {

    ISettingConfig getSettingConfig();

    int startSettings();

    int startRecovery();

    int startNetSettings();

    boolean connectNetwork();

    int startDeviceDetail();

    int startSystemUpdate();

    int startGeneralSettings();

    boolean isSystemUpgradeExist();

    void startPictureSetting();

    boolean isSupportStartPictureSetting();

    void startAudioSetting();

    boolean isSupportStartAudioSetting();

    void startSleepTimeSetting();

    /** What the platform's settings offer; nothing in the tree reads it yet. */
    interface ISettingConfig {
    }
}
