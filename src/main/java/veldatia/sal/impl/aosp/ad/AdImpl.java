/*
 * Provides an ad backend whose five capability checks all return false, so no video, image, skip
 * or UI drawing support and no closed boot sound is reported; the constructor keeps no state.
 */
package veldatia.sal.impl.aosp.ad;

import android.content.Context;

import veldatia.sal.ad.BaseAD;

public class AdImpl extends BaseAD {

    public AdImpl(Context context) {
    }

    @Override
    public boolean isSupportVideoAd() {
        return false;
    }

    @Override
    public boolean isSupportImageAd() {
        return false;
    }

    @Override
    public boolean isBootVideoSoundClosed() {
        return false;
    }

    @Override
    public boolean isDeviceSupportSkip() {
        return false;
    }

    @Override
    public boolean isDeviceSupportDrawUI() {
        return false;
    }

    @Override
    public void clearBootSkipFlag() {
        super.clearBootSkipFlag();
    }
}
