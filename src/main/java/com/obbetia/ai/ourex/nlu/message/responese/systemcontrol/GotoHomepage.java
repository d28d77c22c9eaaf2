/*
 * Marks a go-to-homepage request that adds no fields to Payload. The constructor and writeToParcel
 * pass straight to Payload, so the parcel holds only Payload's data, and CREATOR rebuilds the
 * object from it.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 定义：控制设备返回首页
 * service：SystemControl
 */
public class GotoHomepage extends Payload {

    public GotoHomepage() {
    }


    protected GotoHomepage(IParcel in) {
        // Reads nothing past the Payload part, matching writeToParcel, which writes nothing extra.
        super(in);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final IParcelable.Creator<GotoHomepage> CREATOR = new IParcelable.Creator<GotoHomepage>() {
        @Override
        public GotoHomepage createFromParcel(IParcel source) {
            return new GotoHomepage(source);
        }

        @Override
        public GotoHomepage[] newArray(int size) {
            return new GotoHomepage[size];
        }
    };


}
