package veldatia.sal.pack;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Stand-in for the SAL library's default package installer: every method throws
 * SalNotImplementException, so SalModuleProxy tries the next platform.
 */
public class BasePackageInstaller implements IPackInstaller {

    @Override
    public int installAuto(String apkPath, InstallerListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public int install(String apkPath, InstallerListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public int unInstall(String packageName, UninstallListener listener) {
        throw new SalNotImplementException();
    }
}
