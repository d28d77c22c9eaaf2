/*
 * Carries a next-page command with no data of its own, so only the Payload part is parcelled and
 * the type alone tells it apart from other payloads.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class NextPage extends Payload implements IParcelable {
    /**
     * Rebuilds a NextPage through the protected parcel constructor.
     */
    public static final Creator<NextPage> CREATOR = new Creator<NextPage>() {
        @Override
        public NextPage createFromParcel(IParcel in) {
            return new NextPage(in);
        }

        @Override
        public NextPage[] newArray(int size) {
            return new NextPage[size];
        }
    };

    public NextPage() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected NextPage(IParcel in) {
        super(in);
    }

    /**
     * Reports the same content flags as Payload and adds none.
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
