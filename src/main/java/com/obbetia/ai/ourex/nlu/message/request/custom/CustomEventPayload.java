/*
 * Carries a request body string and two flags as a Payload that can be flattened into an IParcel
 * and rebuilt from one. The parcel constructor and writeToParcel handle the same fields in the
 * same order, after the base class's own fields. CREATOR is the entry point that rebuilds
 * instances from a parcel through that constructor.
 */
package com.obbetia.ai.ourex.nlu.message.request.custom;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class CustomEventPayload extends Payload {
    private String requestBody;
    private boolean repeat;
    private boolean isCancelSpeech;

    public CustomEventPayload() {
    }

    /**
     * Reads the base fields first, then requestBody, repeat and isCancelSpeech. This order must
     * stay identical to writeToParcel, or every later field would be read from the wrong bytes.
     */
    protected CustomEventPayload(IParcel in) {
        super(in);
        requestBody = in.readString();
        // Booleans travel as one byte each. Any nonzero byte reads back as true, so a written 1
        // restores true and a written 0 restores false.
        repeat = in.readByte() != 0;
        isCancelSpeech = in.readByte() != 0;
    }

    public static final IParcelable.Creator<CustomEventPayload> CREATOR = new IParcelable.Creator<CustomEventPayload>() {
        @Override
        public CustomEventPayload createFromParcel(IParcel in) {
            return new CustomEventPayload(in);
        }

        @Override
        public CustomEventPayload[] newArray(int size) {
            return new CustomEventPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(requestBody);
        dest.writeByte((byte) (repeat ? 1 : 0));
        dest.writeByte((byte) (isCancelSpeech ? 1 : 0));
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isCancelSpeech() {
        return isCancelSpeech;
    }

    public void setCancelSpeech(boolean cancelSpeech) {
        isCancelSpeech = cancelSpeech;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass, rather than using instanceof, means an instance of a subclass is
        // never equal to an instance of this class. This keeps equals symmetric across the
        // hierarchy.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CustomEventPayload that = (CustomEventPayload) o;
        return repeat == that.repeat &&
                isCancelSpeech == that.isCancelSpeech &&
                Objects.equals(requestBody, that.requestBody);
    }

    @Override
    public int hashCode() {

        return Objects.hash(super.hashCode(), repeat, isCancelSpeech, requestBody);
    }

    @Override
    public String toString() {
        return "CustomEventPayload{" +
                "repeat=" + repeat +
                ", hasResponse=" + isCancelSpeech +
                ", requestBody='" + requestBody + '\'' +
                "} " + super.toString();
    }
}
