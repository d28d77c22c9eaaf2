/*
 * Marks a software-update request as a Payload with no fields of its own. Parceling therefore
 * writes and reads only the base Payload state, through CREATOR and the protected IParcel
 * constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 软件升级
 * 目前对接可无参数
 */
public class SystemSoftwareUpdate extends Payload implements IParcelable {

    public static final Creator<SystemSoftwareUpdate> CREATOR =
            new Creator<SystemSoftwareUpdate>() {
                @Override
                public SystemSoftwareUpdate createFromParcel(IParcel parcel) {
                    return new SystemSoftwareUpdate(parcel);
                }

                @Override
                public SystemSoftwareUpdate[] newArray(int size) {
                    return new SystemSoftwareUpdate[size];
                }
            };

    public SystemSoftwareUpdate() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected SystemSoftwareUpdate(IParcel parcel) {
        // Nothing is read beyond the base state, which matches writeToParcel, since it adds
        // nothing either.
        super(parcel);
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        // Any field added here needs a matching read in the IParcel constructor at the same
        // position.
        super.writeToParcel(parcel, flags);
    }
}
