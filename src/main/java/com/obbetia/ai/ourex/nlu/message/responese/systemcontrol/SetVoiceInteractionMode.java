/*
 * Carries a voice-mode command payload with no fields of its own and moves it through an IParcel.
 * Both parcel directions delegate to Payload, so nothing beyond Payload's data is stored or read.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * SystemControl.SetVoiceInteractionMode.
 */
public class SetVoiceInteractionMode extends Payload {
    /**
     * Rebuilds instances from a parcel through the protected constructor. newArray allocates an
     * array of the requested length holding only nulls.
     */
    public static final IParcelable.Creator<SetVoiceInteractionMode> CREATOR = new IParcelable.Creator<SetVoiceInteractionMode>() {
        @Override
        public SetVoiceInteractionMode createFromParcel(IParcel in) {
            return new SetVoiceInteractionMode(in);
        }

        @Override
        public SetVoiceInteractionMode[] newArray(int size) {
            return new SetVoiceInteractionMode[size];
        }
    };


    public SetVoiceInteractionMode() {
    }

    protected SetVoiceInteractionMode(IParcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash on one value returns 31 plus the Payload hash, for example 31 + 10 = 41.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        return "SetVoiceInteractionMode{" + '}' + " " + super.toString();
    }
}
