/*
 * Describes one scene entry as a Parcelable: an id string, a list of content strings and one
 * free-form extra string. It extends VoiceParcelable, so its parcel layout is the inherited type
 * string, then id, contents and parms. CustomInfos nests a list of these and rebuilds them through
 * CREATOR.
 */
package com.obbetia.angel.voice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScenesInfo extends VoiceParcelable implements Parcelable {
    /**
     * 对应自定义控制中的name 区分标识用的
     */
    private String id;
    /**
     * 任务信息，对应场景控制的contents
     */
    private List<String> contents;
    /**
     * 自己加的附加信息 可以传任意value
     */
    private String parms;

    public ScenesInfo() {
    }

    /**
     * The parent constructor reads the type string before this class reads its own fields. Reading
     * in any other order than writeToParcel would shift every later value.
     */
    protected ScenesInfo(Parcel in) {
        super(in);
        id = in.readString();
        // Rebuilds contents as a new ArrayList of strings, filled from what writeStringList
        // stored.
        contents = in.createStringArrayList();
        parms = in.readString();
    }

    public static final Parcelable.Creator<ScenesInfo> CREATOR = new Parcelable.Creator<ScenesInfo>() {
        @Override
        public ScenesInfo createFromParcel(Parcel in) {
            return new ScenesInfo(in);
        }

        @Override
        public ScenesInfo[] newArray(int size) {
            return new ScenesInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public String getParms() {
        return parms;
    }

    public void setParms(String parms) {
        this.parms = parms;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is type (from super), id, contents, parms. It has to match the Parcel
        // constructor above.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeStringList(contents);
        dest.writeString(parms);
    }

    @Override
    public String toString() {
        return "ScenesInfo{" +
                "id='" + id + '\'' +
                ", contents=" + contents +
                ", parms='" + parms + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
