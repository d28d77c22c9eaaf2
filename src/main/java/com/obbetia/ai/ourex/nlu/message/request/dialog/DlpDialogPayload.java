/*
 * Extends the dialog selection payload with a list of SpeakerItem entries, each holding a status
 * number and three strings. Parceling chains through DialogPayload, so the base fields and
 * selected are written first and the list follows as a typed list. Reading walks the same order
 * and uses SpeakerItem.CREATOR to rebuild each element. SpeakerItem is both IParcelable and
 * Serializable, and it writes its four fields in a fixed order that its IParcel constructor reads
 * back.
 */
package com.obbetia.ai.ourex.nlu.message.request.dialog;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@Deprecated
public class DlpDialogPayload extends DialogPayload {
    private List<SpeakerItem> speakerItems;

    public DlpDialogPayload() {
    }

    protected DlpDialogPayload(IParcel in) {
        super(in);
        // createTypedArrayList must be given SpeakerItem.CREATOR, the creator that matches the
        // element type written by writeTypedList in writeToParcel.
        speakerItems = in.createTypedArrayList(SpeakerItem.CREATOR);
    }


    public static final IParcelable.Creator<DlpDialogPayload> CREATOR = new IParcelable.Creator<DlpDialogPayload>() {
        @Override
        public DlpDialogPayload createFromParcel(IParcel in) {
            return new DlpDialogPayload(in);
        }

        @Override
        public DlpDialogPayload[] newArray(int size) {
            return new DlpDialogPayload[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list is written after selected, matching the constructor, which reads selected in
        // super(in) before it reads the list.
        dest.writeTypedList(speakerItems);
    }

    public List<SpeakerItem> getSpeakerItems() {
        return speakerItems;
    }

    public void setSpeakerItems(List<SpeakerItem> speakerItems) {
        this.speakerItems = speakerItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and the hash look only at speakerItems, compared through List.equals, which
        // checks the elements pairwise with SpeakerItem.equals. Two payloads with equal lists but
        // different selected values therefore count as equal.
        if (!(o instanceof DlpDialogPayload)) return false;
        return
                Objects.equals(getSpeakerItems(), ((DlpDialogPayload) o).getSpeakerItems());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getSpeakerItems());
    }

    @Override
    public String toString() {
        return "DlpDialogPayload{" +
                "selected=" + selected +
                ", speakerItems=" + speakerItems +
                '}';
    }

    /**
     * A single speaker entry that can travel both through IParcel and through Java serialization.
     */
    public static final class SpeakerItem implements Serializable, IParcelable {
        public SpeakerItem() {
        }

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

        /**
         * Reads speakerStatus, then speakerName, deviceId and clientId, the same order
         * writeToParcel uses. Changing the order in one place without the other would shift every
         * field after it.
         */
        public SpeakerItem(IParcel in) {
            speakerStatus = in.readInt();
            speakerName = in.readString();
            deviceId = in.readString();
            clientId = in.readString();
        }

        public static final IParcelable.Creator<SpeakerItem> CREATOR = new IParcelable.Creator<SpeakerItem>() {
            @Override
            public SpeakerItem createFromParcel(IParcel in) {
                return new SpeakerItem(in);
            }

            @Override
            public SpeakerItem[] newArray(int size) {
                return new SpeakerItem[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0, reporting no special contents for this parcelable.
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeInt(speakerStatus);
            dest.writeString(speakerName);
            dest.writeString(deviceId);
            dest.writeString(clientId);
        }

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

            if (getSpeakerStatus() != that.getSpeakerStatus()) return false;
            // Each string field is compared null-safely: two nulls match, a null and a non-null
            // differ, and otherwise String.equals decides.
            if (getSpeakerName() != null ? !getSpeakerName().equals(that.getSpeakerName()) : that.getSpeakerName() != null)
                return false;
            if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null)
                return false;
            return getClientId() != null ? getClientId().equals(that.getClientId()) : that.getClientId() == null;
        }

        @Override
        public int hashCode() {
            // A standard hash with a multiplier of 31, seeded with the status, where null strings
            // count as 0. For example, status 1 with all three strings null gives
            // ((1*31+0)*31+0)*31+0 = 29791. It uses the same four fields as equals, so equal items
            // hash equally.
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


    }
}
