/*
 * Carries the sports-mode phrase as a parcelable Payload. The base state is written and read
 * before sportsmode, in both writeToParcel and the protected IParcel constructor. CREATOR,
 * declared after the constructors, hands parcels to that constructor. equals and hashCode compare
 * sportsmode only, and null equals only null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SportsMode  extends Payload implements IParcelable{

    public SportsMode() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected SportsMode(IParcel parcel) {
        super(parcel);
        // Placed after super(parcel) because writeToParcel writes this string after the base
        // state.
        sportsmode = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(sportsmode);
    }

    /**
     * Its position below the constructors does not matter, because static fields are initialised
     * when the class loads, before any reader can use it.
     */
    public static final Creator<SportsMode> CREATOR =
            new Creator<SportsMode>() {
                @Override
                public SportsMode createFromParcel(IParcel parcel) {
                    return new SportsMode(parcel);
                }

                @Override
                public SportsMode[] newArray(int size) {
                    return new SportsMode[size];
                }
            };

    private String sportsmode;

    public String getSportsmode() {
        return sportsmode;
    }

    public void setSportsmode(String sportsmode) {
        this.sportsmode = sportsmode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SportsMode)) return false;

        SportsMode sportsMode = (SportsMode) o;

        // A SportsModeClose with the same string is not equal, because the instanceof SportsMode
        // check fails for it.
        return getSportsmode() != null ? getSportsmode().equals(sportsMode.getSportsmode()) : sportsMode.getSportsmode() == null;
    }

    @Override
    public int hashCode() {
        return getSportsmode() != null ? getSportsmode().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SportsMode{" +
                "sportsmode='" + sportsmode + '\'' +
                '}';
    }
}
