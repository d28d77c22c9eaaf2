/*
 * Holds a listen request as a Payload subtype that round-trips through an IParcel via CREATOR. Its
 * only field is the dictation window length, kept as a string. The string is written after the
 * Payload fields and read back from the same position. Equality and hashing are null-safe and look
 * only at that string.
 */
package com.obbetia.ai.ourex.nlu.message.responese.speechrecognizer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class Listen extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final IParcelable.Creator<Listen> CREATOR = new IParcelable.Creator<Listen>() {
        public Listen createFromParcel(IParcel in) {
            return new Listen(in);
        }

        public Listen[] newArray(int size) {
            return new Listen[size];
        }
    };

    /**听写窗口长度(超时时间)，
     * */
    private String timeoutIntervalInMillis;

    public Listen() {
    }

    /**
     * The timeout stays text here; nothing in this class parses or checks it, so any string,
     * including null, passes through unchanged.
     */
    protected Listen(IParcel in) {
        super(in);
        this.timeoutIntervalInMillis = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.timeoutIntervalInMillis);
    }

    public String getTimeoutIntervalInMillis() {
        return timeoutIntervalInMillis;
    }

    public void setTimeoutIntervalInMillis(String timeoutIntervalInMillis) {
        this.timeoutIntervalInMillis = timeoutIntervalInMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Payload's fields are left out, so two instances with the same timeout string are equal
        // regardless of their base state.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Listen listen = (Listen) o;

        return timeoutIntervalInMillis != null ? timeoutIntervalInMillis.equals(listen.timeoutIntervalInMillis) : listen.timeoutIntervalInMillis == null;

    }

    @Override
    public int hashCode() {
        // A null timeout hashes to 0, matching the null-equals-null case in equals.
        return timeoutIntervalInMillis != null ? timeoutIntervalInMillis.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Listen{" +
                "timeoutIntervalInMillis='" + timeoutIntervalInMillis + '\'' +
                '}';
    }
}
