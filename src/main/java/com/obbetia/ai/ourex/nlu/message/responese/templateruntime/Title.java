/*
 * A plain pair of main and sub title strings, nested inside RenderTemplate and transferable by
 * both Java serialization and IParcel. Unlike the Payload classes it has no base part, so its
 * parcel form is just the two strings. The protected constructor reached through CREATOR reads
 * mainTitle then subTitle, and writeToParcel writes them in that same order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.templateruntime;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class Title implements IParcelable, Serializable {

    private static final long serialVersionUID = 1L;
    private String mainTitle;
    private String subTitle;

    public Title() {
    }

    protected Title(IParcel in) {

        this.mainTitle = in.readString();
        this.subTitle = in.readString();
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public int describeContents() {
        // No special contents are flagged, so this always reports 0.
        return 0;
    }

    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(IParcel in) {
            return new Title(in);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so subclasses and null compare unequal.
        if (o == null || getClass() != o.getClass()) return false;
        Title title = (Title) o;
        if (mainTitle != null ? !mainTitle.equals(title.mainTitle) : title.mainTitle != null)
            return false;
        return subTitle != null ? subTitle.equals(title.subTitle) : title.subTitle == null;
    }

    @Override
    public int hashCode() {
        // For example, when mainTitle and subTitle are both null the result is 0. When only
        // subTitle is set, the result is just its hash, because 31*0 adds nothing.
        int result = mainTitle != null ? mainTitle.hashCode() : 0;
        result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Title{" +
                "mainTitle='" + mainTitle + '\'' +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {

        dest.writeString(mainTitle);
        dest.writeString(subTitle);
    }
}
