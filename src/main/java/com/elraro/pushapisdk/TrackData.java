/*
 * Holds one tracking record as a Parcelable so it can cross process boundaries: a type code from
 * the constants below, an SDK version defaulting to 1 and a string payload defaulting to empty.
 */
package com.elraro.pushapisdk;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackData implements Parcelable {
    /**
     * Codes passed up by each BaseData subclass constructor, e.g. TrackRegData supplies
     * TYPE_PUSH_ID (1).
     */
    public static final int TYPE_PUSH_ID = 1;
    public static final int TYPE_MSG_RECEIVE = 10;
    public static final int TYPE_MSG_HANDLE = 20;
    public static final int TYPE_MSG_FLOAT_SHOW = 30;
    public static final int TYPE_MSG_CLICK = 40;
    /**
     * Android uses CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<TrackData> CREATOR = new Creator<TrackData>() {
        public TrackData createFromParcel(Parcel source) {
            return new TrackData(source);
        }

        public TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };
    private int sdkVersion = 1;
    private int dataType = -1;

    private String data = "";

    public TrackData(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Reads int, int, string in exactly the order writeToParcel writes them; reordering either
     * side shifts every field.
     */
    private TrackData(Parcel in) {
        sdkVersion = in.readInt();
        dataType = in.readInt();
        data = in.readString();
    }

    public int getDataType() {
        return dataType;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sdkVersion);
        dest.writeInt(dataType);
        dest.writeString(data);
    }
}
