/*
 * Carries a page name on top of the Payload fields and moves it through an IParcel. CREATOR calls
 * the protected parcel constructor, which reads the Payload data through super(in) and then the
 * one string that writeToParcel appends. Equality and hashing depend on the page name alone.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class OpenPage extends Payload {
    public static final IParcelable.Creator<OpenPage> CREATOR = new IParcelable.Creator<OpenPage>() {
        @Override
        public OpenPage createFromParcel(IParcel in) {
            return new OpenPage(in);
        }

        @Override
        public OpenPage[] newArray(int size) {
            return new OpenPage[size];
        }
    };
    /**
     * May be null; equals, hashCode and toString all handle null, and toString prints it as null.
     */
    private String pagename;

    public OpenPage() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected OpenPage(IParcel in) {
        super(in);
        // Must stay the last read, because writeToParcel writes the name after the Payload fields.
        this.pagename = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(pagename);
    }


    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof lets a subclass with the same name compare equal. Payload state is not
        // compared.
        if (!(obj instanceof OpenPage)) {
            return false;
        }
        OpenPage openPage = (OpenPage) obj;
        return Objects.equals(getPagename(), openPage.getPagename());
    }

    @Override
    public int hashCode() {
        // Objects.hash of a single value gives 31 plus the name's hash, or 31 for a null name. For
        // example, "a" gives 31 + 97 = 128.
        return Objects.hash(getPagename());
    }

    @Override
    public String toString() {
        return "OpenPage{" +
                "pagename='" + pagename + '\'' +
                '}';
    }
}
