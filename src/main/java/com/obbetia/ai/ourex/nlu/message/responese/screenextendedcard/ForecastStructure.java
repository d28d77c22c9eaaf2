/*
 * One day's entry in a forecast: date description, icon id, high and low temperature, and air
 * quality level and description as strings, plus an int chosen flag. It implements IParcelable
 * directly, with no Payload part, so the parcel holds exactly six strings followed by one int.
 * writeToParcel writes them and the protected constructor, called by CREATOR, reads them back in
 * that order. Temperatures stay strings, so no numeric parsing or range check happens here.
 * Equality and hashing cover all seven fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class ForecastStructure implements IParcelable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<ForecastStructure> CREATOR = new Creator<ForecastStructure>() {
        @Override
        public ForecastStructure createFromParcel(IParcel in) {
            return new ForecastStructure(in);
        }

        @Override
        public ForecastStructure[] newArray(int size) {
            return new ForecastStructure[size];
        }
    };

    /**
     * 日期描述
     */
    private String dateDesc;
    /**
     * 天气图标
     */
    private String weatherId;
    /**
     * 最高气温
     */
    private String highTemperature;
    /**
     * 最低气温
     */
    private String lowTemperature;
    /**
     * 空气质量level
     */
    private String airQualityLevel;
    /**
     * 空气质量描述
     */
    private String airQualityDesc;
    /**
     * 是否选中该日天气
     */
    private int chosen;

    public ForecastStructure() {
    }

    /**
     * No super call is needed because there is no parent part. The six strings are read before the
     * int, matching writeToParcel; moving readInt earlier would misread a string's bytes as the
     * flag.
     */
    protected ForecastStructure(IParcel in) {
        dateDesc = in.readString();
        weatherId = in.readString();
        highTemperature = in.readString();
        lowTemperature = in.readString();
        airQualityLevel = in.readString();
        airQualityDesc = in.readString();
        chosen = in.readInt();
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public String getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    public String getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(String highTemperature) {
        this.highTemperature = highTemperature;
    }

    public String getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(String lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public String getAirQualityLevel() {
        return airQualityLevel;
    }

    public void setAirQualityLevel(String airQualityLevel) {
        this.airQualityLevel = airQualityLevel;
    }

    public String getAirQualityDesc() {
        return airQualityDesc;
    }

    public void setAirQualityDesc(String airQualityDesc) {
        this.airQualityDesc = airQualityDesc;
    }

    public int getChosen() {
        return chosen;
    }

    /**
     * Accepts any int; nothing in this class limits chosen to 0 or 1.
     */
    public void setChosen(int chosen) {
        this.chosen = chosen;
    }

    @Override
    public int describeContents() {
        // No special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // The write order here is the contract the protected constructor reads against; adding a
        // field means appending it at the same position in both places.
        dest.writeString(this.dateDesc);
        dest.writeString(this.weatherId);
        dest.writeString(this.highTemperature);
        dest.writeString(this.lowTemperature);
        dest.writeString(this.airQualityLevel);
        dest.writeString(this.airQualityDesc);
        dest.writeInt(this.chosen);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ForecastStructure that = (ForecastStructure) o;
        // The cheap primitive check on chosen runs first. Because chosen is compared, the same day
        // marked selected and unselected gives two unequal entries.
        return chosen == that.chosen &&
                Objects.equals(dateDesc, that.dateDesc) &&
                Objects.equals(weatherId, that.weatherId) &&
                Objects.equals(highTemperature, that.highTemperature) &&
                Objects.equals(lowTemperature, that.lowTemperature) &&
                Objects.equals(airQualityLevel, that.airQualityLevel) &&
                Objects.equals(airQualityDesc, that.airQualityDesc);
    }

    @Override
    public int hashCode() {

        // Objects.hash boxes chosen into an Integer whose hash is the value itself, so chosen 1
        // instead of 0, with all else equal, raises the final sum by exactly 1.
        return Objects.hash(dateDesc, weatherId, highTemperature, lowTemperature, airQualityLevel, airQualityDesc, chosen);
    }

    @Override
    public String toString() {
        // chosen is printed as a bare number, while the string fields are quoted.
        return "ForecastStructure{" +
                "dateDesc='" + dateDesc + '\'' +
                ", weatherId='" + weatherId + '\'' +
                ", highTemperature='" + highTemperature + '\'' +
                ", lowTemperature='" + lowTemperature + '\'' +
                ", airQualityLevel='" + airQualityLevel + '\'' +
                ", airQualityDesc='" + airQualityDesc + '\'' +
                ", chosen=" + chosen +
                '}';
    }

}
