/*
 * Holds a humidity card on top of BaseRenderWeather, giving the humidity both as a string and as a
 * double. It moves across an IParcel with the base part first, then the string, then the double.
 * The protected constructor and writeToParcel must keep that order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class RenderHumidityConditions extends BaseRenderWeather {
    /**
     * The humidity percentage in string in the queried city for the queried day.
     */
    private String humidityPercentage;
    /**
     * The humidity percentage in the queried city for the queried day in decimal.
     */
    private double humidityDecimal;

    public static final IParcelable.Creator<RenderHumidityConditions> CREATOR = new IParcelable.Creator<RenderHumidityConditions>() {
        @Override
        public RenderHumidityConditions createFromParcel(IParcel in) {
            return new RenderHumidityConditions(in);
        }

        @Override
        public RenderHumidityConditions[] newArray(int size) {
            return new RenderHumidityConditions[size];
        }
    };

    /**
     * A new instance starts with a null string and 0.0 for the double. Nothing here keeps the two
     * humidity forms in step.
     */
    public RenderHumidityConditions() {
    }

    protected RenderHumidityConditions(IParcel in) {
        super(in);
        humidityPercentage = in.readString();
        // readDouble must pair with writeDouble at the same position; reading any other type here
        // would misalign every later value.
        humidityDecimal = in.readDouble();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(humidityPercentage);
        dest.writeDouble(humidityDecimal);
    }

    public String getHumidityPercentage() {
        return humidityPercentage;
    }

    public void setHumidityPercentage(String humidityPercentage) {
        this.humidityPercentage = humidityPercentage;
    }

    public double getHumidityDecimal() {
        return humidityDecimal;
    }

    public void setHumidityDecimal(double humidityDecimal) {
        this.humidityDecimal = humidityDecimal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        RenderHumidityConditions conditions = (RenderHumidityConditions) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This agrees
        // with how the boxed Double is hashed in hashCode.
        return Double.compare(conditions.humidityDecimal, humidityDecimal) == 0 &&
                Objects.equals(humidityPercentage, conditions.humidityPercentage);
    }

    @Override
    public int hashCode() {
        // The double is boxed to Double for hashing, so equal decimals always give equal hashes.
        return Objects.hash(super.hashCode(), humidityPercentage, humidityDecimal);
    }

    @Override
    public String toString() {
        return "RenderHumidityConditions{" +
                "humidityPercentage='" + humidityPercentage + '\'' +
                ", humidityDecimal=" + humidityDecimal +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
