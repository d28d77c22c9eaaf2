/*
 * Carries a video call's type, state and role as a message payload that can be written to and
 * rebuilt from an IParcel. The parcel constructor reads the three strings in the same order
 * writeToParcel writes them, after the Payload part handled by the superclass, so the two methods
 * must change together. Equality and hashing look only at these three fields.
 */
package com.obbetia.ai.ourex.nlu.message.request.videocall;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class VideoCallState extends Payload {
    /**
     * Rebuilds instances through the parcel constructor; newArray only allocates an empty array of
     * the given size.
     */
    public static final IParcelable.Creator<VideoCallState> CREATOR = new IParcelable.Creator<VideoCallState>() {
        @Override
        public VideoCallState createFromParcel(IParcel in) {
            return new VideoCallState(in);
        }

        @Override
        public VideoCallState[] newArray(int size) {
            return new VideoCallState[size];
        }
    };
    private String callType;
    private String callState;
    private String role;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public VideoCallState() {
    }

    public VideoCallState(IParcel in) {
        // The superclass reads its own fields first, matching the order writeToParcel uses.
        super(in);
        callType = in.readString();
        callState = in.readString();
        role = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(callType);
        dest.writeString(callState);
        dest.writeString(role);
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoCallState)) return false;

        VideoCallState that = (VideoCallState) o;

        // Each field is compared null-safely: two nulls are equal, a null and a value are not.
        if (getCallType() != null ? !getCallType().equals(that.getCallType()) : that.getCallType() != null)
            return false;
        if (getCallState() != null ? !getCallState().equals(that.getCallState()) : that.getCallState() != null)
            return false;
        return getRole() != null ? getRole().equals(that.getRole()) : that.getRole() == null;
    }

    @Override
    public int hashCode() {
        // Null fields add 0, so an object with all three fields null hashes to 0.
        int result = getCallType() != null ? getCallType().hashCode() : 0;
        result = 31 * result + (getCallState() != null ? getCallState().hashCode() : 0);
        result = 31 * result + (getRole() != null ? getRole().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VideoCallState{" +
                "callType='" + callType + '\'' +
                ", callState='" + callState + '\'' +
                ", role='" + role + '\'' +
                '}';
    }
}
