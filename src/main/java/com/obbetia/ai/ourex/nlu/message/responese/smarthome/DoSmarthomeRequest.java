/*
 * Carries one text field, content, as a Payload subtype that can be written to and rebuilt from an
 * IParcel through the shared CREATOR. writeToParcel lets Payload write its own fields first and
 * then appends content, and the parcel constructor reads in that same order, so the two must
 * change together. Equality and hashing look at content alone.
 */
package com.obbetia.ai.ourex.nlu.message.responese.smarthome;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class DoSmarthomeRequest extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Rebuilding from a parcel goes through the protected constructor, so code outside the package
     * and outside subclasses gets parcel-built instances only through this creator.
     */
    public static final IParcelable.Creator<DoSmarthomeRequest> CREATOR =  new IParcelable.Creator<DoSmarthomeRequest>() {
        public DoSmarthomeRequest createFromParcel(IParcel in) {
            return new DoSmarthomeRequest(in);
        }

        public DoSmarthomeRequest[] newArray(int size) {
            return new DoSmarthomeRequest[size];
        }
    };

    private String content;

    public DoSmarthomeRequest() {
    }

    protected DoSmarthomeRequest(IParcel in) {
        super(in);
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so a subclass instance with the same content also counts as equal;
        // Payload's own fields are not compared.
        if (!(o instanceof DoSmarthomeRequest)) {
            return false;
        }
        DoSmarthomeRequest that = (DoSmarthomeRequest) o;
        return Objects.equals(getContent(), that.getContent());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getContent());
    }

    @Override
    public String toString() {
        return "DoSmarthomeRequest{" +
                "content=" + content +
                '}';
    }
}
