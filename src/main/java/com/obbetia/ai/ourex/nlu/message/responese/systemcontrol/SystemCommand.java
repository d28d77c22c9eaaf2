/*
 * Carries a system command name as a parcelable Payload. The base state is serialised first and
 * name after it, and CREATOR rebuilds an instance through the protected IParcel constructor, which
 * reads in the same order. equals requires the exact same class and an equal name, and hashCode
 * hashes only name, so the two stay consistent.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 系统命令
 */
public class SystemCommand extends Payload implements IParcelable {

    /**
     * Readers use this to create instances from a parcel, or arrays of a given size filled with
     * null.
     */
    public static final Creator<SystemCommand> CREATOR =
            new Creator<SystemCommand>() {
                @Override
                public SystemCommand createFromParcel(IParcel parcel) {
                    return new SystemCommand(parcel);
                }

                @Override
                public SystemCommand[] newArray(int size) {
                    return new SystemCommand[size];
                }
            };

    public SystemCommand() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected SystemCommand(IParcel parcel) {
        super(parcel);
        // Must follow super(parcel) to match the order of writeToParcel.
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
        // The getClass comparison rejects null and every subclass, unlike the instanceof checks in
        // the systementer classes.
        if (o == null || getClass() != o.getClass()) return false;
        SystemCommand that = (SystemCommand) o;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SystemCommand{" +
                "name='" + name + '\'' +
                '}';
    }
}
