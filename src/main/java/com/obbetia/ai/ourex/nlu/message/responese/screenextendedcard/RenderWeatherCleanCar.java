/*
 * Carries a car-washing weather card: one base weather text and one suggestion text layered on
 * BaseRenderWeather and serialized through IParcel. CREATOR feeds the protected constructor, which
 * reads the superclass part and then the two strings in the order writeToParcel writes them.
 * Equality and hashing cover both the inherited state and the two strings.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class RenderWeatherCleanCar extends BaseRenderWeather {

    private String weatherBaseInfo;
    private String cleanSuggestions;


    public RenderWeatherCleanCar() {
    }

    /**
     * Order matters here: superclass fields come first, then weatherBaseInfo, then
     * cleanSuggestions, mirroring writeToParcel; swapping the two reads would exchange their
     * values.
     */
    protected RenderWeatherCleanCar(IParcel in) {
        super(in);
        this.weatherBaseInfo = in.readString();
        this.cleanSuggestions = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.weatherBaseInfo);
        dest.writeString(this.cleanSuggestions);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final IParcelable.Creator<RenderWeatherCleanCar> CREATOR = new IParcelable.Creator<RenderWeatherCleanCar>() {
        @Override
        public RenderWeatherCleanCar createFromParcel(IParcel source) {
            return new RenderWeatherCleanCar(source);
        }

        @Override
        public RenderWeatherCleanCar[] newArray(int size) {
            return new RenderWeatherCleanCar[size];
        }
    };

    public String getWeatherBaseInfo() {
        return weatherBaseInfo;
    }

    public void setWeatherBaseInfo(String weatherBaseInfo) {
        this.weatherBaseInfo = weatherBaseInfo;
    }

    public String getCleanSuggestions() {
        return cleanSuggestions;
    }

    public void setCleanSuggestions(String cleanSuggestions) {
        this.cleanSuggestions = cleanSuggestions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Checking super.equals first means two cards with identical strings still differ if their
        // inherited fields differ.
        if (!super.equals(o)) return false;
        RenderWeatherCleanCar that = (RenderWeatherCleanCar) o;
        return Objects.equals(weatherBaseInfo, that.weatherBaseInfo) &&
                Objects.equals(cleanSuggestions, that.cleanSuggestions);
    }

    @Override
    public int hashCode() {
        // Objects.hash tolerates null strings, so a card built with the no-arg constructor and
        // never filled in still hashes without error.
        return Objects.hash(super.hashCode(), weatherBaseInfo, cleanSuggestions);
    }

    @Override
    public String toString() {
        return "RenderWeatherCleanCar{" +
                "weatherBaseInfo='" + weatherBaseInfo + '\'' +
                ", cleanSuggestions='" + cleanSuggestions + '\'' +
                "} " + super.toString();
    }
}
