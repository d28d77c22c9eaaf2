/*
 * Holds one camera state string as a Payload and moves it across an IParcel, written and read
 * after the base fields that super handles. Equality and hashing depend on cameraState alone, null
 * equal only to null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SwitchCamera extends Payload{

    private String cameraState;

    public SwitchCamera() {
    }

    public SwitchCamera(IParcel in) {
        super(in);
        // Read after super(in) to match writeToParcel, which writes the base fields before
        // cameraState.
        cameraState=in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cameraState);
    }

    /**
     * Rebuilds instances through the public parcel constructor; newArray returns an array of
     * nulls.
     */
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

    public String getCameraState() {
        return cameraState;
    }

    public void setCameraState(String cameraState) {
        this.cameraState = cameraState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof SwitchCamera)) return false;

        SwitchCamera that = (SwitchCamera) o;
        return getCameraState() != null ? getCameraState().equals(that.getCameraState()) : that.getCameraState() == null;

    }

    @Override
    public int hashCode() {
        // A null state hashes to 0, in line with equals, which treats two null states as equal.
        return getCameraState() != null ? getCameraState().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SwitchCamera{" +
                "cameraState='" + cameraState + '\'' +
                '}';
    }
}
