/*
 * Holds a weather warning card's four text fields on top of the shared BaseRenderWeather data and
 * moves them through an IParcel. The protected constructor is reached through CREATOR and reads
 * the superclass part first, then the four strings. writeToParcel writes them in that same
 * sequence, so the two must change together. equals, hashCode and toString each fold in the
 * superclass result, so two cards match only when the inherited fields and all four warning fields
 * match.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class RenderWeatherAlarm extends BaseRenderWeather {

    private String alarmDesc; //预警标题
    private String alarmLevel; //预警级别名称
    private String alarmType; //预警类型
    private String alarmContent; //预警内容

    public RenderWeatherAlarm() {

    }

    /**
     * Calls super(in) before reading because writeToParcel emits the superclass data first;
     * reading the strings in any other order would assign, for example, the level text to
     * alarmDesc.
     */
    protected RenderWeatherAlarm(IParcel in) {
        super(in);
        this.alarmDesc = in.readString();
        this.alarmLevel = in.readString();
        this.alarmType = in.readString();
        this.alarmContent = in.readString();
    }

    /**
     * Lets parcel code rebuild instances without access to the protected constructor; newArray
     * returns an array of nulls of the requested length.
     */
    public static final IParcelable.Creator<RenderWeatherAlarm> CREATOR = new IParcelable.Creator<RenderWeatherAlarm>() {
        @Override
        public RenderWeatherAlarm createFromParcel(IParcel source) {
            return new RenderWeatherAlarm(source);
        }

        @Override
        public RenderWeatherAlarm[] newArray(int size) {
            return new RenderWeatherAlarm[size];
        }
    };

    public String getAlarmDesc() {
        return alarmDesc;
    }

    public void setAlarmDesc(String alarmDesc) {
        this.alarmDesc = alarmDesc;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.alarmDesc);
        dest.writeString(this.alarmLevel);
        dest.writeString(this.alarmType);
        dest.writeString(this.alarmContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison, unlike instanceof, means an instance of a subclass never equals
        // this class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        RenderWeatherAlarm that = (RenderWeatherAlarm) o;
        return Objects.equals(alarmDesc, that.alarmDesc)
                && Objects.equals(alarmLevel, that.alarmLevel)
                && Objects.equals(alarmType, that.alarmType)
                && Objects.equals(alarmContent, that.alarmContent);
    }

    @Override
    public int hashCode() {
        // Mixes in super.hashCode so objects that are equal under the superclass-aware equals also
        // hash alike; Objects.hash accepts null fields.
        return Objects.hash(super.hashCode(), alarmDesc, alarmLevel, alarmType, alarmContent);
    }

    @Override
    public String toString() {
        return "RenderWeatherAlarm{" +
                "alarmDesc='" + alarmDesc + '\'' +
                ", alarmLevel='" + alarmLevel + '\'' +
                ", alarmType='" + alarmType + '\'' +
                ", alarmContent='" + alarmContent + '\'' +
                "} " + super.toString();
    }

}
