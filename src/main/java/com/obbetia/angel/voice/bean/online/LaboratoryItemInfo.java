/*
 * Describes one item with an id, a URL, a first-frame value, two titles and a list of Introduction
 * entries, and passes it through Android Parcels. writeToParcel writes the five strings and then
 * the list, and the protected Parcel constructor reads them back in that order. CREATOR is the
 * entry point Android uses to rebuild the object. The class does not override equals or hashCode,
 * so two items compare by identity.
 */
package com.obbetia.angel.voice.bean.online;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LaboratoryItemInfo implements Parcelable{
    private static long serialVersionUID = 3107118059743910296L;

    private String id;
    private String url;
    private String firstframe;
    private String headertitle;
    private String secondertitle;
    private ArrayList<Introduction> introduction;

    public LaboratoryItemInfo() {
    }

    /**
     * The read order must match writeToParcel. readArrayList uses Introduction's class loader to
     * recreate the list elements. A null list that was written out reads back as null rather than
     * as an empty list.
     */
    protected LaboratoryItemInfo(Parcel in) {
        id = in.readString();
        url = in.readString();
        firstframe = in.readString();
        headertitle = in.readString();
        secondertitle = in.readString();
        introduction = in.readArrayList(Introduction.class.getClassLoader());
    }

    public static final Creator<LaboratoryItemInfo> CREATOR = new Creator<LaboratoryItemInfo>() {
        @Override
        public LaboratoryItemInfo createFromParcel(Parcel in) {
            return new LaboratoryItemInfo(in);
        }

        @Override
        public LaboratoryItemInfo[] newArray(int size) {
            return new LaboratoryItemInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFirstframe() {
        return firstframe;
    }

    public void setFirstframe(String firstframe) {
        this.firstframe = firstframe;
    }

    public String getHeadertitle() {
        return headertitle;
    }

    public void setHeadertitle(String headertitle) {
        this.headertitle = headertitle;
    }

    public String getSecondertitle() {
        return secondertitle;
    }

    public void setSecondertitle(String secondertitle) {
        this.secondertitle = secondertitle;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<Introduction> getIntroduction() {
        return introduction;
    }

    public void setIntroduction(ArrayList<Introduction> introduction) {
        this.introduction = introduction;
    }

    @Override
    public String toString() {
        return "LaboratoryItemInfo{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", firstframe='" + firstframe + '\'' +
                ", headertitle='" + headertitle + '\'' +
                ", secondertitle='" + secondertitle + '\'' +
                ", introduction=" + introduction +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(firstframe);
        dest.writeString(headertitle);
        dest.writeString(secondertitle);
        // writeList writes each element through Parcel's generic value writer, so every
        // Introduction in the list must be a type Parcel can write.
        dest.writeList(introduction);
    }
}
