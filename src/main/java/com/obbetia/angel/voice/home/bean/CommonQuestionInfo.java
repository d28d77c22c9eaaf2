/*
 * Parcelable holder of four strings: a question's title and content, plus an image url and the
 * image's title. The Parcel constructor reads the strings in the order writeToParcel writes them,
 * so any new field must go at the same position in both.
 */
package com.obbetia.angel.voice.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of a category: its title and answer, and an optional image with its title. It is
 * parcelled in the field order title, content, imageUrl, imageTitle.
 */
public class CommonQuestionInfo implements Parcelable {
    private String title;
    private String content;
    private String imageUrl;
    private String imageTitle;

    public CommonQuestionInfo() {
    }

    /**
     * Any of the four may be null, because readString returns null wherever writeString wrote
     * null.
     */
    protected CommonQuestionInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        imageTitle = in.readString();
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(imageTitle);
    }

    /**
     * Parcelable requires this static field named CREATOR, which is used to rebuild instances from
     * a parcel.
     */
    public static final Creator<CommonQuestionInfo> CREATOR = new Creator<CommonQuestionInfo>() {
        @Override
        public CommonQuestionInfo createFromParcel(Parcel source) {
            return new CommonQuestionInfo(source);
        }

        @Override
        public CommonQuestionInfo[] newArray(int size) {
            return new CommonQuestionInfo[size];
        }
    };
}
