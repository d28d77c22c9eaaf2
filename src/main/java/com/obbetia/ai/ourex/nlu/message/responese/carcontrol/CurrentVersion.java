/*
 * Payload subtype with no fields; it is parceled, compared and hashed entirely by Payload, and
 * only its class and toString label differ.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 查当前版本
 * */
public class CurrentVersion extends Payload {

    public CurrentVersion() {
    }

    /**
     * Reads only Payload's fields, which is all writeToParcel writes.
     */
    protected CurrentVersion(IParcel in) {
        super(in);
    }

    /**
     * Rebuilds this type from an IParcel through the protected constructor; newArray hands back an
     * array of nulls.
     */
    public static final IParcelable.Creator<CurrentVersion> CREATOR = new IParcelable.Creator<CurrentVersion>() {
        @Override
        public CurrentVersion createFromParcel(IParcel in) {
            return new CurrentVersion(in);
        }

        @Override
        public CurrentVersion[] newArray(int size) {
            return new CurrentVersion[size];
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

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Gives "CurrentVersion{} " plus Payload's text, as there are no fields to list.
        return "CurrentVersion{" +
                "} " + super.toString();
    }
}
