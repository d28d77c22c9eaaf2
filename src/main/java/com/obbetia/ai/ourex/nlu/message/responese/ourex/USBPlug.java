/*
 * Describes a USB plug event with a device id, a bus id and two flags, and moves it through an
 * IParcel. The parcel constructor and writeToParcel handle the Payload part first, then usbId,
 * attached, busId and hasEcho in that order, so both must change together. equals and hashCode use
 * the same four fields through the getters.
 */
package com.obbetia.ai.ourex.nlu.message.responese.ourex;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class USBPlug extends Payload {
    private int usbId;
    private boolean attached;
    private int busId;
    private boolean hasEcho;

    public USBPlug() {
    }

    /**
     * Booleans travel as single bytes; only a byte equal to 1 reads back as true, and any other
     * value reads as false.
     */
    public USBPlug(IParcel parcel) {
        super(parcel);
        usbId = parcel.readInt();
        attached = parcel.readByte() == 1;
        busId = parcel.readInt();
        hasEcho = parcel.readByte() == 1;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(usbId);
        // Writes 1 for true and 0 for false, matching the == 1 test on the read side.
        dest.writeByte((byte) (attached ? 1:0));
        dest.writeInt(busId);
        dest.writeByte((byte) (hasEcho ? 1:0));
    }

    public static final IParcelable.Creator<USBPlug> CREATOR = new IParcelable.Creator<USBPlug>() {
        @Override
        public USBPlug createFromParcel(IParcel in) {
            return new USBPlug(in);
        }

        @Override
        public USBPlug[] newArray(int size) {
            return new USBPlug[size];
        }
    };

    public int getUsbId() {
        return usbId;
    }

    public void setUsbId(int usbId) {
        this.usbId = usbId;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public int getBusId() {
        return busId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public boolean isHasEcho() {
        return hasEcho;
    }

    public void setHasEcho(boolean hasEcho) {
        this.hasEcho = hasEcho;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than a class check, so an instance of a subclass can compare
        // equal here; null also fails this test.
        if (!(o instanceof USBPlug)) {
            return false;
        }
        USBPlug usbPlug = (USBPlug) o;
        return getUsbId() == usbPlug.getUsbId()
                && isAttached() == usbPlug.isAttached()
                && getBusId() == usbPlug.getBusId()
                && isHasEcho() == usbPlug.isHasEcho();
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the four values and combines them, using the same fields that equals
        // compares.
        return Objects.hash(getUsbId(), isAttached(), getBusId(), isHasEcho());
    }

    @Override
    public String toString() {
        return "USBPlug{" +
                "usbId=" + usbId +
                ", attached=" + attached +
                ", busId=" + busId +
                ", hasEcho=" + hasEcho +
                '}';
    }
}
