/*
 * Carries a signal-source name as a parcelable Payload. writeToParcel writes the base state and
 * then name, and the protected IParcel constructor, used by CREATOR, reads them back in that
 * order. Equality requires the exact class and an equal name, so a subclass instance never equals
 * a SwitchSignalSource.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 切换输入源
 */
public class SwitchSignalSource extends Payload  implements IParcelable{

    /**
     * Creator is the nested type reached through IParcelable. createFromParcel delegates to the
     * IParcel constructor, and newArray returns arrays filled with null.
     */
    public static final Creator<SwitchSignalSource> CREATOR =
            new Creator<SwitchSignalSource>() {
                @Override
                public SwitchSignalSource createFromParcel(IParcel parcel) {
                    return new SwitchSignalSource(parcel);
                }

                @Override
                public SwitchSignalSource[] newArray(int size) {
                    return new SwitchSignalSource[size];
                }
            };

    public SwitchSignalSource() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected SwitchSignalSource(IParcel parcel) {
        super(parcel);
        // The read order must mirror writeToParcel: base fields first, then name.
        name = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(name);
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SwitchSignalSource that = (SwitchSignalSource) o;
        // Compares name directly, and two null names are equal; hashCode returns 0 for null to
        // match.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SwitchSignalSource{" +
                "name='" + name + '\'' +
                '}';
    }
}
