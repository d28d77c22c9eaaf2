/*
 * Describes an audio stream that has started as a Payload subtype carried over an IParcel via
 * CREATOR. It holds a format description and a source profile, both plain strings. The two strings
 * follow the Payload fields in the parcel, format first, and the parcel constructor reads them in
 * that order. The public constants give known values for these fields, but nothing here fills them
 * in, so callers must set format and profile themselves. Equality and hashing use only the two
 * strings.
 */
package com.obbetia.ai.ourex.nlu.message.responese.speechrecognizer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class ListenStartedPayload extends Payload {
    /**
     * 固定值
     */
    public static final String FORMAT = "AUDIO_L16_RATE_16000_CHANNELS_1";
    /**
     * Same as FORMAT with an extra suffix; both are candidate values for the format field.
     */
    public static final String FORMATBV = "AUDIO_L16_RATE_16000_CHANNELS_1_COMPRESSION_BV";
    /**
     * A candidate value for the profile field.
     */
    public static final String PROFILE_CLOSE_TALK = "CLOSE_TALK";

    private static final long serialVersionUID = 1L;
    public static final IParcelable.Creator<ListenStartedPayload> CREATOR = new IParcelable.Creator<ListenStartedPayload>() {
        public ListenStartedPayload createFromParcel(IParcel in) {
            return new ListenStartedPayload(in);
        }

        public ListenStartedPayload[] newArray(int size) {
            return new ListenStartedPayload[size];
        }
    };

    /**音频格式的描述
     * */
    private String format;
    /**音频来源模式
     * */
    private String profile;

    public ListenStartedPayload() {
    }

    protected ListenStartedPayload(IParcel in) {
        super(in);
        this.format = in.readString();
        this.profile = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.format);
        dest.writeString(this.profile);
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ListenStartedPayload that = (ListenStartedPayload) o;

        // Null-safe per field: null equals only null, and a mismatch on format returns false
        // before profile is checked.
        if (format != null ? !format.equals(that.format) : that.format != null) {
            return false;
        }
        return profile != null ? profile.equals(that.profile) : that.profile == null;

    }

    @Override
    public int hashCode() {
        // Combines the two fields with a multiplier of 31. With both fields null the result is
        // 0*31+0 = 0, and with format null it is just profile's hash.
        int result = format != null ? format.hashCode() : 0;
        result = 31 * result + (profile != null ? profile.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ListenStartedPayload{" +
                "format='" + format + '\'' +
                ", profile='" + profile + '\'' +
                '}';
    }

    /**
     * These static getters return the constants unchanged and read no instance state.
     */
    public static String getFORMAT() {
        return FORMAT;
    }

    public static String getFORMATBV() {
        return FORMATBV;
    }

    public static String getProfileCloseTalk() {
        return PROFILE_CLOSE_TALK;
    }
}
