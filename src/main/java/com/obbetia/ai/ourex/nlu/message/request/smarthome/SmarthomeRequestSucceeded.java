/*
 * Carries the token and request body of a successful smart-home request as a Payload that can be
 * written to and rebuilt from an IParcel, and it also implements Serializable. CREATOR goes
 * through the protected parcel constructor, which reads the base fields, then token, then
 * requestBody, mirroring writeToParcel. equals and hashCode consider only these two strings.
 */
package com.obbetia.ai.ourex.nlu.message.request.smarthome;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class SmarthomeRequestSucceeded extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;
    private String token;
    private String requestBody;
    /**
     * Rebuilds instances from a parcel; newArray returns an array of the given size with every
     * slot null.
     */
    public static final IParcelable.Creator<SmarthomeRequestSucceeded> CREATOR = new IParcelable.Creator<SmarthomeRequestSucceeded>() {
        public SmarthomeRequestSucceeded createFromParcel(IParcel in) {
            return new SmarthomeRequestSucceeded(in);
        }

        public SmarthomeRequestSucceeded[] newArray(int size) {
            return new SmarthomeRequestSucceeded[size];
        }
    };

    public SmarthomeRequestSucceeded() {
    }

    /**
     * The read order must match writeToParcel exactly: base fields through super, then token, then
     * requestBody.
     */
    protected SmarthomeRequestSucceeded(IParcel in) {
        super(in);
        this.token = in.readString();
        this.requestBody = in.readString();
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.token);
        dest.writeString(this.requestBody);
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Uses instanceof, so subclasses may compare equal. Null matches only null, and the Payload
     * fields are not part of the comparison.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof SmarthomeRequestSucceeded)) {
            return false;
        } else {
            SmarthomeRequestSucceeded that = (SmarthomeRequestSucceeded)o;
            if(this.getToken() != null?!this.getToken().equals(that.getToken()):that.getToken() != null) {
                return false;
            } else {
                return this.getRequestBody() != null?this.getRequestBody().equals(that.getRequestBody()):that.getRequestBody() == null;
            }
        }
    }

    /**
     * With both fields null the hash is 0; with token null and requestBody "a" it is 31*0+97 = 97.
     */
    public int hashCode() {
        int result = this.getToken() != null?this.getToken().hashCode():0;
        result = 31 * result + (this.getRequestBody() != null?this.getRequestBody().hashCode():0);
        return result;
    }

    /**
     * The request body is printed whole, so a long body makes an equally long string.
     */
    public String toString() {
        return "SmarthomeRequestSucceeded{token=\'" + this.token + '\'' + ", requestBody=\'" + this.requestBody + '\'' + '}';
    }
}
