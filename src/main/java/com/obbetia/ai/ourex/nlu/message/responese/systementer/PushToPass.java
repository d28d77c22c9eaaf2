/*
 * Carries a single pushtopass string as a parcelable Payload. writeToParcel writes the base state
 * followed by the string, and the protected IParcel constructor behind CREATOR reads them in that
 * order. equals and hashCode look only at pushtopass, and null equals only null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class PushToPass extends Payload  implements IParcelable{



    /**
     * Readers obtain instances through this creator, and newArray leaves every slot null.
     */
    public static final Creator<PushToPass> CREATOR =
            new Creator<PushToPass>() {
                @Override
                public PushToPass createFromParcel(IParcel parcel) {
                    return new PushToPass(parcel);
                }

                @Override
                public PushToPass[] newArray(int size) {
                    return new PushToPass[size];
                }
            };


    public PushToPass() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected PushToPass(IParcel parcel) {
        super(parcel);
        // Must read after the base state to stay aligned with writeToParcel.
        pushtopass = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(pushtopass);
    }

    private String pushtopass;

    public String getPushtopass() {
        return pushtopass;
    }

    public void setPushtopass(String pushtopass) {
        this.pushtopass = pushtopass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof returns false for null and for any Payload type that is not PushToPass.
        if (!(o instanceof PushToPass)) return false;

        PushToPass that = (PushToPass) o;

        return getPushtopass() != null ? getPushtopass().equals(that.getPushtopass()) : that.getPushtopass() == null;
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, so two instances with a null pushtopass, which equals treats as equal,
        // share a hash.
        return getPushtopass() != null ? getPushtopass().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PushToPass{" +
                "pushtopass='" + pushtopass + '\'' +
                '}';
    }
}
