/*
 * Carries one name string after the Payload fields and moves it through an IParcel. The protected
 * parcel constructor, reached through CREATOR, reads the Payload data and then the string that
 * writeToParcel appends. equals and hashCode look only at the name, while toString also appends
 * the Payload text.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class StartGDApp extends Payload {
    public static final IParcelable.Creator<StartGDApp> CREATOR = new IParcelable.Creator<StartGDApp>() {
        @Override
        public StartGDApp createFromParcel(IParcel in) {
            return new StartGDApp(in);
        }

        @Override
        public StartGDApp[] newArray(int size) {
            return new StartGDApp[size];
        }
    };
    /**
     * May be null; equals, hashCode and toString all accept null.
     */
    private String gdname;

    public StartGDApp() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected StartGDApp(IParcel in) {
        super(in);
        // Read last, because writeToParcel writes the name after the Payload data.
        this.gdname = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(gdname);
    }

    public String getGdname() {
        return gdname;
    }

    public void setGdname(String gdname) {
        this.gdname = gdname;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A subclass with the same name compares equal. Payload fields are not checked, even
        // though toString shows them.
        if (!(obj instanceof StartGDApp)) {
            return false;
        }
        StartGDApp that = (StartGDApp) obj;
        return Objects.equals(getGdname(), that.getGdname());
    }

    @Override
    public int hashCode() {
        // Yields 31 plus the name's hash; "ab" hashes to 3105, so the result is 3136.
        return Objects.hash(getGdname());
    }

    @Override
    public String toString() {
        // Ends with a space and then Payload's own toString after the closing brace.
        return "StartGDApp{" +
                "gdname='" + gdname + '\'' +
                "} " + super.toString();
    }
}
