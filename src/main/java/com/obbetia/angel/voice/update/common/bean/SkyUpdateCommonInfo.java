/*
 * Carries one update candidate as a mutable bean, with one getter and setter per field. The
 * setters store values without checking them or checking that they agree. Each field keeps its
 * Java default (null, 0 or false) until its setter is called.
 */
package com.obbetia.angel.voice.update.common.bean;

/**
 * What a checker found (file url and md5, version) and what SkyUpdate adds to it (cache folder,
 * silent download) before it goes to the downloader.
 */
public class SkyUpdateCommonInfo {

    private String fileUrl;
    private String fileMd5;
    private String versionName;
    /**
     * Reads 0 until set, so a version comparison made before the checker fills it treats the
     * candidate as version 0.
     */
    private int versionCode;
    private String fileCacheDir;
    /**
     * Defaults to false, so a download is not silent unless setSilent(true) is called.
     */
    private boolean silent;
    /**
     * A flag of its own: it is not derived from fileUrl or versionCode, and it stays false until
     * setHasUpdate(true) is called.
     */
    private boolean hasUpdate;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getFileCacheDir() {
        return fileCacheDir;
    }

    public void setFileCacheDir(String fileCacheDir) {
        this.fileCacheDir = fileCacheDir;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public String toString() {
        // Prints every field, including the file url and md5, so one log line shows the whole
        // candidate.
        return "SkyUpdateCommonInfo{" +
                "fileUrl='" + fileUrl + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", fileCacheDir='" + fileCacheDir + '\'' +
                ", silent=" + silent +
                ", hasUpdate=" + hasUpdate +
                '}';
    }
}
