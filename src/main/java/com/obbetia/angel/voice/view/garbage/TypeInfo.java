package com.obbetia.angel.voice.view.garbage;

import android.os.Parcel;

/**
 * The garbage type of a query's answer (name, result, type tips, image); it carries the same
 * fields as GarbageInfo and is parcelled the same way.
 */
public class TypeInfo extends GarbageInfo {

    protected TypeInfo(Parcel in) {
        super(in);
    }

    public static final Creator<TypeInfo> CREATOR = new Creator<TypeInfo>() {
        @Override
        public TypeInfo createFromParcel(Parcel in) {
            return new TypeInfo(in);
        }

        @Override
        public TypeInfo[] newArray(int size) {
            return new TypeInfo[size];
        }
    };
}
