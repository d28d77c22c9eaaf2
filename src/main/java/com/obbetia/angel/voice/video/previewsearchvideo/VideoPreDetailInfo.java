/*
 * Carries one trailer between screens as a Parcelable; the Parcel constructor and writeToParcel
 * must read and write the same four strings in the same order: id, name, image, url.
 */
package com.obbetia.angel.voice.video.previewsearchvideo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trailer of a preview answer: its id, name, picture and the url it plays from.
 */
public class VideoPreDetailInfo implements Parcelable {
    private String id;
    private String name;
    private String image;
    private String url;

    public VideoPreDetailInfo() {
    }

    /**
     * Called only through CREATOR; reading in a different order from writeToParcel would put each
     * value into the wrong field.
     */
    protected VideoPreDetailInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        url = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(url);
    }

    /**
     * Parcel needs this to rebuild the object, for example when VideoPreviewInfo reads its list
     * with createTypedArrayList.
     */
    public static final Creator<VideoPreDetailInfo> CREATOR = new Creator<VideoPreDetailInfo>() {
        @Override
        public VideoPreDetailInfo createFromParcel(Parcel in) {
            return new VideoPreDetailInfo(in);
        }

        @Override
        public VideoPreDetailInfo[] newArray(int size) {
            return new VideoPreDetailInfo[size];
        }
    };
}
