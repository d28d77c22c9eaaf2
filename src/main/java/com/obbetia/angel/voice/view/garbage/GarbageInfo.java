/*
 * Holds one garbage item's result, image, type tips, name tips and name, and moves it between
 * Android components as a Parcelable. The Parcel constructor reads the five strings in exactly the
 * order writeToParcel writes them. CREATOR is what readParcelable and createTypedArrayList in
 * GarbageRestInfo use to rebuild it.
 */
package com.obbetia.angel.voice.view.garbage;

import android.os.Parcel;
import android.os.Parcelable;

public class GarbageInfo implements Parcelable {

    private String result;
    private String image;
    private String typeTips;
    private String nameTips;
    private String name;

    /**
     * Reads the fields in the same order writeToParcel writes them: result, image, typeTips,
     * nameTips, name. Reordering either side shifts every later value into the wrong field.
     */
    protected GarbageInfo(Parcel in) {
        result = in.readString();
        image = in.readString();
        typeTips = in.readString();
        nameTips = in.readString();
        name = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an empty array of the given
     * size for the framework to fill.
     */
    public static final Creator<GarbageInfo> CREATOR = new Creator<GarbageInfo>() {
        @Override
        public GarbageInfo createFromParcel(Parcel in) {
            return new GarbageInfo(in);
        }

        @Override
        public GarbageInfo[] newArray(int size) {
            return new GarbageInfo[size];
        }
    };

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public void setTypeTips(String typeTips) {
        this.typeTips = typeTips;
    }

    public String getNameTips() {
        return nameTips;
    }

    public void setNameTips(String nameTips) {
        this.nameTips = nameTips;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(result);
        parcel.writeString(image);
        parcel.writeString(typeTips);
        parcel.writeString(nameTips);
        parcel.writeString(name);
    }

    @Override
    public String toString() {
        return "GarbageInfo{" +
                "result='" + result + '\'' +
                ", image='" + image + '\'' +
                ", typeTips='" + typeTips + '\'' +
                ", nameTips='" + nameTips + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
