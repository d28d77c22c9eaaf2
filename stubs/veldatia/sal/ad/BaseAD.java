package veldatia.sal.ad;

import veldatia.sal.IModule;
import veldatia.sal.exception.SalNotImplementException;

/**
 * Stand-in for the SAL library's default ad module (boot ads): every capability throws
 * SalNotImplementException, so SalModuleProxy tries the next platform; clearBootSkipFlag does
 * nothing.
 */
public class BaseAD implements IModule {

    public boolean isSupportVideoAd() {
        throw new SalNotImplementException();
    }

    public boolean isSupportImageAd() {
        throw new SalNotImplementException();
    }

    public boolean isBootVideoSoundClosed() {
        throw new SalNotImplementException();
    }

    public boolean isDeviceSupportSkip() {
        throw new SalNotImplementException();
    }

    public boolean isDeviceSupportDrawUI() {
        throw new SalNotImplementException();
    }

    public void clearBootSkipFlag() {
    }
}
