/*
 * Defines a Payload that adds no fields, so its parcel form is exactly the Payload state;
 * describeContents and writeToParcel only delegate to Payload.
 */
package com.obbetia.ai.ourex.nlu.message.responese.musiccontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 按顺序播放音频。
 */
public class MusicOrder extends Payload implements IParcelable {
    /**
     * Reached from CREATOR; being protected, it is also open to subclasses and same-package code.
     */
    protected MusicOrder(IParcel in) {
        super(in);
    }

    public MusicOrder() {

    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<MusicOrder> CREATOR = new Creator<MusicOrder>() {
        @Override
        public MusicOrder createFromParcel(IParcel in) {
            return new MusicOrder(in);
        }

        @Override
        public MusicOrder[] newArray(int size) {
            return new MusicOrder[size];
        }
    };
}
