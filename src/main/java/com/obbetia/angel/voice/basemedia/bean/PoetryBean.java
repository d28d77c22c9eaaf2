/*
 * Holds one poetry item's title, text, media id, link and image as public strings, and carries it
 * across Android processes or components as a Parcelable. Constructing from a Parcel reads the
 * fields back in the same order writeToParcel writes them.
 */
package com.obbetia.angel.voice.basemedia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PoetryBean implements Parcelable{
    public String title;
    public String textContent;
    public String mediaId;
    public String url;
    public String image;
    public PoetryBean() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; swapping any two
     * reads would put values into the wrong fields.
     */
    protected PoetryBean(Parcel in) {
        title = in.readString();
        textContent = in.readString();
        mediaId = in.readString();
        url = in.readString();
        image = in.readString();
    }

    public static final Creator<PoetryBean> CREATOR = new Creator<PoetryBean>() {
        @Override
        public PoetryBean createFromParcel(Parcel in) {
            return new PoetryBean(in);
        }

        @Override
        public PoetryBean[] newArray(int size) {
            return new PoetryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence in step with the Parcel constructor above when adding or reordering
        // fields.
        dest.writeString(title);
        dest.writeString(textContent);
        dest.writeString(mediaId);
        dest.writeString(url);
        dest.writeString(image);
    }
}
