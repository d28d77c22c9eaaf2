/*
 * Payload holding one recommendation string, smartrecommended. The CREATOR calls the protected
 * IParcel constructor, which reads the Payload part and then the string, in the same order
 * writeToParcel writes them, and describeContents defers to Payload. Equality uses the string
 * alone and requires exactly the same class.
 */
package com.obbetia.ai.ourex.nlu.message.responese.facerecognition;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 主页推荐
 */
public class HomePageRecommended extends Payload implements IParcelable {

    public static final Creator<HomePageRecommended> CREATOR = new Creator<HomePageRecommended>() {
        @Override
        public HomePageRecommended createFromParcel(IParcel source) {
            return new HomePageRecommended(source);
        }

        @Override
        public HomePageRecommended[] newArray(int size) {
            return new HomePageRecommended[size];
        }
    };

    public HomePageRecommended() {
    }

    /**
     * Protected, so code outside this package and its subclasses rebuilds instances through
     * CREATOR.
     */
    protected HomePageRecommended(IParcel in) {
        super(in);
        smartrecommended = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * The string goes after the Payload data; the IParcel constructor depends on this order.
     */
    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(smartrecommended);
    }

    private String smartrecommended;

    public String getSmartrecommended() {
        return smartrecommended;
    }

    public void setSmartrecommended(String smartrecommended) {
        this.smartrecommended = smartrecommended;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to this
        // class; Payload's own data is not compared.
        if (o == null || getClass() != o.getClass()) return false;

        HomePageRecommended that = (HomePageRecommended) o;

        return smartrecommended != null ? smartrecommended.equals(that.smartrecommended) : that.smartrecommended == null;
    }

    @Override
    public int hashCode() {
        // A null string hashes to 0, consistent with equals treating two nulls as equal.
        return smartrecommended != null ? smartrecommended.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HomePageRecommended{" +
                "smartrecommended='" + smartrecommended + '\'' +
                '}';
    }
}
