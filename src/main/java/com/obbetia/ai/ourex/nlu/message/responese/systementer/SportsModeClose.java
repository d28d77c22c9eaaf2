/*
 * Carries the phrase for leaving sports mode as a parcelable Payload with one sportsmode string,
 * kept separate from SportsMode. writeToParcel writes the base state and then sportsmode, and the
 * protected IParcel constructor reached through CREATOR reads them in the same order. equals
 * accepts only SportsModeClose instances or subclasses whose strings are equal or both null, and
 * hashCode uses the same field.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 退出体育模式
 *  sportsmode
 * "退出体育模式\退出围棋模式"
 *
 */
public class SportsModeClose extends Payload  implements IParcelable{


    public static final Creator<SportsModeClose> CREATOR =
            new Creator<SportsModeClose>() {
                @Override
                public SportsModeClose createFromParcel(IParcel parcel) {
                    return new SportsModeClose(parcel);
                }

                @Override
                public SportsModeClose[] newArray(int size) {
                    return new SportsModeClose[size];
                }
            };

    public SportsModeClose() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected SportsModeClose(IParcel parcel) {
        super(parcel);
        // Reads in the order writeToParcel writes: the base state first, then this string.
        sportsmode = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(sportsmode);
    }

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
        // Rejects null and SportsMode objects, even when their sportsmode value is the same.
        if (!(o instanceof SportsModeClose)) return false;

        SportsModeClose that = (SportsModeClose) o;

        return getSportsmode() != null ? getSportsmode().equals(that.getSportsmode()) : that.getSportsmode() == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for null, so equal instances always share a hash.
        return getSportsmode() != null ? getSportsmode().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SportsModeClose{" +
                "sportsmode='" + sportsmode + '\'' +
                '}';
    }
}
