package com.elraro.system.callback;

import com.elraro.system.data.SkyScreenshotRetData;

/**
 * Stand-in for the TV system SDK's screenshot result callback.
 */
public interface ScreenShotCallback {

    void onScreenShotCallback(SkyScreenshotRetData data);
}
