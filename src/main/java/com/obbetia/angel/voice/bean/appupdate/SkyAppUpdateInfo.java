/*
 * Holds the details of an app update (key, channel, force flag, app and version names, version
 * code, description, md5, download URL and file size) and carries them between Android components
 * as a Parcelable. writeToParcel writes the ten fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor to rebuild
 * instances on the receiving side. equals and hashCode both cover all ten fields, so an object
 * rebuilt from a parcel compares equal to the one that was written.
 */
package com.obbetia.angel.voice.bean.appupdate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The two constants below are the named values for isForce. Nothing in this class checks isForce
 * against them, so setIsForce and the parcel both accept any int.
 */
public class SkyAppUpdateInfo implements Parcelable {

    /**
     * 强制更新
     */
    public static final int FORCE_UPDATE = 1;

    /**
     * 不强制更新
     */
    public static final int FORCE_UPDATE_NOT = 0;

    private String appKey;
    private String appChannel;
    private int isForce;
    private String appName;
    private String verName;
    private int verCode;
    private String description;
    private String md5;
    private String apkUrl;
    private int fileSize;

    /**
     * Leaves every String field null and every int field 0. Subclasses or same-package code then
     * fill the fields through the setters.
     */
    protected SkyAppUpdateInfo() {

    }

    /**
     * Reads String, String, int, String, String, int, String, String, String, int, exactly
     * mirroring writeToParcel. Reordering or adding a field on only one side shifts every later
     * value, so, for example, verCode would be read from description's bytes.
     */
    public SkyAppUpdateInfo(Parcel in) {
        appKey = in.readString();
        appChannel = in.readString();
        isForce = in.readInt();
        appName = in.readString();
        verName = in.readString();
        verCode = in.readInt();
        description = in.readString();
        md5 = in.readString();
        apkUrl = in.readString();
        fileSize = in.readInt();
    }

    /**
     * The getClass comparison means an instance of a subclass never equals a base instance.
     * Objects.equals treats two null strings as equal, so empty-from-parcel fields still match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SkyAppUpdateInfo that = (SkyAppUpdateInfo) o;
        return isForce == that.isForce &&
                verCode == that.verCode &&
                fileSize == that.fileSize &&
                Objects.equals(appKey, that.appKey) &&
                Objects.equals(appChannel, that.appChannel) &&
                Objects.equals(appName, that.appName) &&
                Objects.equals(verName, that.verName) &&
                Objects.equals(description, that.description) &&
                Objects.equals(md5, that.md5) &&
                Objects.equals(apkUrl, that.apkUrl);
    }

    /**
     * Uses the same ten fields as equals, so equal objects hash alike; any field added to one
     * method must be added to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(appKey, appChannel, isForce, appName, verName, verCode, description, md5, apkUrl, fileSize);
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling. newArray returns
     * an array filled with nulls.
     */
    public static final Creator<SkyAppUpdateInfo> CREATOR = new Creator<SkyAppUpdateInfo>() {
        @Override
        public SkyAppUpdateInfo createFromParcel(Parcel in) {
            return new SkyAppUpdateInfo(in);
        }

        @Override
        public SkyAppUpdateInfo[] newArray(int size) {
            return new SkyAppUpdateInfo[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The write order here is the contract the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(appChannel);
        dest.writeInt(isForce);
        dest.writeString(appName);
        dest.writeString(verName);
        dest.writeInt(verCode);
        dest.writeString(description);
        dest.writeString(md5);
        dest.writeString(apkUrl);
        dest.writeInt(fileSize);
    }

    @Override
    public String toString() {
        return "SkyAppUpdateInfo{" +
                "appKey='" + appKey + '\'' +
                ", appChannel='" + appChannel + '\'' +
                ", isForce=" + isForce +
                ", appName='" + appName + '\'' +
                ", verName='" + verName + '\'' +
                ", verCode=" + verCode +
                ", description='" + description + '\'' +
                ", md5='" + md5 + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }
}
