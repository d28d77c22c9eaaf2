/*
 * Parcelable wrapper around the list of CommonQuestion groups stored under type. Its parcel form
 * is just that typed list, with each element written and read through CommonQuestion's own parcel
 * methods.
 */
package com.obbetia.angel.voice.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommonQuestions implements Parcelable {
    private List<CommonQuestion> type;

    /**
     * The only constructor takes a Parcel and reads the list through CommonQuestion.CREATOR,
     * mirroring writeToParcel.
     */
    protected CommonQuestions(Parcel in) {
        type = in.createTypedArrayList(CommonQuestion.CREATOR);
    }

    public static final Creator<CommonQuestions> CREATOR = new Creator<CommonQuestions>() {
        @Override
        public CommonQuestions createFromParcel(Parcel in) {
            return new CommonQuestions(in);
        }

        @Override
        public CommonQuestions[] newArray(int size) {
            return new CommonQuestions[size];
        }
    };

    public List<CommonQuestion> getType() {
        return type;
    }

    public void setType(List<CommonQuestion> type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; a null list is written as a marker and
        // read back as null.
        dest.writeTypedList(type);
    }

    @Override
    public String toString() {
        return "CommonQuestions{" +
                "type=" + type +
                '}';
    }
}
