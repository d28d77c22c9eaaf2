/*
 * One hour's forecast entry: time, temperature, weather description and icon id, all kept as
 * strings. It implements IParcelable directly with no parent part, so the parcel holds exactly
 * these four strings, in the order writeToParcel writes them and the protected constructor reads
 * them. Equality and hashing cover all four fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class HourlyWeatherStructure implements Serializable, IParcelable {

    /**
     * createFromParcel delegates to the protected constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<HourlyWeatherStructure> CREATOR = new Creator<HourlyWeatherStructure>() {
        @Override
        public HourlyWeatherStructure createFromParcel(IParcel in) {
            return new HourlyWeatherStructure(in);
        }

        @Override
        public HourlyWeatherStructure[] newArray(int size) {
            return new HourlyWeatherStructure[size];
        }
    };

    /**
     * 小时
     */
    private String time;
    /**
     * 气温
     */
    private String temperature;
    /**
     * 天气描述
     */
    private String weatherDescription;
    /**
     * 天气图标
     */
    private String weatherId;

    public HourlyWeatherStructure() {
    }

    /**
     * The order must match writeToParcel: all four values are untagged strings, so a swap would go
     * unnoticed and mislabel data.
     */
    protected HourlyWeatherStructure(IParcel in) {
        time = in.readString();
        temperature = in.readString();
        weatherDescription = in.readString();
        weatherId = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Appending a field here requires appending its read at the same position in the
        // constructor.
        dest.writeString(this.time);
        dest.writeString(this.temperature);
        dest.writeString(this.weatherDescription);
        dest.writeString(this.weatherId);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HourlyWeatherStructure that = (HourlyWeatherStructure) o;
        // Two nulls in the same field count as equal; any single differing field makes the entries
        // unequal.
        return Objects.equals(time, that.time) &&
                Objects.equals(temperature, that.temperature) &&
                Objects.equals(weatherDescription, that.weatherDescription) &&
                Objects.equals(weatherId, that.weatherId);
    }

    @Override
    public int hashCode() {
        // With all four fields null, Objects.hash yields 31^4 = 923521, not 0.
        return Objects.hash(time, temperature, weatherDescription, weatherId);
    }

    @Override
    public String toString() {
        return "HourlyWeatherStructure{" +
                "time='" + time + '\'' +
                ", temperature='" + temperature + '\'' +
                ", weatherDescription='" + weatherDescription + '\'' +
                ", weatherId='" + weatherId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No special content flags are reported.
        return 0;
    }
}
