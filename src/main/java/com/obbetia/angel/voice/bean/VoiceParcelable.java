/*
 * Base Parcelable for the voice beans. It stores a single type string, and that string is always
 * the first value in the parcel. Subclasses such as CustomInfos and ScenesInfo call super in both
 * their Parcel constructor and writeToParcel, then add their own fields after it.
 */
package com.obbetia.angel.voice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceParcelable implements Parcelable {
    /**
     *只是用来区分唯一性的值 没有任何意义
     */
    private String type;


    /**
     * Reads only the type string. Subclass constructors call this before reading anything of their
     * own.
     */
    protected VoiceParcelable(Parcel in) {
        type = in.readString();
    }

    protected VoiceParcelable() {
    }

    /**
     * Builds a plain VoiceParcelable that holds only type. Subclass data needs the subclass's own
     * CREATOR.
     */
    public static final Creator<VoiceParcelable> CREATOR = new Creator<VoiceParcelable>() {
        @Override
        public VoiceParcelable createFromParcel(Parcel in) {
            return new VoiceParcelable(in);
        }

        @Override
        public VoiceParcelable[] newArray(int size) {
            return new VoiceParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type first. Subclasses append their fields after calling this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VoiceParcelable{" +
                "type=" + type +
                '}';
    }
}
