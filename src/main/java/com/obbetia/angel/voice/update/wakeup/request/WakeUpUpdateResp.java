package com.obbetia.angel.voice.update.wakeup.request;

import com.obbetia.angel.voice.utils.response.VoiceBaseResp;

/**
 * Answer of xiaowei/appVersion/getUpdateInfo for the wake-up model: the latest version (its code
 * as text, its name) and the file to download with its md5.
 */
public class WakeUpUpdateResp extends VoiceBaseResp {

    private String lastAppVersion;
    private String appVersionName;
    private String apkUrl;
    private String apkMd5;

    public String getLastAppVersion() {
        return lastAppVersion;
    }

    public void setLastAppVersion(String lastAppVersion) {
        this.lastAppVersion = lastAppVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }
}
