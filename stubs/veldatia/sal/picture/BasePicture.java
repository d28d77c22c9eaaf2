package veldatia.sal.picture;

import java.util.List;

import veldatia.sal.IModule;
import veldatia.sal.exception.SalNotImplementException;

/**
 * Stand-in for the SAL library's default picture module: every method throws
 * SalNotImplementException, so SalModuleProxy tries the next platform.
 */
public class BasePicture implements IModule {

    public CCPictureMode getCurPictureMode() {
        throw new SalNotImplementException();
    }

    public List<CCPictureMode> getPictureModeList() {
        throw new SalNotImplementException();
    }

    public int setPictureMode(CCPictureMode mode) {
        throw new SalNotImplementException();
    }

    public boolean isSetPictureMode() {
        throw new SalNotImplementException();
    }
}
