/*
 * Carries a field-less command payload and moves it through an IParcel. Reading and writing the
 * parcel both defer entirely to Payload, so the layout and any content come from Payload alone.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * SystemControl.AiManagerGo: open the control center; handed on as JSON.
 */
public class AiManagerGo extends Payload {
    /**
     * Recreates an AiManagerGo through the protected parcel constructor. newArray yields a typed
     * array whose elements are all null.
     */
    public static final IParcelable.Creator<AiManagerGo> CREATOR = new IParcelable.Creator<AiManagerGo>() {
        @Override
        public AiManagerGo createFromParcel(IParcel in) {
            return new AiManagerGo(in);
        }

        @Override
        public AiManagerGo[] newArray(int size) {
            return new AiManagerGo[size];
        }
    };


    public AiManagerGo() {
    }

    protected AiManagerGo(IParcel in) {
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
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        // Produces "AiManagerGo{} " followed by Payload's toString, since no own fields exist to
        // print.
        return "AiManagerGo{" + '}' + " " + super.toString();
    }
}
