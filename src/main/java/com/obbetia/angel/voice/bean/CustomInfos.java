/*
 * Carries the user's spoken input and a list of scene entries between apps as a Parcelable. It
 * extends VoiceParcelable, so every parcel starts with the inherited type string, followed by
 * input and then the typed ScenesInfo list.
 */
package com.obbetia.angel.voice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 容器类 用来与apk对接响应数据
 */
public class CustomInfos extends VoiceParcelable implements Parcelable {
    /**
     * 用户说这句话是什么说的响应的信息
     */
    private String input;
    /**
     * 导入类型中库中的信息
     */
    private List<ScenesInfo> infos;

    /**
     * super(in) must run first, because it consumes the type string the parent wrote. Reads then
     * follow writeToParcel's order: input string, then the ScenesInfo list.
     */
    public CustomInfos(Parcel in) {
        super(in);
        input = in.readString();
        infos = in.createTypedArrayList(ScenesInfo.CREATOR);
    }

    public CustomInfos() {
    }

    public static final Creator<CustomInfos> CREATOR = new Creator<CustomInfos>() {
        @Override
        public CustomInfos createFromParcel(Parcel in) {
            return new CustomInfos(in);
        }

        @Override
        public CustomInfos[] newArray(int size) {
            return new CustomInfos[size];
        }
    };


    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public List<ScenesInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<ScenesInfo> infos) {
        this.infos = infos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the parent's type before this class's own fields keeps the layout that the
        // Parcel constructor expects to read.
        super.writeToParcel(dest, flags);
        dest.writeString(input);
        dest.writeTypedList(infos);
    }

    @Override
    public String toString() {
        return "CustomInfos{" +
                "input='" + input + '\'' +
                ", infos=" + infos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
