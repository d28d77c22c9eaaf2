/*
 * Describes a call to place: a nested Callee with name and user id, plus type, callType and
 * contactName strings, all on top of the Payload base state. The parcel constructor and
 * writeToParcel move the base state, then the Callee as a nested parcelable, then the three
 * strings, in one matching order. Callee parcels its own two fields and is also Serializable.
 * equals and hashCode include the superclass result and the Callee's own equality.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class InitiateCall extends Payload {
    /**
     * Compared and hashed null-safely through Objects, so equals and hashCode accept a missing
     * callee.
     */
    private Callee callee;
    private String type;
    private String callType;
    private String contactName;

    public InitiateCall() {
    }

    public InitiateCall(IParcel in) {
        super(in);
        // The nested Callee is read first, with Callee's class loader supplied, matching
        // writeToParcel, which writes it before the three strings.
        callee = in.readParcelable(Callee.class.getClassLoader());
        type = in.readString();
        callType = in.readString();
        contactName = in.readString();
    }

    public static final IParcelable.Creator<InitiateCall> CREATOR = new IParcelable.Creator<InitiateCall>() {
        @Override
        public InitiateCall createFromParcel(IParcel source) {
            return new InitiateCall(source);
        }

        @Override
        public InitiateCall[] newArray(int size) {
            return new InitiateCall[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // flags is passed through to the nested Callee write. The string order after it must match
        // the reads in the parcel constructor.
        dest.writeParcelable(this.callee, flags);
        dest.writeString(this.type);
        dest.writeString(this.callType);
        dest.writeString(this.contactName);
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass means only exact InitiateCall instances can be equal. super.equals adds the
        // Payload state before the four fields are compared null-safely.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        InitiateCall that = (InitiateCall) o;
        return Objects.equals(callee, that.callee) && Objects.equals(type, that.type) && Objects.equals(callType, that.callType) && Objects.equals(contactName, that.contactName);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the base hash and the four fields with the 31 multiplier, a null
        // counting as 0, consistent with equals including super.
        return Objects.hash(super.hashCode(), callee, type, callType, contactName);
    }

    @Override
    public String toString() {
        return "InitiateCall{" +
                "callee=" + callee +
                ", type='" + type + '\'' +
                ", callType='" + callType + '\'' +
                ", contactName='" + contactName + '\'' +
                "} " + super.toString();
    }


    /**
     * Identity of the person called, name and userId, carried both as a Serializable and as an
     * IParcelable with no superclass parcel state.
     */
    public static class Callee implements Serializable, IParcelable {
        /**
         * Explicit serialization version, so Java serialization does not derive one from the class
         * shape.
         */
        private static final long serialVersionUID = 1L;
        private String name;
        private String userId;

        public Callee() {
        }

        /**
         * Reads name then userId, the order writeToParcel writes them; nothing is read for a base
         * class.
         */
        public Callee(IParcel in) {
            name = in.readString();
            userId = in.readString();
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

        public static final IParcelable.Creator<Callee> CREATOR
                = new IParcelable.Creator<Callee>() {
            public Callee createFromParcel(IParcel in) {
                return new Callee(in);
            }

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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Callee)) return false;

            Callee callee = (Callee) o;

            // Both name and userId are compared null-safely, so either may be null.
            if (!Objects.equals(getName(), callee.getName())) return false;
            return Objects.equals(getUserId(), callee.getUserId());
        }

        @Override
        public int hashCode() {
            // A 31-based combination of the name and userId hashes, with null hashing to 0 via
            // Objects.hashCode, agreeing with equals.
            int result = Objects.hashCode(getName());
            result = 31 * result + Objects.hashCode(getUserId());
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
