/*
 * Payload that reports alert state as two lists of SetAlert: every alert stored on the device and
 * the ones currently active. Parceling writes the base Payload state first, then allAlerts, then
 * activeAlerts. The parcel constructor reads them back in that order, using SetAlert.CREATOR to
 * rebuild each element. There are no setters, so the lists are fixed at construction.
 */
package com.obbetia.ai.ourex.nlu.message.request.alert;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;

public class UploadAlertStatePayload extends Payload {
    private static final long serialVersionUID = 1L;

    /**
     * 设备存储的所有的alert.
     */
    private List<SetAlert> allAlerts;

    /**
     * 设备当前激活的alert.
     */
    private List<SetAlert> activeAlerts;

    public UploadAlertStatePayload() {
    }


    /**
     * 构造函数.
     *
     * @param allAlerts
     * @param activeAlerts
     */
    public UploadAlertStatePayload(List<SetAlert> allAlerts, List<SetAlert> activeAlerts) {
        // Stores the caller's lists by reference; later changes to those lists show up in this
        // payload and in what the getters return.
        this.allAlerts = allAlerts;
        this.activeAlerts = activeAlerts;
    }

    /**
     * Read order must match writeToParcel: base state, all alerts, then active alerts.
     */
    protected UploadAlertStatePayload(IParcel parcel) {
        super(parcel);
        // Each element is rebuilt through SetAlert.CREATOR; a mismatch with writeTypedList's
        // layout would misread the second list.
        this.allAlerts = parcel.createTypedArrayList(SetAlert.CREATOR);
        this.activeAlerts = parcel.createTypedArrayList(SetAlert.CREATOR);
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Both lists are written as typed lists so the parcel constructor can rebuild them with
        // createTypedArrayList.
        parcel.writeTypedList(this.allAlerts);
        parcel.writeTypedList(this.activeAlerts);
    }

    public static final IParcelable.Creator<UploadAlertStatePayload> CREATOR = new IParcelable.Creator<UploadAlertStatePayload>() {
        @Override
        public UploadAlertStatePayload createFromParcel(IParcel source) {
            return new UploadAlertStatePayload(source);
        }

        @Override
        public UploadAlertStatePayload[] newArray(int size) {
            return new UploadAlertStatePayload[size];
        }
    };

    public List<SetAlert> getAllAlerts() {
        return allAlerts;
    }

    public List<SetAlert> getActiveAlerts() {
        return activeAlerts;
    }

    @Override
    public String toString() {
        return "UploadAlertStatePayload{" +
                ", allAlerts=" + allAlerts +
                ", activeAlerts=" + activeAlerts +
                '}';
    }

    /**
     * Relies on List.equals, which compares elements in order, so the same alerts in a different
     * order are not equal. Base Payload state is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof UploadAlertStatePayload)) {
            return false;
        }

        UploadAlertStatePayload that = (UploadAlertStatePayload) o;

        if (getAllAlerts() != null ? !getAllAlerts().equals(that.getAllAlerts()) : that.getAllAlerts() != null) {
            return false;
        }
        return getActiveAlerts() != null ? getActiveAlerts().equals(that.getActiveAlerts())
                : that.getActiveAlerts() == null;

    }

    /**
     * Example: both lists null give 0; an empty allAlerts (list hash 1) with null activeAlerts
     * gives 1 * 31 + 0 = 31.
     */
    @Override
    public int hashCode() {
        int result = getAllAlerts() != null ? getAllAlerts().hashCode() : 0;
        result = 31 * result + (getActiveAlerts() != null ? getActiveAlerts().hashCode() : 0);
        return result;
    }

}
