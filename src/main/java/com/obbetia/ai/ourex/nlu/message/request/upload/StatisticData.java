/*
 * Holds one statistics event (its business source, event value and event flag) as a Payload that
 * round-trips through an IParcel. CREATOR goes through the protected parcel constructor, which
 * reads the base fields and then the three strings in writeToParcel's order. equals and hashCode
 * compare only these three values, read through the getters.
 */
package com.obbetia.ai.ourex.nlu.message.request.upload;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class StatisticData extends Payload {

    private String businessFrom; //业务来源
    private String eventValue; //事件内容
    private String eventFlag;  //事件标志

    public static final IParcelable.Creator<StatisticData> CREATOR = new IParcelable.Creator<StatisticData>() {
        public StatisticData createFromParcel(IParcel in) {
            return new StatisticData(in);
        }

        public StatisticData[] newArray(int size) {
            return new StatisticData[size];
        }
    };

    public StatisticData() {
    }

    /**
     * Reads in the same order as writeToParcel: base fields, then businessFrom, eventValue and
     * eventFlag.
     */
    protected StatisticData(IParcel in) {
        super(in);
        this.businessFrom = in.readString();
        this.eventValue = in.readString();
        this.eventFlag = in.readString();
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.businessFrom);
        dest.writeString(this.eventValue);
        dest.writeString(this.eventFlag);
    }

    public String getBusinessFrom() {
        return businessFrom;
    }

    public void setBusinessFrom(String businessFrom) {
        this.businessFrom = businessFrom;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventFlag() {
        return eventFlag;
    }

    public void setEventFlag(String eventFlag) {
        this.eventFlag = eventFlag;
    }

    /**
     * Uses instanceof, so subclasses may compare equal. Values are read through the getters, so a
     * subclass that overrides them changes what is compared. Payload fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StatisticData)) return false;
        StatisticData that = (StatisticData) o;
        return Objects.equals(getBusinessFrom(), that.getBusinessFrom()) &&
                Objects.equals(getEventValue(), that.getEventValue()) &&
                Objects.equals(getEventFlag(), that.getEventFlag());
    }

    /**
     * Uses the same three getters as equals, so equal objects hash alike; with all three null the
     * result is ((31*1+0)*31+0)*31+0 = 29791.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getBusinessFrom(), getEventValue(), getEventFlag());
    }

    @Override
    public String toString() {
        return "StatisticData{" +
                "businessFrom='" + businessFrom + '\'' +
                ", eventValue='" + eventValue + '\'' +
                ", eventFlag='" + eventFlag + '\'' +
                '}';
    }
}
