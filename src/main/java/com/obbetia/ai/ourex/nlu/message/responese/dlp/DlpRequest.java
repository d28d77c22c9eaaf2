/*
 * Dialog payload carrying a list of SpeakerItem entries, each holding a status number, a speaker
 * name, a device id and a client id. Serialization is layered: the DialogPayload part is written
 * and read first, then the list as a typed list whose elements are rebuilt one by one through
 * SpeakerItem.CREATOR. SpeakerItem writes and reads its four fields in one fixed order, so both
 * sides must change together. Both classes compare and hash by their own fields only.
 */
package com.obbetia.ai.ourex.nlu.message.responese.dlp;

import com.obbetia.ai.ourex.nlu.message.request.dialog.DialogPayload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;

public class DlpRequest extends DialogPayload {


    public DlpRequest() {
    }


    /**
     * Each call forwards to the IParcel constructor, so decoding rules live there.
     */
    public static final IParcelable.Creator<DlpRequest> CREATOR = new IParcelable.Creator<DlpRequest>() {
        @Override
        public DlpRequest createFromParcel(IParcel source) {
            return new DlpRequest(source);
        }

        @Override
        public DlpRequest[] newArray(int size) {
            return new DlpRequest[size];
        }
    };


    /**
     * Reads the superclass part before the list, the same order writeToParcel uses; every element
     * of the typed list is decoded with SpeakerItem.CREATOR.
     */
    public DlpRequest(IParcel in) {
        super(in);
        speakerItems = in.createTypedArrayList(SpeakerItem.CREATOR);
    }

    /**
     * Writing super first keeps the layout that the IParcel constructor expects.
     */
    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(speakerItems);
    }


    private List<SpeakerItem> speakerItems;


    public List<SpeakerItem> getSpeakerItems() {
        return speakerItems;
    }

    public void setSpeakerItems(List<SpeakerItem> speakerItems) {
        this.speakerItems = speakerItems;
    }

    /**
     * Compares speakerItems only, so state inherited from DialogPayload does not affect equality;
     * list equality depends on SpeakerItem.equals for each element, in order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DlpRequest)) return false;
        DlpRequest that = (DlpRequest) o;
        return getSpeakerItems() != null ? getSpeakerItems().equals(that.getSpeakerItems()) : that.getSpeakerItems() == null;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, consistent with equals treating two null lists as equal.
        return getSpeakerItems() != null ? getSpeakerItems().hashCode() : 0;
    }

    /**
     * selected is not declared in this class, so the value printed comes from the superclass.
     */
    @Override
    public String toString() {
        return "DlpDialogPayload{" +
                "selected=" + selected +
                ", speakerItems=" + speakerItems +
                '}';
    }

    /**
     * One speaker entry: a numeric status plus name, device id and client id strings; it is both
     * Serializable and parcelable.
     */
    public static final class SpeakerItem implements Serializable, IParcelable {
        public static final Creator<SpeakerItem> CREATOR = new Creator<SpeakerItem>() {
            @Override
            public SpeakerItem createFromParcel(IParcel source) {
                return new SpeakerItem(source);
            }

            @Override
            public SpeakerItem[] newArray(int size) {
                return new SpeakerItem[size];
            }
        };

        /**
         * Field order int, name, device id, client id must stay identical to writeToParcel;
         * reading a String where the int was written would misalign every later field.
         */
        public SpeakerItem(IParcel in) {
            speakerStatus = in.readInt();
            speakerName = in.readString();
            deviceId = in.readString();
            clientId = in.readString();
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeInt(speakerStatus);
            dest.writeString(speakerName);
            dest.writeString(deviceId);
            dest.writeString(clientId);
        }

        public SpeakerItem() {
        }

        /**
         * Fills all four fields at once; the no-arg constructor leaves the strings null and the
         * status 0.
         */
        public SpeakerItem(int speakerStatus, String speakerName, String deviceId, String clientId) {
            this.speakerStatus = speakerStatus;
            this.speakerName = speakerName;
            this.deviceId = deviceId;
            this.clientId = clientId;
        }

        private int speakerStatus;
        private String speakerName;
        private String deviceId;
        private String clientId;


        public String getSpeakerName() {
            return speakerName;
        }

        public void setSpeakerName(String speakerName) {
            this.speakerName = speakerName;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public int getSpeakerStatus() {
            return speakerStatus;
        }

        public void setSpeakerStatus(int speakerStatus) {
            this.speakerStatus = speakerStatus;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SpeakerItem)) return false;
            SpeakerItem that = (SpeakerItem) o;
            // All four fields must match; a null string equals only another null.
            return getSpeakerStatus() == that.getSpeakerStatus() &&
                    (getSpeakerName() != null ? getSpeakerName().equals(that.getSpeakerName()) : that.getSpeakerName() == null) &&
                    (getDeviceId() != null ? getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() == null) &&
                    (getClientId() != null ? getClientId().equals(that.getClientId()) : that.getClientId() == null);
        }

        @Override
        public int hashCode() {
            // Combines the fields with the multiplier 31; for status 1 and all three strings null
            // the steps give 1, then 31, 961 and finally 29791.
            int result = getSpeakerStatus();
            result = 31 * result + (getSpeakerName() != null ? getSpeakerName().hashCode() : 0);
            result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
            result = 31 * result + (getClientId() != null ? getClientId().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "SpeakerItem{" +
                    "speakerStatus=" + speakerStatus +
                    ", speakerName='" + speakerName + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", clientId='" + clientId + '\'' +
                    '}';
        }

        /**
         * Returns 0; no special content kinds are flagged.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
