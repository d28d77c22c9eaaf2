/*
 * App-launch failure payload holding one token string, which is written to the parcel after the
 * Payload data and read back by the protected parcel constructor that CREATOR calls.
 */
package com.obbetia.ai.ourex.nlu.message.request.context;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class LaunchAppFailed extends Payload {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Two instances match when their tokens are equal or both null; the exact class must match,
     * and Payload state is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LaunchAppFailed that = (LaunchAppFailed) o;

        return this.token != null ? this.token.equals(that.token) : that.token == null;

    }

    @Override
    public int hashCode() {
        return token != null ? token.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LaunchAppFailed{token='" + token + '\'' + '}';
    }


    /**
     * Leaves token null until setToken is called.
     */
    public LaunchAppFailed() {
    }

    /**
     * Protected, so code outside the package and its subclasses gets instances from
     * CREATOR.createFromParcel.
     */
    protected LaunchAppFailed(IParcel in) {
        super(in);
        this.token = in.readString();
    }

	public static final IParcelable.Creator<LaunchAppFailed> CREATOR = new IParcelable.Creator<LaunchAppFailed>() {	
        @Override
        public LaunchAppFailed createFromParcel(IParcel source) {
            return new LaunchAppFailed(source);
        }

        @Override
        public LaunchAppFailed[] newArray(int size) {
            return new LaunchAppFailed[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.token);
    }
}
