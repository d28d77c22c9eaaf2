/*
 * Carries one nullable string, name, after the Payload fields and moves it through an IParcel. The
 * parcel constructor reads the string right after Payload's data, in the same position
 * writeToParcel writes it. Equality, hashing and toString all cover name together with the Payload
 * state.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * SystemControl.More: show more of the named item on the current page.
 */
public class More extends Payload {
    public static final IParcelable.Creator<More> CREATOR = new IParcelable.Creator<More>() {
        @Override
        public More createFromParcel(IParcel in) {
            return new More(in);
        }

        @Override
        public More[] newArray(int size) {
            return new More[size];
        }
    };

    private String name;

    public More() {
    }

    protected More(IParcel in) {
        super(in);
        // Must stay in step with writeToParcel: one string, directly after Payload's part.
        name = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        More that = (More) o;
        // Objects.equals treats two null names as equal, so an unnamed payload matches another
        // unnamed one with equal Payload state.
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name);
    }

    @Override
    public String toString() {
        // With name "x" the text begins More{name='x'}; a null name prints as 'null' inside the
        // quotes.
        return "More{" +
                "name='" + name + '\'' + '}' + " " + super.toString();
    }
}
