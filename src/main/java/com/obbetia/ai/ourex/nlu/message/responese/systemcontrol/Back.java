/*
 * Marks a Back message that holds no fields of its own, so only the Payload part crosses the
 * IParcel. Its constructor and writeToParcel just defer to Payload, and CREATOR rebuilds it from a
 * parcel.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 定义：操作系统“返回”等相关的控制，如：“返回”、“退出”等
 * service：SystemControl
 * method ：Back
 */
public class Back extends Payload implements IParcelable {

    public Back() {
    }

    protected Back(IParcel in) {

        // Reads only what Payload wrote; nothing follows it in the parcel.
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


    public static final Creator<Back> CREATOR = new Creator<Back>() {
        @Override
        public Back createFromParcel(IParcel source) {
            return new Back(source);
        }

        @Override
        public Back[] newArray(int size) {
            return new Back[size];
        }
    };


}
