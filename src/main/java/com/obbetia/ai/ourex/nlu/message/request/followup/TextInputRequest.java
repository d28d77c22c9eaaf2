/*
 * Extends the base payload with one string of full duplex state. The parcel form is the base
 * payload's resourcePackage followed by fullDuplexInfo, and equality and hashing fold in the base
 * field through super.
 */
package com.obbetia.ai.ourex.nlu.message.request.followup;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * Followup.TextInputRequest: asks the engine to listen again for a follow-up, with the full duplex state to send along.
 */
public class TextInputRequest extends Payload {
    public static final IParcelable.Creator<TextInputRequest> CREATOR = new IParcelable.Creator<TextInputRequest>() {
        @Override
        public TextInputRequest createFromParcel(IParcel in) {
            return new TextInputRequest(in);
        }

        @Override
        public TextInputRequest[] newArray(int size) {
            return new TextInputRequest[size];
        }
    };

    private String fullDuplexInfo;

    public TextInputRequest() {
    }

    /**
     * super(in) must run first because the base payload's field sits ahead of fullDuplexInfo in
     * the parcel that writeToParcel produces.
     */
    protected TextInputRequest(IParcel in) {
        super(in);
        fullDuplexInfo = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fullDuplexInfo);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getFullDuplexInfo() {
        return fullDuplexInfo;
    }

    public void setFullDuplexInfo(String fullDuplexInfo) {
        this.fullDuplexInfo = fullDuplexInfo;
    }

    /**
     * super.equals compares resourcePackage, so two requests with the same fullDuplexInfo but
     * different resource packages are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TextInputRequest that = (TextInputRequest) o;
        return Objects.equals(fullDuplexInfo, that.fullDuplexInfo);
    }

    /**
     * Objects.hash(a, b) is 31 * (31 + a) + b; with resourcePackage and fullDuplexInfo both null
     * it gives 31 * (31 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), fullDuplexInfo);
    }

    @Override
    public String toString() {
        return "TextInputRequest{" +
                "fullDuplexInfo='" + fullDuplexInfo + '\'' + '}' + " " + super.toString();
    }
}
