/*
 * Passes the boot guide's result and content on as two strings, stored after the Payload part. The
 * parcel constructor reads result and then content, the order writeToParcel writes them. Both
 * fields are strings, so swapping the order on one side would put content in result and the
 * reverse, with no error raised. Equality and hashing cover both strings plus the base part, and
 * either string may be null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.guide;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * Guide.TurnonGuide: the boot guide's result and content, handed on to the guide.
 */
public class TurnonGuide extends Payload {
    public static final IParcelable.Creator<TurnonGuide> CREATOR = new IParcelable.Creator<TurnonGuide>() {
        @Override
        public TurnonGuide createFromParcel(IParcel in) {
            return new TurnonGuide(in);
        }

        @Override
        public TurnonGuide[] newArray(int size) {
            return new TurnonGuide[size];
        }
    };

    /**
     * Free text; nothing here checks it against a set of known results.
     */
    private String result;
    private String content;

    public TurnonGuide() {
    }

    /**
     * Base part first, then result, then content, the order writeToParcel uses.
     */
    protected TurnonGuide(IParcel in) {
        super(in);
        result = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(result);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TurnonGuide that = (TurnonGuide) o;
        // Both fields are compared null-safely, so two guides with null result and null content
        // are equal when their base parts match.
        return Objects.equals(result, that.result) &&
                Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), result, content);
    }

    @Override
    public String toString() {
        // Each string is printed between quotes, so an unset field appears as 'null'.
        return "TurnonGuide{" +
                "result='" + result + '\'' +
                ", content='" + content + '\'' + '}' + " " + super.toString();
    }
}
