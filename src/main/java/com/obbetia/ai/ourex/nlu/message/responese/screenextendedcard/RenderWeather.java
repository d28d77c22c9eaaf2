/*
 * Holds a full weather card on top of BaseRenderWeather, all as strings: current, high and low
 * temperature, air quality level and description, wind, humidity and UV. It moves across an
 * IParcel with the base part first, then the eight strings in declaration order. The protected
 * constructor reads them in the order writeToParcel writes them, so the two must change together.
 * Equality, hashing and toString cover the base part and all eight strings.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class RenderWeather extends BaseRenderWeather {
    /**
     * The current temperature.
     */
    private String currentTemperature;

    /**
     * The high temperature in the queried city for the queried day.
     */
    private String highTemperature;

    /**
     * The low temperature in the queried city for the queried day.
     */
    private String lowTemperature;

    /**
     * The air quality level in the queried city for the queried day.
     */
    private String airQualityLevel;

    /**
     * The air quality description in the queried city for the queried day.
     */
    private String airQualityDesc;

    /**
     * The wind description in the queried city for the queried day.
     */
    private String windDes;

    /**
     * The humidity percentage in the queried city for the queried day.
     */
    private String humidityPercentage;

    /**
     * The ultraviolet description in the queried city for the queried day.
     */
    private String ultravioletDesc;

    /**
     * Rebuilds a card through the protected constructor; newArray gives an array whose slots are
     * all null.
     */
    public static final IParcelable.Creator<RenderWeather> CREATOR = new IParcelable.Creator<RenderWeather>() {
        @Override
        public RenderWeather createFromParcel(IParcel in) {
            return new RenderWeather(in);
        }

        @Override
        public RenderWeather[] newArray(int size) {
            return new RenderWeather[size];
        }
    };

    /**
     * All eight fields start null until they are set.
     */
    public RenderWeather() {
    }

    protected RenderWeather(IParcel in) {
        // Base fields are consumed first, then the eight reads follow the write order exactly.
        // Swapping two lines, say highTemperature and lowTemperature, would silently exchange
        // those values after a round trip.
        super(in);
        currentTemperature = in.readString();
        highTemperature = in.readString();
        lowTemperature = in.readString();
        airQualityLevel = in.readString();
        airQualityDesc = in.readString();
        windDes = in.readString();
        humidityPercentage = in.readString();
        // ultravioletDesc is read last. A new field belongs after it here and after the matching
        // write.
        ultravioletDesc = in.readString();
    }

    public String getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(String currentTemperature) {
        this.currentTemperature = currentTemperature;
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

    public String getWindDes() {
        return windDes;
    }

    public void setWindDes(String windDes) {
        this.windDes = windDes;
    }

    public String getHumidityPercentage() {
        return humidityPercentage;
    }

    public void setHumidityPercentage(String humidityPercentage) {
        this.humidityPercentage = humidityPercentage;
    }

    public String getUltravioletDesc() {
        return ultravioletDesc;
    }

    public void setUltravioletDesc(String ultravioletDesc) {
        this.ultravioletDesc = ultravioletDesc;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Same first step as super(in) in the constructor; the base layout comes before every
        // string.
        super.writeToParcel(dest, flags);
        dest.writeString(currentTemperature);
        dest.writeString(highTemperature);
        dest.writeString(lowTemperature);
        dest.writeString(airQualityLevel);
        dest.writeString(airQualityDesc);
        dest.writeString(windDes);
        dest.writeString(humidityPercentage);
        // This last write pairs with the last read in the constructor.
        dest.writeString(ultravioletDesc);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass excludes RenderHourlyWeather and the other BaseRenderWeather subtypes, even
        // when their shared fields match.
        if (o == null || getClass() != o.getClass())
            return false;
        // Base fields are compared first; a mismatch there returns false before any string is
        // checked.
        if (!super.equals(o))
            return false;
        RenderWeather weather = (RenderWeather) o;
        return Objects.equals(currentTemperature, weather.currentTemperature) &&
                Objects.equals(highTemperature, weather.highTemperature) &&
                Objects.equals(lowTemperature, weather.lowTemperature) &&
                Objects.equals(airQualityLevel, weather.airQualityLevel) &&
                Objects.equals(airQualityDesc, weather.airQualityDesc) &&
                Objects.equals(windDes, weather.windDes) &&
                Objects.equals(humidityPercentage, weather.humidityPercentage) &&
                Objects.equals(ultravioletDesc, weather.ultravioletDesc);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine parts that equals compares, base hash first, so equal cards hash
        // alike. A null string contributes 0.
        return Objects.hash(super.hashCode(), currentTemperature, highTemperature, lowTemperature, airQualityLevel, airQualityDesc, windDes, humidityPercentage, ultravioletDesc);
    }

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, and null prints as 'null'. The base class text
        // follows the closing brace.
        return "RenderWeather{" + "" +
                ", currentTemperature='" + currentTemperature + '\'' +
                ", highTemperature='" + highTemperature + '\'' +
                ", lowTemperature='" + lowTemperature + '\'' +
                ", airQualityLevel='" + airQualityLevel + '\'' +
                ", airQualityDesc='" + airQualityDesc + '\'' +
                ", windDes='" + windDes + '\'' +
                ", humidityPercentage='" + humidityPercentage + '\'' +
                ", ultravioletDesc='" + ultravioletDesc + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents.
        return 0;
    }
}
