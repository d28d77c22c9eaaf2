/*
 * Holds the payload of a set-alert response: the alert token and type, its scheduled time and
 * date, the assets with their play order and loop settings, a repeat rule, a message and a date
 * description. It is parcelable, with the constructor taking an IParcel reading the Payload part
 * and then eleven fields in the same order writeToParcel writes them. The enum type travels as its
 * ordinal and the assets as a typed list of the nested Asset class. AlertScheduler reads the token
 * and scheduled time from it to start an alert.
 */
package com.obbetia.ai.ourex.nlu.message.responese.alerts;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 设置提醒动作的反馈实体
 */
public class SetAlert extends Payload implements Serializable {
    /**
     * Rebuilds instances through the protected parcel constructor; newArray only allocates an
     * array of the requested size.
     */
    public static final IParcelable.Creator<SetAlert> CREATOR = new IParcelable.Creator<SetAlert>() {
        @Override
        public SetAlert createFromParcel(IParcel in) {
            return new SetAlert(in);
        }

        @Override
        public SetAlert[] newArray(int size) {
            return new SetAlert[size];
        }
    };
    private String token;
    private AlertType type;
    /**
     * Parsed by AlertScheduler.toDate as a timestamp ending in a Z, a plus offset or a minus
     * offset.
     */
    private String scheduledTime;
    private List<Asset> assets;
    private List<String> assetPlayOrder;
    /**
     * Both loop values are plain longs, default to 0 and are carried as-is without validation.
     */
    private long loopCount;
    private long loopPauseInMilliseconds;

    private String scheduledDate;
    private String repeat;
    private String scheduledMsg;
    private String dateDesc;

    public SetAlert() {
    }

    protected SetAlert(IParcel in) {
        super(in);
        token = in.readString();
        int tmpType = in.readInt();
        // Only an ordinal inside the enum's range is mapped back; the -1 written for a null type,
        // or any out-of-range value, leaves type null. For example 1 maps to TIMER.
        if (tmpType > -1 && tmpType < AlertType.values().length) {
            type = AlertType.values()[tmpType];
        }
        scheduledTime = in.readString();
        // Each element is rebuilt with Asset.CREATOR, matching writeTypedList in writeToParcel.
        assets = in.createTypedArrayList(Asset.CREATOR);
        assetPlayOrder = in.createStringArrayList();
        loopCount = in.readLong();
        loopPauseInMilliseconds = in.readLong();
        scheduledDate = in.readString();
        repeat = in.readString();
        scheduledMsg = in.readString();
        dateDesc = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(token);
        // Writes -1 for a null type so the reader can tell it apart from ALARM, whose ordinal is
        // 0.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(scheduledTime);
        dest.writeTypedList(assets);
        dest.writeStringList(assetPlayOrder);
        dest.writeLong(loopCount);
        dest.writeLong(loopPauseInMilliseconds);
        dest.writeString(scheduledDate);
        dest.writeString(repeat);
        dest.writeString(scheduledMsg);
        dest.writeString(dateDesc);
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public AlertType getType() {
        return type;
    }

    public void setType(AlertType type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }

    public List<String> getAssetPlayOrder() {
        return assetPlayOrder;
    }

    public void setAssetPlayOrder(List<String> assetPlayOrder) {
        this.assetPlayOrder = assetPlayOrder;
    }

    public long getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(long loopCount) {
        this.loopCount = loopCount;
    }

    public long getLoopPauseInMilliseconds() {
        return loopPauseInMilliseconds;
    }

    public void setLoopPauseInMilliseconds(long loopPauseInMilliseconds) {
        this.loopPauseInMilliseconds = loopPauseInMilliseconds;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getScheduledMsg() {
        return scheduledMsg;
    }

    public void setScheduledMsg(String scheduledMsg) {
        this.scheduledMsg = scheduledMsg;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass means a subclass is never equal to a SetAlert; Payload state is not compared.
        if (o == null || getClass() != o.getClass()) return false;
        SetAlert setAlert = (SetAlert) o;
        return loopCount == setAlert.loopCount &&
                loopPauseInMilliseconds == setAlert.loopPauseInMilliseconds &&
                Objects.equals(token, setAlert.token) &&
                type == setAlert.type &&
                Objects.equals(scheduledTime, setAlert.scheduledTime) &&
                Objects.equals(assets, setAlert.assets) &&
                Objects.equals(assetPlayOrder, setAlert.assetPlayOrder) &&
                Objects.equals(scheduledDate, setAlert.scheduledDate) &&
                Objects.equals(repeat, setAlert.repeat) &&
                Objects.equals(scheduledMsg, setAlert.scheduledMsg) &&
                Objects.equals(dateDesc, setAlert.dateDesc);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, with the longs boxed by
        // Objects.hash.
        return Objects.hash(token, type, scheduledTime, assets, assetPlayOrder, loopCount, loopPauseInMilliseconds, scheduledDate, repeat, scheduledMsg, dateDesc);
    }

    @Override
    public String toString() {
        return "SetAlert{" +
                "token='" + token + '\'' +
                ", type=" + type +
                ", scheduledTime='" + scheduledTime + '\'' +
                ", assets=" + assets +
                ", assetPlayOrder=" + assetPlayOrder +
                ", loopCount=" + loopCount +
                ", loopPauseInMilliseconds=" + loopPauseInMilliseconds +
                ", scheduledDate='" + scheduledDate + '\'' +
                ", repeat='" + repeat + '\'' +
                ", scheduledMsg='" + scheduledMsg + '\'' +
                ", dateDesc='" + dateDesc + '\'' +
                "} ";
    }

    /**
     * Pairs an asset id with a url and parcels them as two strings, id first then url.
     */
    private static class Asset implements Serializable, IParcelable {
        /**
         * Used by createTypedArrayList when SetAlert reads its assets list.
         */
        public static final IParcelable.Creator<Asset> CREATOR = new IParcelable.Creator<Asset>() {
            @Override
            public Asset createFromParcel(IParcel in) {
                return new Asset(in);
            }

            @Override
            public Asset[] newArray(int size) {
                return new Asset[size];
            }
        };
        private static final long serialVersionUID = 1L;
        private String assetId;
        private String url;

        public Asset() {
        }

        protected Asset(IParcel in) {
            assetId = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(assetId);
            dest.writeString(url);
        }

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof is used here, unlike the getClass check in SetAlert.equals.
            if (!(o instanceof Asset)) return false;

            Asset asset = (Asset) o;

            // assetId and url may be null; equals and hashCode compare and hash them null-safely.
            if (!Objects.equals(getAssetId(), asset.getAssetId())) return false;
            return Objects.equals(getUrl(), asset.getUrl());
        }

        @Override
        public int hashCode() {
            // Objects.hashCode turns a null field into 0, so an Asset with both fields null hashes
            // to 0.
            int result = Objects.hashCode(getAssetId());
            result = 31 * result + Objects.hashCode(getUrl());
            return result;
        }

        @Override
        public String toString() {
            return "Asset{" +
                    "assetId='" + assetId + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Parcelled by ordinal, so ALARM is 0 and TIMER is 1; reordering or inserting constants before
     * existing ones changes how already-written values are read back.
     */
    public enum AlertType {
        /**
         * 闹钟
         */
        ALARM,
        TIMER
    }
}
