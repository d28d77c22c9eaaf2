/*
 * Holds a UV card with one description string on top of BaseRenderWeather. It moves across an
 * IParcel after the base part and is compared, hashed and printed together with it.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class RenderUVConditions extends BaseRenderWeather {
    /**
     * The ultraviolet description in the queried city for the queried day.
     */
    private String ultravioletDesc;

    public static final IParcelable.Creator<RenderUVConditions> CREATOR = new IParcelable.Creator<RenderUVConditions>() {
        @Override
        public RenderUVConditions createFromParcel(IParcel in) {
            return new RenderUVConditions(in);
        }

        @Override
        public RenderUVConditions[] newArray(int size) {
            return new RenderUVConditions[size];
        }
    };

    public RenderUVConditions() {
    }

    protected RenderUVConditions(IParcel in) {
        super(in);
        // The only field read after the base part. It must stay at the same position as the
        // writeString in writeToParcel.
        ultravioletDesc = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(ultravioletDesc);
    }

    public String getUltravioletDesc() {
        return ultravioletDesc;
    }

    public void setUltravioletDesc(String ultravioletDesc) {
        this.ultravioletDesc = ultravioletDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Because of getClass, even a RenderWeather, which also carries an ultravioletDesc, never
        // equals this type.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        RenderUVConditions conditions = (RenderUVConditions) o;
        return Objects.equals(ultravioletDesc, conditions.ultravioletDesc);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the description, matching the two checks in equals.
        return Objects.hash(super.hashCode(), ultravioletDesc);
    }

    @Override
    public String toString() {
        return "RenderUVConditions{" +
                "ultravioletDesc='" + ultravioletDesc + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
