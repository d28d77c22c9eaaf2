/*
 * Payload holding the callType for answering a call, parcelled as one string after the base
 * Payload fields and rebuilt by CREATOR.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class PickUpCall extends Payload {
    private String callType;

    public PickUpCall() {
    }

    /**
     * super(in) consumes the base fields first, so callType is read from the same position
     * writeToParcel wrote it.
     */
    public PickUpCall(IParcel in) {
        super(in);
        callType = in.readString();
    }

    /**
     * Rebuilds a PickUpCall from a parcel through the public constructor.
     */
    public static final IParcelable.Creator<PickUpCall> CREATOR = new IParcelable.Creator<PickUpCall>() {
        @Override
        public PickUpCall createFromParcel(IParcel source) {
            return new PickUpCall(source);
        }

        @Override
        public PickUpCall[] newArray(int size) {
            return new PickUpCall[size];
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
     * Only callType takes part, null-safely, and instanceof allows a subclass to compare equal.
     * hashCode gives 0 for a null callType, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PickUpCall)) return false;

        PickUpCall pickUpCall = (PickUpCall) o;

        return getCallType() != null ? getCallType().equals(pickUpCall.getCallType()) : pickUpCall.getCallType() == null;
    }

    @Override
    public int hashCode() {
        return getCallType() != null ? getCallType().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PickUpCall{" +
                "callType='" + callType + '\'' +
                '}';
    }
}
