/*
 * Holds a selected index on top of Payload and moves it through an IParcel. CREATOR rebuilds
 * instances through the parcel constructor, which reads the base fields and then the int.
 */
package com.obbetia.ai.ourex.nlu.message.request.dialog;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class DialogPayload extends Payload {
    /**
     * Defaults to -1 until setSelected is called, so it differs from every index from 0 upward.
     */
    protected int selected = -1;

    public DialogPayload() {
    }

    protected DialogPayload(IParcel in) {
        super(in);
        selected = in.readInt();
    }

    public static final IParcelable.Creator<DialogPayload> CREATOR = new IParcelable.Creator<DialogPayload>() {
        @Override
        public DialogPayload createFromParcel(IParcel in) {
            return new DialogPayload(in);
        }

        @Override
        public DialogPayload[] newArray(int size) {
            return new DialogPayload[size];
        }
    };


    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(selected);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and the hash rest on selected alone. For example, two payloads that both have
        // selected 2 are equal, and both hash to 2.
        if (!(o instanceof DialogPayload)) return false;
        return
                getSelected() == ((DialogPayload) o).getSelected();
    }

    @Override
    public int hashCode() {
        return getSelected();
    }

    @Override
    public String toString() {
        return "DialogPayload{" +
                "selected=" + selected +
                '}';
    }
}
