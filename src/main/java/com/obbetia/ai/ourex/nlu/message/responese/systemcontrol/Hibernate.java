/*
 * Marks a hibernate request that adds nothing to Payload. Construction from a parcel and
 * writeToParcel both defer to Payload, so only Payload's data crosses the IParcel, and CREATOR
 * rebuilds the object.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 定义：智能终端操作系统“休眠”等指令
 * service：SystemControl
 * method ：Hibernate
 */

public class Hibernate extends Payload implements IParcelable {

    public Hibernate() {
    }


    protected Hibernate(IParcel in) {
        // Reads only the Payload part, as writeToParcel writes nothing further.
        super(in);
    }

    public static final Creator<Hibernate> CREATOR = new Creator<Hibernate>() {
        @Override
        public Hibernate createFromParcel(IParcel source) {
            return new Hibernate(source);
        }

        @Override
        public Hibernate[] newArray(int size) {
            return new Hibernate[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


}
