/*
 * Holds a callee, a reason code and a call type as a Payload, and moves them across an IParcel.
 * The parcel constructor and writeToParcel both handle the base Payload fields through super
 * first, then this class's fields in one fixed order, so the two must change together. CREATOR is
 * how readers rebuild an instance from a parcel. The nested Callee, a name and a user id, is
 * parcelled the same way inside the outer record. Equality and hashing cover only the three fields
 * declared here, with null equal only to null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class RenderFailedCall extends Payload {

    /**
     * Null until a setter or the parcel constructor fills it; it travels as a nested parcelable,
     * not as plain strings.
     */
    private Callee callee;
    private String reasonCode;
    private String callType;

    public RenderFailedCall() {
    }

    public RenderFailedCall(IParcel source) {
        super(source);
        // The reads carry no field names, so they must follow exactly the order writeToParcel uses
        // (callee, reasonCode, callType), after the base fields that super(source) consumes.
        callee = source.readParcelable(Callee.class.getClassLoader());
        reasonCode = source.readString();
        callType = source.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Base fields go first because the parcel constructor calls super(source) before its own
        // reads and expects them there.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(callee, flags);
        dest.writeString(reasonCode);
        dest.writeString(callType);
    }

    /**
     * Rebuilds instances through the public parcel constructor; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final IParcelable.Creator<RenderFailedCall> CREATOR = new IParcelable.Creator<RenderFailedCall>() {
        @Override
        public RenderFailedCall createFromParcel(IParcel source) {
            return new RenderFailedCall(source);
        }

        @Override
        public RenderFailedCall[] newArray(int size) {
            return new RenderFailedCall[size];
        }
    };

    public Callee getCallee() {
        return callee;
    }

    public void setCallee(Callee callee) {
        this.callee = callee;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when callee, reasonCode and callType each match, a null field matching only a null
        // field; the instanceof test lets a subclass instance compare equal as well.
        if (this == o) return true;

        if (!(o instanceof RenderFailedCall)) return false;

        RenderFailedCall that = (RenderFailedCall) o;

        if (getCallee() != null ? !getCallee().equals(that.getCallee()) : that.getCallee() != null) return false;
        if (getReasonCode() != null ? !getReasonCode().equals(that.getReasonCode()) : that.getReasonCode() != null)
            return false;
        return getCallType() != null ? getCallType().equals(that.getCallType()) : that.getCallType() == null;

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the 31 multiplier, null counting as 0; a
        // callee hashing to 3007 with both strings null gives 3007*31*31 = 2889727.
        int result = getCallee() != null ? getCallee().hashCode() : 0;
        result = 31 * result + (getReasonCode() != null ? getReasonCode().hashCode() : 0);
        result = 31 * result + (getCallType() != null ? getCallType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RenderFailedCall{" +
                "callee=" + callee +
                ", reasonCode='" + reasonCode + '\'' +
                ", callType='" + callType + '\'' +
                '}';
    }

    /**
     * Pairs a name with a user id; it is both Serializable and parcelable, and the fixed
     * serialVersionUID stops Java serialization from deriving one from the class shape.
     */
    public static class Callee implements Serializable, IParcelable {

        private static final long serialVersionUID = 1L;

        public Callee() {
        }

        public Callee(IParcel source) {
            // Name then userId, mirroring writeToParcel below.
            name = source.readString();
            userId = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(userId);
        }

        public static final IParcelable.Creator<Callee> CREATOR = new IParcelable.Creator<Callee>() {
            @Override
            public Callee createFromParcel(IParcel source) {
                return new Callee(source);
            }

            @Override
            public Callee[] newArray(int size) {
                return new Callee[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private String name;

        private String userId;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof Callee)) return false;

            Callee callee = (Callee) o;
            // name and userId may be null, e.g. after the default constructor or a parcel read.
            if (getName() != null ? !getName().equals(callee.getName()) : callee.getName() != null) return false;
            return getUserId() != null ? getUserId().equals(callee.getUserId()) : callee.getUserId() == null;
        }

        @Override
        public int hashCode() {
            // For name "a" and a null userId this gives 97*31 + 0 = 3007.
            int result = getName() != null ? getName().hashCode() : 0;
            result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Callee{" +
                    "name='" + name + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }

    }
}
