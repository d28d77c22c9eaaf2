/*
 * Extends the shared weather data with an air quality number, description and level. Its parcel
 * holds Payload's part, then BaseRenderWeather's five strings, then the int and the two strings
 * added here. writeToParcel and the protected constructor both go through super first, so that
 * layout holds in both directions. Equality and hashing add these three fields to the base class's
 * five.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

/**
 * 描述：空气质量展示数据
 */
public class RenderAirQuality extends BaseRenderWeather {
    /**
     * Hides the base CREATOR so that rebuilding yields a RenderAirQuality with its three extra
     * fields read.
     */
    public static final IParcelable.Creator<RenderAirQuality> CREATOR = new IParcelable.Creator<RenderAirQuality>() {
        @Override
        public RenderAirQuality createFromParcel(IParcel in) {
            return new RenderAirQuality(in);
        }

        @Override
        public RenderAirQuality[] newArray(int size) {
            return new RenderAirQuality[size];
        }
    };

    /**
     * 空气质量数值
     */
    private int airQualityNum;
    /**
     * 空气质量描述
     */
    private String airQualityDesc;
    /**
     * 空气质量level
     */
    private String airQualityLevel;

    public RenderAirQuality() {
        // 默认构造函数
    }

    /**
     * super(in) must run first, because the base strings precede airQualityNum in the parcel; the
     * int is then read before the two strings, as written.
     */
    protected RenderAirQuality(IParcel in) {
        super(in);
        airQualityNum = in.readInt();
        airQualityDesc = in.readString();
        airQualityLevel = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // The parent writes its part first; the int and two strings follow in the order the
        // constructor expects.
        super.writeToParcel(dest, flags);
        dest.writeInt(airQualityNum);
        dest.writeString(airQualityDesc);
        dest.writeString(airQualityLevel);
    }


    public int getAirQualityNum() {
        return airQualityNum;
    }

    public void setAirQualityNum(int airQualityNum) {
        this.airQualityNum = airQualityNum;
    }

    public String getAirQualityDesc() {
        return airQualityDesc;
    }

    public void setAirQualityDesc(String airQualityDesc) {
        this.airQualityDesc = airQualityDesc;
    }

    public String getAirQualityLevel() {
        return airQualityLevel;
    }

    public void setAirQualityLevel(String airQualityLevel) {
        this.airQualityLevel = airQualityLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals repeats the class check and compares the five base weather strings before
        // the air quality fields are checked.
        if (!super.equals(o)) return false;
        RenderAirQuality that = (RenderAirQuality) o;
        return airQualityNum == that.airQualityNum &&
                Objects.equals(airQualityDesc, that.airQualityDesc) &&
                Objects.equals(airQualityLevel, that.airQualityLevel);
    }

    @Override
    public int hashCode() {
        // The base hash, such as 28629151 when all five base strings are null, becomes the first
        // input here, so base fields still affect the result.
        return Objects.hash(super.hashCode(), airQualityNum, airQualityDesc, airQualityLevel);
    }

    @Override
    public String toString() {
        return "RenderAirQuality{" +
                "airQualityNum=" + airQualityNum +
                ", airQualityDesc='" + airQualityDesc + '\'' +
                ", airQualityLevel='" + airQualityLevel + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0, matching the base class.
        return 0;
    }
}
