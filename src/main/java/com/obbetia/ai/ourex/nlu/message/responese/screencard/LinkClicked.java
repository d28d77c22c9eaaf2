/*
 * Reports a clicked link as a url and a token, transported through an IParcel or Java
 * serialization. Both the parcel constructor and writeToParcel place the Payload part first, then
 * url, then token. The one-argument constructor sets only url and leaves token null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class LinkClicked extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 跳转链接地址
     */
    private String url;
    /**
     * 所打开的链接地址唯一定位码，用以区分唯一的跳转链接
     */
    private String token;

    /**
     * Protected, so rebuilding from a parcel goes through CREATOR; the reads must follow the write
     * order of url then token.
     */
    protected LinkClicked(IParcel in) {
        super(in);
        url = in.readString();
        token = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(token);
    }

    public static final IParcelable.Creator<LinkClicked> CREATOR = new IParcelable.Creator<LinkClicked>() {
        @Override
        public LinkClicked createFromParcel(IParcel in) {
            return new LinkClicked(in);
        }

        @Override
        public LinkClicked[] newArray(int size) {
            return new LinkClicked[size];
        }
    };

    /**
     * The token stays null here until setToken is called.
     */
    public LinkClicked(String url) {
        this.url = url;
    }

    public LinkClicked() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LinkClicked that = (LinkClicked) o;

        // Null-safe comparison of url, then token; both must match for equality.
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return token != null ? token.equals(that.token) : that.token == null;
    }

    @Override
    public int hashCode() {
        // A 31-based hash; a LinkClicked with only url set has hash url.hashCode() × 31.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (token != null ? token.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LinkClicked{" +
                "url='" + url + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
