/*
 * Groups a list of Directive results into one payload that can be parcelled. The list is written
 * with writeTypedList and read back with createTypedArrayList using Directive.CREATOR, after the
 * base Payload data on both sides. equals and hashCode depend on the list alone.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;
import java.util.Objects;

public class BaseCompositePayload extends Payload implements IParcelable{
    private List<Directive> results;

    public BaseCompositePayload() {
        super();
    }

    protected BaseCompositePayload(IParcel in) {
        super(in);
        // The element type is fixed by Directive.CREATOR, so the list must hold Directive objects
        // written by writeTypedList.
        results = in.createTypedArrayList(Directive.CREATOR);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(results);
    }

    public static final Creator<BaseCompositePayload> CREATOR = new Creator<BaseCompositePayload>() {
        @Override
        public BaseCompositePayload createFromParcel(IParcel in) {
            return new BaseCompositePayload(in);
        }

        @Override
        public BaseCompositePayload[] newArray(int size) {
            return new BaseCompositePayload[size];
        }
    };

    public List<Directive> getResults() {
        return results;
    }

    public void setResults(List<Directive> results) {
        this.results = results;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class check, so a subclass instance never equals a BaseCompositePayload.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseCompositePayload that = (BaseCompositePayload) o;
        // Objects.equals is null-safe; two null lists match, and non-null lists compare element by
        // element in order.
        return Objects.equals(results, that.results);
    }

    @Override
    public int hashCode() {
        return Objects.hash(results);
    }

    @Override
    public String toString() {
        // Appends Payload's own toString after the closing brace, so the output also shows the
        // base part.
        return "BaseCompositePayload{" +
                "results=" + results +
                "} " + super.toString();
    }
}
