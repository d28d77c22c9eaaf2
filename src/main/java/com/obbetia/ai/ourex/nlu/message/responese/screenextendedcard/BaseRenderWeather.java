/*
 * Shared weather screen data made of five strings: description, icon id, location, date and date
 * description. They are parceled after Payload's part in a fixed order. RenderAirQuality extends
 * this class and calls super(in) and super.writeToParcel, so its own fields land after these five.
 * Because equals checks getClass, a subclass instance never equals a base instance, even with
 * matching strings.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class BaseRenderWeather extends Payload {

    /**
     * Builds only BaseRenderWeather instances; RenderAirQuality declares its own CREATOR, which
     * hides this one, so that its extra fields are read too.
     */
    public static final IParcelable.Creator<BaseRenderWeather> CREATOR = new IParcelable.Creator<BaseRenderWeather>() {
        @Override
        public BaseRenderWeather createFromParcel(IParcel in) {
            return new BaseRenderWeather(in);
        }

        @Override
        public BaseRenderWeather[] newArray(int size) {
            return new BaseRenderWeather[size];
        }
    };

    /**
     * 天气描述
     */
    private String weatherDescription;
    /**
     * 当前天天气图标
     */
    private String weatherId;
    /**
     * 城市名
     */
    private String weatherLoc;
    /**
     * 当前日期
     */
    private String weatherDate;
    /**
     * 当前日期描述
     */
    private String weatherDateDesc;

    /**
     * Reads the five strings in the same order writeToParcel writes them, right after Payload's
     * part; subclasses rely on this constructor consuming exactly these five values.
     */
    protected BaseRenderWeather(IParcel in) {
        super(in);
        weatherDescription = in.readString();
        weatherId = in.readString();
        weatherLoc = in.readString();
        weatherDate = in.readString();
        weatherDateDesc = in.readString();
    }

    public BaseRenderWeather() {
    }

    public String getWeatherDescription() {
        return weatherDescription;
    }

    public void setWeatherDescription(String weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    public String getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    public String getWeatherLoc() {
        return weatherLoc;
    }

    public void setWeatherLoc(String weatherLoc) {
        this.weatherLoc = weatherLoc;
    }

    public String getWeatherDate() {
        return weatherDate;
    }

    public void setWeatherDate(String weatherDate) {
        this.weatherDate = weatherDate;
    }

    public String getWeatherDateDesc() {
        return weatherDateDesc;
    }

    public void setWeatherDateDesc(String weatherDateDesc) {
        this.weatherDateDesc = weatherDateDesc;
    }

    @Override
    public int describeContents() {
        // Returns 0 outright rather than Payload's value, unlike the card classes that delegate to
        // super.
        return 0;
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.weatherDescription);
        parcel.writeString(this.weatherId);
        parcel.writeString(this.weatherLoc);
        parcel.writeString(this.weatherDate);
        parcel.writeString(this.weatherDateDesc);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseRenderWeather that = (BaseRenderWeather) o;
        // Objects.equals treats two nulls as equal; Payload state is not compared.
        return Objects.equals(weatherDescription, that.weatherDescription) &&
                Objects.equals(weatherId, that.weatherId) &&
                Objects.equals(weatherLoc, that.weatherLoc) &&
                Objects.equals(weatherDate, that.weatherDate) &&
                Objects.equals(weatherDateDesc, that.weatherDateDesc);
    }

    @Override
    public int hashCode() {
        // Objects.hash starts at 1 and multiplies by 31 for each field, so an instance with all
        // five fields null hashes to 31^5 = 28629151. RenderAirQuality feeds this value into its
        // own hash.
        return Objects.hash(weatherDescription, weatherId, weatherLoc, weatherDate, weatherDateDesc);
    }

    @Override
    public String toString() {
        return "BaseRenderWeather{" +
                "weatherDescription='" + weatherDescription + '\'' +
                ", weatherId='" + weatherId + '\'' +
                ", weatherLoc='" + weatherLoc + '\'' +
                ", weatherDate='" + weatherDate + '\'' +
                ", weatherDateDesc='" + weatherDateDesc + '\'' +
                "} " + super.toString();
    }
}
