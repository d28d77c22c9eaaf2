/*
 * Holds one titled paragraph that can be passed inside a Bundle or Intent through Parcelable.
 * writeToParcel writes the two strings, and the Parcel constructor reads them back in the same
 * order.
 */
package com.obbetia.angel.voice.bean.online;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One paragraph (title and content) of a laboratory item's introduction.
 */
public class Introduction implements Parcelable {
    private String title;
    private String content;

    public Introduction() {
    }

    /**
     * Reads title first, then content. This must follow writeToParcel's order, or the two values
     * come back swapped.
     */
    protected Introduction(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<Introduction> CREATOR = new Creator<Introduction>() {
        @Override
        public Introduction createFromParcel(Parcel in) {
            return new Introduction(in);
        }

        @Override
        public Introduction[] newArray(int size) {
            return new Introduction[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }
}
