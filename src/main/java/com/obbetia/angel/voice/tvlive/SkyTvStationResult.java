/*
 * Holds one TV channel playback result as eight string fields and carries it between Android
 * components through Parcelable. writeToParcel flattens the fields in a fixed order. CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in that same order.
 * No field is checked or defaulted, so any field may be null.
 */
package com.obbetia.angel.voice.tvlive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电视节目播放结果.
 */
public class SkyTvStationResult implements Parcelable {
    /**
     * 电视指令来源.
     */
    private String source;

    /**
     * 电视id.
     */
    private String channel_id;

    /**
     * 电视名称.
     */
    private String epg_name;

    /**
     * 高清频道ID.
     */
    private String high_channel_id;

    /**
     * 普通频道ID.
     */
    private String standard_channel_id;

    /**
     * 电视分类ID.
     */
    private String category_id;

    /**
     * 包名.
     */
    private String mPackage;

    /**
     * 操作指令.
     */
    private String cmd;

    /**
     * 默认构造器.
     */
    public SkyTvStationResult() {
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them. The parcel holds
     * bare values with no names, so adding, removing or reordering a field on only one side shifts
     * every later value into the wrong field; for example, channel_id would receive the epg_name
     * value. A null written by writeString comes back as null.
     */
    protected SkyTvStationResult(Parcel in) {
        this.source = in.readString();
        this.channel_id = in.readString();
        this.epg_name = in.readString();
        this.high_channel_id = in.readString();
        this.standard_channel_id = in.readString();
        this.category_id = in.readString();
        this.mPackage = in.readString();
        this.cmd = in.readString();
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getEpg_name() {
        return epg_name;
    }

    public void setEpg_name(String epg_name) {
        this.epg_name = epg_name;
    }

    public String getHigh_channel_id() {
        return high_channel_id;
    }

    public void setHigh_channel_id(String high_channel_id) {
        this.high_channel_id = high_channel_id;
    }

    public String getStandard_channel_id() {
        return standard_channel_id;
    }

    public void setStandard_channel_id(String standard_channel_id) {
        this.standard_channel_id = standard_channel_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getmPackage() {
        return mPackage;
    }

    public String getCmd() {
        return cmd;
    }

    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * Returns 0 because only strings are flattened, so the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads. flags are ignored because
        // no nested Parcelable is written.
        dest.writeString(source);
        dest.writeString(channel_id);
        dest.writeString(epg_name);
        dest.writeString(high_channel_id);
        dest.writeString(standard_channel_id);
        dest.writeString(category_id);
        dest.writeString(mPackage);
        dest.writeString(cmd);
    }

    /**
     * Android finds this public static final field named CREATOR when unparcelling.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<SkyTvStationResult> CREATOR = new Creator<SkyTvStationResult>() {
        @Override
        public SkyTvStationResult createFromParcel(Parcel in) {
            return new SkyTvStationResult(in);
        }

        @Override
        public SkyTvStationResult[] newArray(int size) {
            return new SkyTvStationResult[size];
        }
    };

    @Override
    public String toString() {
        // mPackage is printed under the label package, and a null field prints as the text null
        // inside the quotes.
        return "SkyTvStationResult{" +
                "source='" + source + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", epg_name='" + epg_name + '\'' +
                ", high_channel_id='" + high_channel_id + '\'' +
                ", standard_channel_id='" + standard_channel_id + '\'' +
                ", category_id='" + category_id + '\'' +
                ", package='" + mPackage + '\'' +
                ", cmd='" + cmd + '\'' +
                '}';
    }
}
