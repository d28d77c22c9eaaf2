/*
 * Declares seventeen queries, all but getVersion returning String, long or boolean.
 */
package veldatia.sal.platform;

import veldatia.sal.IModule;
import veldatia.sal.platform.systeminfo.Version;

/**
 * Stand-in for the SAL library's system information module (OS version, channel, modes).
 */
public interface ISystemInfo extends IModule {

    Version getVersion();

    String getVersionName();

    long getVersionCode();

    String getChannel();

    boolean isQuickDemoModeOn();

    boolean isStoreModeOn();

    boolean isCustomMachine();

    boolean isSkySecurity();

    boolean isPbsOpen();

    boolean isSupportAIStandBy();

    boolean isAIStandByOn();

    boolean getAIStandByButtonState();

    boolean isArtistModeOn();

    boolean isCloseScreen();

    boolean isSupportScreenshot();

    boolean isDebugMode();

    boolean isCCOS();
}
