/*
 * Carries a clothing-advice weather card: base weather text plus outfit suggestions, stacked on
 * BaseRenderWeather and copied through IParcel. CREATOR hands the parcel to the protected
 * constructor, which reads the superclass part and then the two strings in the same order
 * writeToParcel writes them. equals, hashCode and toString all include the superclass result.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class RenderWeatherOutfit extends BaseRenderWeather {


    private String weatherBaseInfo;
    private String outfitSuggestions;


    public RenderWeatherOutfit() {
    }

    /**
     * The layout is the same as RenderWeatherCleanCar's (superclass part, then two strings), so
     * nothing in the data tells the two apart; the CREATOR the caller picks decides which type is
     * built.
     */
    protected RenderWeatherOutfit(IParcel in) {
        super(in);
        this.weatherBaseInfo = in.readString();
        this.outfitSuggestions = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.weatherBaseInfo);
        dest.writeString(this.outfitSuggestions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final IParcelable.Creator<RenderWeatherOutfit> CREATOR = new IParcelable.Creator<RenderWeatherOutfit>() {
        @Override
        public RenderWeatherOutfit createFromParcel(IParcel source) {
            return new RenderWeatherOutfit(source);
        }

        @Override
        public RenderWeatherOutfit[] newArray(int size) {
            return new RenderWeatherOutfit[size];
        }
    };

    public String getWeatherBaseInfo() {
        return weatherBaseInfo;
    }

    public void setWeatherBaseInfo(String weatherBaseInfo) {
        this.weatherBaseInfo = weatherBaseInfo;
    }

    public String getOutfitSuggestions() {
        return outfitSuggestions;
    }

    public void setOutfitSuggestions(String outfitSuggestions) {
        this.outfitSuggestions = outfitSuggestions;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass check, an outfit card never equals a clean-car card, even when
        // every string matches.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        RenderWeatherOutfit that = (RenderWeatherOutfit) o;
        return Objects.equals(weatherBaseInfo, that.weatherBaseInfo) &&
                Objects.equals(outfitSuggestions, that.outfitSuggestions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), weatherBaseInfo, outfitSuggestions);
    }

    @Override
    public String toString() {
        return "RenderWeatherOutfit{" +
                "weatherBaseInfo='" + weatherBaseInfo + '\'' +
                ", outfitSuggestions='" + outfitSuggestions + '\'' +
                "} " + super.toString();
    }
}
