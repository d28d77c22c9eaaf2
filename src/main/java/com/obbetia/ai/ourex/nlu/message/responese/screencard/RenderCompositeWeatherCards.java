/*
 * Groups weather directives into one card and has no fields of its own. Storage, parceling,
 * equality and text output all come from BaseCompositePayload. Only the creator and the two
 * constructors are defined here.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * ScreenCard.RenderCompositeWeatherCards: a weather card made of the weather directives in results (RenderWeather, RenderAirQuality, ...).
 */
public class RenderCompositeWeatherCards extends BaseCompositePayload {
    public static final IParcelable.Creator<RenderCompositeWeatherCards> CREATOR = new IParcelable.Creator<RenderCompositeWeatherCards>() {
        @Override
        public RenderCompositeWeatherCards createFromParcel(IParcel in) {
            return new RenderCompositeWeatherCards(in);
        }

        @Override
        public RenderCompositeWeatherCards[] newArray(int size) {
            return new RenderCompositeWeatherCards[size];
        }
    };

    public RenderCompositeWeatherCards() {
    }

    /**
     * Delegates entirely to the parent's reader, which matches the inherited writeToParcel.
     */
    protected RenderCompositeWeatherCards(IParcel in) {
        super(in);
    }
}
