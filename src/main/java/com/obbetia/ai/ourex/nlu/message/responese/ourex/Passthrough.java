/*
 * Carries two strings, what and content, as a payload that can be flattened into an IParcel and
 * rebuilt from one through CREATOR. The parcel constructor reads the Payload part first and then
 * the two strings, mirroring writeToParcel, so both sides must keep the same order. Equality and
 * hashing look only at what and content.
 */
package com.obbetia.ai.ourex.nlu.message.responese.ourex;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Passthrough extends Payload {
    private String what;
    private String content;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Passthrough(){

    }

    /**
     * Reads fields in the exact order writeToParcel wrote them: base Payload data, then what, then
     * content; a mismatch would shift every later read.
     */
    public Passthrough(IParcel in) {
        super(in);
        what = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(what);
        dest.writeString(content);
    }

    /**
     * Factory used to rebuild instances from a parcel; newArray only allocates an array of null
     * slots.
     */
    public static IParcelable.Creator<Passthrough> CREATOR = new IParcelable.Creator<Passthrough>() {

        @Override
        public Passthrough createFromParcel(IParcel in) {
            return new Passthrough(in);
        }

        @Override
        public Passthrough[] newArray(int size) {
            return new Passthrough[size];
        }
    };

    @Override
    public String toString() {
        return "Passthrough{" +
                "what='" + what + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Passthrough that = (Passthrough) o;

        // Null-safe comparison: two null values count as equal, a null and a non-null do not.
        if (what != null ? !what.equals(that.what) : that.what != null) return false;
        return content != null ? content.equals(that.content) : that.content == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash; with both fields null the result is 0.
        int result = what != null ? what.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }
}
