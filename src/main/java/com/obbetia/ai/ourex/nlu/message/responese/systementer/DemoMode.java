/*
 * Carries the demo-mode phrase as a parcelable Payload, with the base state first and then
 * demomode on both the write side and the read side reached through CREATOR. Only demomode takes
 * part in equals and hashCode, and a null value equals only another null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 进入示范模式
 *  demomode
 * "进入示范模式/围棋模式/体育模式"，demomode=“进入示范模式/围棋模式/体育模式”
 */
public class DemoMode extends Payload implements IParcelable {


    /**
     * Static factory that readers use to rebuild DemoMode objects from a parcel.
     */
    public static final Creator<DemoMode> CREATOR =
            new Creator<DemoMode>() {
                @Override
                public DemoMode createFromParcel(IParcel parcel) {
                    return new DemoMode(parcel);
                }

                @Override
                public DemoMode[] newArray(int size) {
                    return new DemoMode[size];
                }
            };

    public DemoMode() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected DemoMode(IParcel parcel) {
        super(parcel);
        // Reading must follow super(parcel) because writeToParcel emits the base state before this
        // field.
        demomode = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(demomode);
    }

    private String demomode;

    public String getDemomode() {
        return demomode;
    }

    public void setDemomode(String demomode) {
        this.demomode = demomode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and accepts subclass instances, so a comparison with a subclass
        // is decided by the demomode field alone.
        if (!(o instanceof DemoMode)) return false;

        DemoMode demoMode = (DemoMode) o;

        return getDemomode() != null ? getDemomode().equals(demoMode.getDemomode()) : demoMode.getDemomode() == null;
    }

    @Override
    public int hashCode() {
        return getDemomode() != null ? getDemomode().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DemoMode{" +
                "demomode='" + demomode + '\'' +
                '}';
    }
}
