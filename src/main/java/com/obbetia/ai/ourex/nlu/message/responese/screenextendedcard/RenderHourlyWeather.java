/*
 * Holds an hourly weather card on top of BaseRenderWeather: three temperature strings and a list
 * of HourlyWeatherStructure entries. It moves across an IParcel with the base part first, then the
 * three temperatures, then the list, so writeToParcel and the protected constructor must keep the
 * same sequence. Equality and hashing cover the base part, the strings and the list. toString
 * prints the strings followed by the base text.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;
import java.util.Objects;

public class RenderHourlyWeather extends BaseRenderWeather {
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
     * Per-hour entries; the list may be null. Equality on this field is list equality, so element
     * order and each element's equals both matter.
     */
    private List<HourlyWeatherStructure> hourlyWeather;

    public static final IParcelable.Creator<RenderHourlyWeather> CREATOR = new IParcelable.Creator<RenderHourlyWeather>() {
        @Override
        public RenderHourlyWeather createFromParcel(IParcel in) {
            return new RenderHourlyWeather(in);
        }

        @Override
        public RenderHourlyWeather[] newArray(int size) {
            return new RenderHourlyWeather[size];
        }
    };

    public RenderHourlyWeather() {
    }

    protected RenderHourlyWeather(IParcel in) {
        // Base fields come off the parcel before anything declared here.
        super(in);
        currentTemperature = in.readString();
        highTemperature = in.readString();
        lowTemperature = in.readString();
        // Rebuilt through HourlyWeatherStructure.CREATOR, so the list data must be in that type's
        // parcel format, as written by writeTypedList below.
        hourlyWeather = in.createTypedArrayList(HourlyWeatherStructure.CREATOR);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(currentTemperature);
        dest.writeString(highTemperature);
        dest.writeString(lowTemperature);
        // This is the last write, matching createTypedArrayList as the last read. Anything added
        // after it must also be read after the list.
        dest.writeTypedList(hourlyWeather);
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

    public List<HourlyWeatherStructure> getHourlyWeather() {
        return hourlyWeather;
    }

    public void setHourlyWeather(List<HourlyWeatherStructure> hourlyWeather) {
        this.hourlyWeather = hourlyWeather;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass means another BaseRenderWeather subtype with the same shared values is never
        // equal to this one.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        RenderHourlyWeather weather = (RenderHourlyWeather) o;
        return Objects.equals(currentTemperature, weather.currentTemperature) &&
                Objects.equals(highTemperature, weather.highTemperature) &&
                Objects.equals(lowTemperature, weather.lowTemperature) &&
                Objects.equals(hourlyWeather, weather.hourlyWeather);
    }

    @Override
    public int hashCode() {
        // Includes the list's hash, so changing the list's contents after storing this object in a
        // hash set changes its hash.
        return Objects.hash(super.hashCode(), currentTemperature, highTemperature, lowTemperature, hourlyWeather);
    }

    @Override
    public String toString() {
        return "RenderHourlyWeather{" +
                "currentTemperature='" + currentTemperature + '\'' +
                ", highTemperature='" + highTemperature + '\'' +
                ", lowTemperature='" + lowTemperature + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
