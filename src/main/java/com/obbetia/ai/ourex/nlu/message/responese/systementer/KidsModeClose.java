/*
 * Carries the phrase for leaving kids mode as a parcelable Payload. It has the same single
 * kidsmode field as KidsMode but is a separate class. writeToParcel writes the base state and then
 * kidsmode, and the protected IParcel constructor used by CREATOR reads them back in that order.
 * equals accepts only KidsModeClose or a subclass, so a KidsMode with the same string is never
 * equal.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 退出儿童模式
 *
 *  kidsmode "退出儿童模式"
 */
public class KidsModeClose  extends Payload  implements IParcelable{

    /**
     * The field's position in the class has no effect on parcel order, which is set only by
     * writeToParcel and the IParcel constructor.
     */
    private String kidsmode;

    public static final Creator<KidsModeClose> CREATOR =
            new Creator<KidsModeClose>() {
                @Override
                public KidsModeClose createFromParcel(IParcel parcel) {
                    return new KidsModeClose(parcel);
                }

                @Override
                public KidsModeClose[] newArray(int size) {
                    return new KidsModeClose[size];
                }
            };

    public KidsModeClose() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected KidsModeClose(IParcel parcel) {
        super(parcel);
        // Follows super(parcel) to mirror the order in writeToParcel.
        kidsmode = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(kidsmode);
    }
    public String getKidsmode() {
        return kidsmode;
    }

    public void setKidsmode(String kidsmode) {
        this.kidsmode = kidsmode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KidsModeClose)) return false;

        KidsModeClose that = (KidsModeClose) o;

        return getKidsmode() != null ? getKidsmode().equals(that.getKidsmode()) : that.getKidsmode() == null;
    }

    @Override
    public int hashCode() {
        return getKidsmode() != null ? getKidsmode().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "KidsModeClose{" +
                "kidsmode='" + kidsmode + '\'' +
                '}';
    }
}
