/*
 * Parcelable group of CommonQuestionInfo entries with a type name and a style string, so it can
 * travel between Android components or inside CommonQuestions. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: typeName, then style, then the typed list.
 */
package com.obbetia.angel.voice.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommonQuestion implements Parcelable {
    private String typeName;
    private String style;
    private List<CommonQuestionInfo> list;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<CommonQuestionInfo> getList() {
        return list;
    }

    public void setList(List<CommonQuestionInfo> list) {
        this.list = list;
    }

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side corrupts
     * every field after the change. A list written as null comes back as null.
     */
    protected CommonQuestion(Parcel in) {
        typeName = in.readString();
        style = in.readString();
        list = in.createTypedArrayList(CommonQuestionInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(style);
        dest.writeTypedList(list);
    }


    /**
     * Used by Parcel readers and by CommonQuestions to rebuild nested instances.
     */
    public static final Creator<CommonQuestion> CREATOR = new Creator<CommonQuestion>() {
        @Override
        public CommonQuestion createFromParcel(Parcel source) {
            return new CommonQuestion(source);
        }

        @Override
        public CommonQuestion[] newArray(int size) {
            return new CommonQuestion[size];
        }
    };

    @Override
    public String toString() {
        return "CommonQuestion{" +
                "typeName='" + typeName + '\'' +
                ", style='" + style + '\'' +
                ", list=" + list +
                '}';
    }
}
