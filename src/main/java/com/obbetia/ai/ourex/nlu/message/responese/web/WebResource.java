/*
 * Adds no fields to Payload, so its parcel form, equality and hash all come from Payload alone.
 * The class serves only to give this kind of payload its own type and CREATOR.
 */
package com.obbetia.ai.ourex.nlu.message.responese.web;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * Web.WebResource: a web page to open in the plugin's browser; handed on as JSON.
 */
public class WebResource extends Payload {
    public static final IParcelable.Creator<WebResource> CREATOR = new IParcelable.Creator<WebResource>() {
        @Override
        public WebResource createFromParcel(IParcel in) {
            return new WebResource(in);
        }

        @Override
        public WebResource[] newArray(int size) {
            return new WebResource[size];
        }
    };


    public WebResource() {
    }

    /**
     * Reads only the Payload fields, so the parcel holds nothing beyond what Payload writes.
     */
    protected WebResource(IParcel in) {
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
        // Two instances are equal exactly when they have the same class and Payload's equals
        // holds.
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash of one value is 31 plus that value's hash; for example, a super hash of 5
        // gives 36. The result differs from Payload's hash but stays consistent with equals.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        return "WebResource{" + '}' + " " + super.toString();
    }
}
