/*
 * Carries a text query as a message payload. It can be built empty, from a query string, or from
 * an IParcel, where Payload reads its part before the query. writeToParcel writes in that same
 * order, and CREATOR uses the parcel constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.textinput;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TextInputPayload extends Payload {

    private String query;

    public TextInputPayload() {
    }

    /**
     * Public, so code other than CREATOR can also rebuild an instance straight from a parcel.
     */
    public TextInputPayload(IParcel in) {
        super(in);
        this.query = in.readString();
    }

    public TextInputPayload(String query) {
        this.query = query;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.query);
    }

    public static final IParcelable.Creator<TextInputPayload> CREATOR = new IParcelable.Creator<TextInputPayload>() {

        @Override
        public TextInputPayload createFromParcel(IParcel in) {
            return new TextInputPayload(in);
        }

        @Override
        public TextInputPayload[] newArray(int size) {
            return new TextInputPayload[size];
        }
    };

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TextInputPayload)) return false;
        TextInputPayload zhe = (TextInputPayload) obj;
        return Objects.equals(this.getQuery(), zhe.getQuery());
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the query in a one-element array, so a null query hashes to 31 rather
        // than 0, and equal queries always hash alike.
        return Objects.hash(this.getQuery());
    }

    @Override
    public String toString() {
        return "TextInputPayload{" +
                "query='" + query + '\'' +
                '}';
    }
}
