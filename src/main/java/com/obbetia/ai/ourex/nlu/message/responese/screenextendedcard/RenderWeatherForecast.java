/*
 * Wraps a list of ForecastStructure entries in a BaseRenderWeather card and sends it through
 * IParcel. The protected constructor rebuilds the list with ForecastStructure.CREATOR after
 * reading the superclass part. This matches writeToParcel, which writes the superclass part and
 * then the typed list.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;
import java.util.Objects;

public class RenderWeatherForecast extends BaseRenderWeather {

    private List<ForecastStructure> forecast;

    public RenderWeatherForecast() {

    }

    protected RenderWeatherForecast(IParcel in) {
        super(in);
        // Each element is recreated by ForecastStructure.CREATOR, so that class must read its
        // fields in the order it writes them for the list to survive a round trip.
        this.forecast = in.createTypedArrayList(ForecastStructure.CREATOR);

    }


    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.forecast);
    }

    public static final IParcelable.Creator<RenderWeatherForecast> CREATOR = new IParcelable.Creator<RenderWeatherForecast>() {
        @Override
        public RenderWeatherForecast createFromParcel(IParcel source) {
            return new RenderWeatherForecast(source);
        }

        @Override
        public RenderWeatherForecast[] newArray(int size) {
            return new RenderWeatherForecast[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ForecastStructure> getForecast() {
        return forecast;
    }

    public void setForecast(List<ForecastStructure> forecast) {
        this.forecast = forecast;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        RenderWeatherForecast that = (RenderWeatherForecast) o;
        // List equality is positional: the same entries in a different order make two forecasts
        // unequal, and each pair of entries is compared with ForecastStructure's equals.
        return Objects.equals(forecast, that.forecast);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), forecast);
    }

    @Override
    public String toString() {
        return "RenderWeatherForecast{" +
                "forecast=" + forecast +
                "} " + super.toString();
    }
}
