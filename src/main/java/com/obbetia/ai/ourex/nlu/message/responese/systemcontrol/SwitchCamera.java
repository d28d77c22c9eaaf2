/*
 * Carries a camera-state string after the Payload fields. CREATOR uses the public parcel
 * constructor, which reads the string from the slot where writeToParcel writes it. equals and
 * hashCode handle a null state and ignore Payload data.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SwitchCamera extends Payload {
    public static final IParcelable.Creator<SwitchCamera> CREATOR = new IParcelable.Creator<SwitchCamera>() {
        @Override
        public SwitchCamera createFromParcel(IParcel in) {
            return new SwitchCamera(in);
        }

        @Override
        public SwitchCamera[] newArray(int size) {
            return new SwitchCamera[size];
        }
    };
    /**
     * May be null; equals and hashCode branch on null, and toString prints it as null.
     */
    private String cameraState;

    public SwitchCamera() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    public SwitchCamera(IParcel in) {
        super(in);
        // Must follow super(in), to match writeToParcel, which writes the state after the Payload
        // part.
        this.cameraState = in.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(cameraState);
    }

    public String getCameraState() {
        return cameraState;
    }

    public void setCameraState(String cameraState) {
        this.cameraState = cameraState;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof accepts subclasses and is already false for null.
        if (obj == null || !(obj instanceof SwitchCamera)) {
            return false;
        }
        SwitchCamera switchCamera = (SwitchCamera) obj;

        // Starts as true so that two null states compare equal; a non-null state is checked with
        // String.equals.
        boolean equals = true;

        if (getCameraState() != null) {
            equals = getCameraState().equals(switchCamera.getCameraState());
        } else if (switchCamera.getCameraState() != null) {
            // A null state on this side against a non-null state on the other side is unequal.
            equals = false;
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // A null state hashes to 0, so instances that equals treats as equal because both states
        // are null share a hash.
        return getCameraState() != null ? getCameraState().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SwitchCamera{" +
                "cameraState='" + cameraState + '\'' +
                '}';
    }
}
