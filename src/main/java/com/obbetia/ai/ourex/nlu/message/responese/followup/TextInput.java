/*
 * Carries a text string and a validity flag as a Payload subtype that travels through IParcel.
 * writeToParcel writes the Payload fields first, then the string, then the flag as one byte. The
 * IParcel constructor, reached through CREATOR, reads them back in that same order. equals and
 * hashCode include the superclass state as well as both fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.followup;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TextInput extends Payload {

    private String fullDuplexInfo;
    private boolean isValid;

    public TextInput() {
    }

    public TextInput(IParcel in) {
        super(in);
        this.fullDuplexInfo = in.readString();
        // The flag travels as one byte; only the value 1 reads back as true and any other byte
        // reads as false, which matches the 1 or 0 that writeToParcel writes.
        this.isValid = in.readByte() == 1 ? true : false;
    }

    public String getFullDuplexInfo() {
        return fullDuplexInfo;
    }

    public void setFullDuplexInfo(String fullDuplexInfo) {
        this.fullDuplexInfo = fullDuplexInfo;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Superclass fields go first so this matches the order the IParcel constructor reads;
        // reordering these writes would misalign every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.fullDuplexInfo);
        dest.writeByte((byte) (isValid ? 1 : 0));
    }

    public static final IParcelable.Creator<TextInput> CREATOR = new IParcelable.Creator<TextInput>() {
        @Override
        public TextInput createFromParcel(IParcel source) {
            return new TextInput(source);
        }

        @Override
        public TextInput[] newArray(int size) {
            return new TextInput[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TextInput textInput = (TextInput) o;
        return isValid == textInput.isValid &&
                Objects.equals(fullDuplexInfo, textInput.fullDuplexInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), fullDuplexInfo, isValid);
    }

    @Override
    public String toString() {
        return "TextInput{" +
                "fullDuplexInfo='" + fullDuplexInfo + '\'' +
                ", isValid=" + isValid +
                "} " + super.toString();
    }
}
