/*
 * Carries the kids-mode phrase as a parcelable Payload. Serialisation writes the base state and
 * then kidsmode, and the protected IParcel constructor, reached through CREATOR, reads them in the
 * same order. Two instances are equal when their kidsmode strings are equal or both null, and
 * hashCode follows the same rule.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 进入儿童模式
 *  kidsmode
 * "开启儿童模式\课程节目"
 */
public class KidsMode extends Payload  implements IParcelable{


    public static final Creator<KidsMode> CREATOR =
            new Creator<KidsMode>() {
                @Override
                public KidsMode createFromParcel(IParcel parcel) {
                    return new KidsMode(parcel);
                }

                @Override
                public KidsMode[] newArray(int size) {
                    return new KidsMode[size];
                }
            };

    public KidsMode() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected KidsMode(IParcel parcel) {
        super(parcel);
        // Read second because writeToParcel writes kidsmode after the base state.
        kidsmode = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(kidsmode);
    }

    private String kidsmode;

    public String getKidsmode() {
        return kidsmode;
    }

    public void setKidsmode(String kidsmode) {
        this.kidsmode = kidsmode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KidsMode)) return false;

        KidsMode kidsMode = (KidsMode) o;

        // The comparison handles null: a null kidsmode matches only another null.
        return getKidsmode() != null ? getKidsmode().equals(kidsMode.getKidsmode()) : kidsMode.getKidsmode() == null;
    }

    @Override
    public int hashCode() {
        // Null maps to 0, so equal objects, including two with null values, share a hash.
        return getKidsmode() != null ? getKidsmode().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "KidsMode{" +
                "kidsmode='" + kidsmode + '\'' +
                '}';
    }
}
