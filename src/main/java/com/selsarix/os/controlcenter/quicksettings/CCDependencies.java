/*
 * Keeps an ordered list of feature names with no duplicates, which an entry depends on. The list
 * travels through a Parcel as a plain string list.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义条目seg依赖信息，决定当前seg是否显示，添加@feature，没有的feature不显示条目
 */
public class CCDependencies implements Parcelable {

    private final List<String> mFeatures = new ArrayList<>();

    protected CCDependencies(Parcel in) {
        // Fills the list that was already created by the field initializer rather than replacing
        // it.
        in.readStringList(mFeatures);
    }

    public CCDependencies() {}

    /**
     * 增加一个依赖seg，要求宿主支持
     * @param feature
     */
    public void addFeature(String feature) {
        // Null or empty names are ignored. The contains check makes a repeated name a no-op, so
        // adding "x" twice leaves one entry.
        if(TextUtils.isEmpty(feature)) return;
        if(!mFeatures.contains(feature)) {
            mFeatures.add(feature);
        }
    }


    public List<String> getFeatures() {
        // Returns the internal list itself, so anything added through it skips the empty and
        // duplicate checks.
        return mFeatures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mFeatures);
    }

    public static final Creator<CCDependencies> CREATOR = new Creator<CCDependencies>() {
        @Override
        public CCDependencies createFromParcel(Parcel in) {
            return new CCDependencies(in);
        }

        @Override
        public CCDependencies[] newArray(int size) {
            return new CCDependencies[size];
        }
    };
}
