/*
 * A Payload with no fields of its own, so describeContents and writeToParcel simply delegate to
 * Payload and a parcel holds only Payload state.
 */
package com.obbetia.ai.ourex.nlu.message.responese.musiccontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 随机播放音频。
 */
public class MusicShuffle extends Payload implements IParcelable {
    /**
     * CREATOR calls this to rebuild an instance; it reads nothing beyond what Payload reads.
     */
    protected MusicShuffle(IParcel in) {
        super(in);
    }

    public MusicShuffle() {

    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<MusicShuffle> CREATOR = new Creator<MusicShuffle>() {
        @Override
        public MusicShuffle createFromParcel(IParcel in) {
            return new MusicShuffle(in);
        }

        @Override
        public MusicShuffle[] newArray(int size) {
            return new MusicShuffle[size];
        }
    };


}
