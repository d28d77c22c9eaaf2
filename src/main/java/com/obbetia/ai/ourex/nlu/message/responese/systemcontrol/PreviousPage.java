/*
 * Carries a previous-page command with no data of its own, so it parcels only the Payload part and
 * is told apart from other payloads by its type alone.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class PreviousPage extends Payload implements IParcelable {
    /**
     * Rebuilds a PreviousPage through the protected parcel constructor.
     */
    public static final Creator<PreviousPage> CREATOR = new Creator<PreviousPage>() {
        @Override
        public PreviousPage createFromParcel(IParcel in) {
            return new PreviousPage(in);
        }

        @Override
        public PreviousPage[] newArray(int size) {
            return new PreviousPage[size];
        }
    };

    public PreviousPage() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected PreviousPage(IParcel in) {
        super(in);
    }

    /**
     * Adds nothing to the content flags that Payload reports.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
