/*
 * Carries a text query plus a user id, a confidence score and expanded parameters as a Payload
 * that round-trips through an IParcel. CREATOR and the public parcel constructor rebuild it by
 * reading the base fields and then the four values in writeToParcel's order, with confidence
 * stored as a double. equals, hashCode and toString also fold in the Payload's own results.
 */
package com.obbetia.ai.ourex.nlu.message.request.textinput;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TextInputPayload extends Payload {
    private String query;
    private String userId;
    /**
     * Starts at -2.0 and stays there for both the no-argument and query-only constructors until
     * setConfidence or a parcel read replaces it.
     */
    private double confidence = -2.0;
    private String expandedParameters;

    public static final IParcelable.Creator<TextInputPayload> CREATOR = new IParcelable.Creator<TextInputPayload>() {
        public TextInputPayload createFromParcel(IParcel in) {
            return new TextInputPayload(in);
        }

        public TextInputPayload[] newArray(int size) {
            return new TextInputPayload[size];
        }
    };

    public TextInputPayload() {
    }

    /**
     * Reads query, userId, confidence and expandedParameters after the base fields, in exactly the order writeToParcel
     * writes them.
     */
    public TextInputPayload(IParcel in) {
        super(in);
        this.query = in.readString();
        this.userId = in.readString();
        // readDouble must line up with writeDouble in writeToParcel; any mismatch misaligns
        // expandedParameters that follows.
        this.confidence = in.readDouble();
        this.expandedParameters = in.readString();
    }

    /**
     * Sets only the query; userId and expandedParameters stay null and confidence stays -2.0.
     */
    public TextInputPayload(String query) {
        this.query = query;
    }

    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.query);
        dest.writeString(this.userId);
        dest.writeDouble(this.confidence);
        dest.writeString(this.expandedParameters);
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getConfidence() {
        return this.confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public String getExpandedParameters() {
        return this.expandedParameters;
    }

    public void setExpandedParameters(String expandedParameters) {
        this.expandedParameters = expandedParameters;
    }

    /**
     * The getClass check rules out subclasses, and super.equals must agree first. Confidence is
     * then compared with Double.compare, so NaN equals NaN but 0.0 and -0.0 differ. The three
     * strings come last, and null equals null.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            if(!super.equals(o)) {
                return false;
            } else {
                TextInputPayload payload = (TextInputPayload)o;
                return Double.compare(payload.confidence, this.confidence) != 0?false:(!Objects.equals(this.query, payload.query)?false:(!Objects.equals(this.userId, payload.userId)?false:Objects.equals(this.expandedParameters, payload.expandedParameters)));
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Includes super.hashCode, matching equals, which also consults the base class. Boxed
        // confidence hashes from its bit pattern, which agrees with Double.compare.
        return Objects.hash(new Object[]{Integer.valueOf(super.hashCode()), this.query, this.userId, Double.valueOf(this.confidence), this.expandedParameters});
    }

    public String toString() {
        // Appends the Payload's own toString after a single space.
        return "TextInputPayload{query=\'" + this.query + '\'' + ", userId=\'" + this.userId + '\'' + ", confidence=" + this.confidence + ", expandedParameters=\'" + this.expandedParameters + '\'' + '}' + " " + super.toString();
    }
}
