/*
 * Reports version-check and firmware-download outcomes from DspUpdateManager.
 */
package com.obbetia.angel.voice.home;

public interface IDspUpdateCallBack {
    void onDownloadSucess(String downloadPath);

    void checkVerSucess();

    void checkVerFail();

    void onDownError();
}
