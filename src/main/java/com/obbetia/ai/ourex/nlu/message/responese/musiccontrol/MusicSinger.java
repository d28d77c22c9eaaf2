/*
 * Adds nothing to Payload: its parcel carries only the base state, and CREATOR rebuilds an
 * instance through the protected parcel constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.musiccontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 按歌手选择歌曲。
 */
public class MusicSinger extends Payload implements IParcelable {
    /**
     * Only the base Payload reads from the parcel, matching writeToParcel, which writes nothing
     * extra.
     */
    protected MusicSinger(IParcel in) {
        super(in);
    }

    public MusicSinger() {

    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<MusicSinger> CREATOR = new Creator<MusicSinger>() {
        @Override
        public MusicSinger createFromParcel(IParcel in) {
            return new MusicSinger(in);
        }

        @Override
        public MusicSinger[] newArray(int size) {
            return new MusicSinger[size];
        }
    };
}
