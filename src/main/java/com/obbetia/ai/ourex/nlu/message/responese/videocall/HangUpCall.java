/*
 * Payload holding one callType string, parcelled after the base Payload fields and rebuilt by
 * CREATOR through the public parcel constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class HangUpCall extends Payload {
    private String callType;

    public HangUpCall() {
    }

    /**
     * Must consume the base fields via super(in) before reading callType, mirroring writeToParcel,
     * which writes the base first.
     */
    public HangUpCall(IParcel in) {
        super(in);
        callType = in.readString();
    }

    /**
     * The parcel layer uses this factory; each call yields a new instance read from the given
     * source.
     */
    public static final IParcelable.Creator<HangUpCall> CREATOR = new IParcelable.Creator<HangUpCall>() {
        @Override
        public HangUpCall createFromParcel(IParcel source) {
            return new HangUpCall(source);
        }

        @Override
        public HangUpCall[] newArray(int size) {
            return new HangUpCall[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.callType);
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    /**
     * Compares only callType, null-safely, and instanceof admits subclasses. Base Payload state is
     * not compared, matching hashCode, which returns 0 for a null callType.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HangUpCall)) return false;

        HangUpCall hangUpCall = (HangUpCall) o;

        return getCallType() != null ? getCallType().equals(hangUpCall.getCallType()) : hangUpCall.getCallType() == null;
    }

    @Override
    public int hashCode() {
        return getCallType() != null ? getCallType().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HangUpCall{" +
                "callType='" + callType + '\'' +
                '}';
    }
}
