/*
 * Carries the token and reason of a failed smart-home request as a Payload that can be written to
 * and rebuilt from an IParcel, and it also implements Serializable. CREATOR rebuilds an instance
 * through the protected parcel constructor. That constructor reads the base fields first and then
 * token and reason, in the same order writeToParcel writes them. Equality and hashing look only at
 * token and reason.
 */
package com.obbetia.ai.ourex.nlu.message.request.smarthome;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class SmarthomeRequestFailed extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;
    private String token;
    private String reason;
    /**
     * Rebuilds instances from a parcel; newArray only allocates an array of the given size with
     * every slot null.
     */
    public static final IParcelable.Creator<SmarthomeRequestFailed> CREATOR = new IParcelable.Creator<SmarthomeRequestFailed>() {
        public SmarthomeRequestFailed createFromParcel(IParcel in) {
            return new SmarthomeRequestFailed(in);
        }

        public SmarthomeRequestFailed[] newArray(int size) {
            return new SmarthomeRequestFailed[size];
        }
    };

    public SmarthomeRequestFailed() {
    }

    /**
     * Must read in the same order as writeToParcel: base fields through super, then token, then
     * reason. Changing the order on either side shifts every later field.
     */
    protected SmarthomeRequestFailed(IParcel in) {
        super(in);
        this.token = in.readString();
        this.reason = in.readString();
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.token);
        dest.writeString(this.reason);
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Uses instanceof, so an instance of a subclass can compare equal. The Payload fields are not
     * compared, and two null values count as equal.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof SmarthomeRequestFailed)) {
            return false;
        } else {
            SmarthomeRequestFailed that = (SmarthomeRequestFailed)o;
            if(this.getToken() != null?!this.getToken().equals(that.getToken()):that.getToken() != null) {
                return false;
            } else {
                return this.getReason() != null?this.getReason().equals(that.getReason()):that.getReason() == null;
            }
        }
    }

    /**
     * A null field hashes as 0; for example, token "a" (hash 97) with reason null gives 31*97+0 =
     * 3007.
     */
    public int hashCode() {
        int result = this.getToken() != null?this.getToken().hashCode():0;
        result = 31 * result + (this.getReason() != null?this.getReason().hashCode():0);
        return result;
    }

    public String toString() {
        return "SmarthomeRequestFailed{token=\'" + this.token + '\'' + ", reason=\'" + this.reason + '\'' + '}';
    }
}
