/*
 * Carries one registered mode between processes as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same six values in the same order: four strings, the flag sent as an int,
 * and the params as a Bundle. The icon is never written, so a ModelInfo built by CREATOR from a
 * parcel always has a null modelIcon.
 */
package com.selsarix.os.multimodel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One model (mode) an app registers through its multi-model XML. The icon is a Drawable of the
 * registering app and does not travel over binder; the other fields do.
 */
public class ModelInfo implements Parcelable {

    public Drawable modelIcon;
    public String modelEntryName;
    public String modelName;
    public boolean isNeedVerifyLocked;
    public String targetPackage;
    public String targetClass;
    public Bundle mParams;

    public ModelInfo() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value. This class's loader is handed to the Bundle for any
     * Parcelable values inside it.
     */
    protected ModelInfo(Parcel in) {
        modelEntryName = in.readString();
        modelName = in.readString();
        isNeedVerifyLocked = in.readInt() != 0;
        targetPackage = in.readString();
        targetClass = in.readString();
        mParams = in.readBundle(ModelInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelEntryName);
        dest.writeString(modelName);
        // The flag goes as 1 or 0, and the reader counts any non-zero int as true.
        dest.writeInt(isNeedVerifyLocked ? 1 : 0);
        dest.writeString(targetPackage);
        dest.writeString(targetClass);
        dest.writeBundle(mParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModelInfo> CREATOR = new Creator<ModelInfo>() {
        @Override
        public ModelInfo createFromParcel(Parcel source) {
            return new ModelInfo(source);
        }

        @Override
        public ModelInfo[] newArray(int size) {
            return new ModelInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ModelInfo{modelName='" + modelName + "', modelEntryName='" + modelEntryName
                + "', isNeedVerifyLocked=" + isNeedVerifyLocked + ", target=" + targetPackage
                + "/" + targetClass + "}";
    }
}
