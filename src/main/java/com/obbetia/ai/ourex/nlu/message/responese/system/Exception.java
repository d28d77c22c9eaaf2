/*
 * Carries the cloud's refusal of a request as a numeric code and a description, stored after the
 * Payload part. Because the class is named Exception, the simple name in this package refers to
 * this class, not to java.lang.Exception. Code here that means the Java type must use its full
 * name. The parcel constructor reads code and then description, mirroring writeToParcel. Equality
 * and hashing cover both fields plus the base part.
 */
package com.obbetia.ai.ourex.nlu.message.responese.system;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * System.Exception: the cloud's refusal of a request, with its code and description.
 */
public class Exception extends Payload {
    public static final IParcelable.Creator<Exception> CREATOR = new IParcelable.Creator<Exception>() {
        @Override
        public Exception createFromParcel(IParcel in) {
            return new Exception(in);
        }

        @Override
        public Exception[] newArray(int size) {
            return new Exception[size];
        }
    };

    /**
     * A plain int: left at 0 when never set, which equals cannot tell apart from an explicit 0.
     */
    private int code;
    private String description;

    public Exception() {
    }

    /**
     * Base part first, then an int, then a string, the order writeToParcel writes them.
     */
    protected Exception(IParcel in) {
        super(in);
        code = in.readInt();
        description = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(code);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Exception that = (Exception) o;
        // The code is compared by value and the description null-safely, so a null description
        // only matches another null.
        return code == that.code &&
                Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        // Hashes the same three inputs that equals compares, so equal exceptions share a hash.
        return Objects.hash(super.hashCode(), code, description);
    }

    @Override
    public String toString() {
        // The code is printed bare and the description quoted, for example code=5,
        // description='...'.
        return "Exception{" +
                "code=" + code +
                ", description='" + description + '\'' + '}' + " " + super.toString();
    }
}
