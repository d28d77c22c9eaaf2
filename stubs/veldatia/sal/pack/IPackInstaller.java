package veldatia.sal.pack;

import veldatia.sal.IModule;

/**
 * Stand-in for the SAL library's package installer module and its progress listeners.
 */
public interface IPackInstaller extends IModule {

    int installAuto(String apkPath, InstallerListener listener);

    int install(String apkPath, InstallerListener listener);

    int unInstall(String packageName, UninstallListener listener);

    interface InstallerListener {
        void onInstallStart(String apkPath);

        void onInstallEnd(String apkPath, int code, String packageName, String message);
    }

    interface UninstallListener {
        void onUninstallStart(String packageName);

        void onUninstallEnd(String packageName, int code, String message);
    }
}
