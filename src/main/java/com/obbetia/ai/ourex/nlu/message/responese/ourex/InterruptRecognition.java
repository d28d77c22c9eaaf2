/*
 * Tells the engine to stop the recognition in progress; it carries no data of its own, so its
 * arrival is the whole message. Its parcel form is the base part alone. equals reduces to same
 * class plus super.equals, so two such payloads can differ only through what Payload holds.
 */
package com.obbetia.ai.ourex.nlu.message.responese.ourex;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * ourex.InterruptRecognition: the engine's own directive to stop the recognition in progress; it carries nothing.
 */
public class InterruptRecognition extends Payload {
    public static final IParcelable.Creator<InterruptRecognition> CREATOR = new IParcelable.Creator<InterruptRecognition>() {
        @Override
        public InterruptRecognition createFromParcel(IParcel in) {
            return new InterruptRecognition(in);
        }

        @Override
        public InterruptRecognition[] newArray(int size) {
            return new InterruptRecognition[size];
        }
    };


    public InterruptRecognition() {
    }

    /**
     * There is nothing to read past the base part, matching writeToParcel.
     */
    protected InterruptRecognition(IParcel in) {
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
        // The exact-class check keeps this apart from other payloads that have no fields.
        if (!super.equals(o)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With a base hash of 0 this gives 31, since Objects.hash over one value is 31 plus that
        // value's hash.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        // Prints "InterruptRecognition{} " followed by the base text.
        return "InterruptRecognition{" + '}' + " " + super.toString();
    }
}
