/*
 * Renders one weather index card for five payload kinds: UV level, outfit advice, car-wash advice,
 * air quality and humidity. The same inflated layout serves every kind. Each setData branch shows
 * the sections its kind needs, hides the rest, and fills texts from the payload and icon URLs or
 * colours from keys in the payload's JSON resource package. Humidity is drawn as a wave whose
 * progress runs on a 0-100 scale set up when the view is built.
 */
package com.obbetia.angel.voice.weather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAirQuality;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHumidityConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderUVConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherCleanCar;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherOutfit;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.view.padweather.SkyWeatherBaseCard;
import com.obbetia.angel.voice.view.padweather.WaveView;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherIndexView extends SkyWeatherBaseCard {

    /**
     * Air quality description, shown only for air quality payloads, with its background tinted
     * from the resource package colour.
     */
    private TextView mTvSalution;
    private TextView mTvDesc;
    private TextView mTvAirNumber;
    /**
     * Visible for the UV, air quality and humidity cards, whose label goes to mTvDesc and value to
     * mTvAirNumber.
     */
    private LinearLayout mLlAirQuality;
    private SimpleDraweeView mIvWeatherLogo;
    /**
     * Visible for the outfit and car-wash cards, which fill mTvTitle1 with base weather info and
     * mTvTitle2 with the suggestion.
     */
    private LinearLayout mLlWearOrCleanCar;
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private WaveView mWaveView;
    /**
     * Container of the wave, shown only for humidity.
     */
    private FrameLayout mFlWave;

    public WeatherIndexView(Context context) {
        super(context);
        init(context);
    }

    public WeatherIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_weather_index, this);
        mLlAirQuality = inflate.findViewById(R.id.ll_air_quality);
        mTvSalution = inflate.findViewById(R.id.tv_salution);
        mTvAirNumber = inflate.findViewById(R.id.tv_air_number);
        mTvDesc = inflate.findViewById(R.id.tv_desc);
        mIvWeatherLogo = inflate.findViewById(R.id.iv_weather_index);
        mLlWearOrCleanCar = inflate.findViewById(R.id.ll_wear_or_clean_car);
        mTvTitle1 = inflate.findViewById(R.id.tv_title1);
        mTvTitle2 = inflate.findViewById(R.id.tv_title2);
        mWaveView = inflate.findViewById(R.id.waveview);
        mFlWave = inflate.findViewById(R.id.fl_wave);
        // The maximum of 100 matches the humidity conversion in setData, so a humidity of 0.66
        // becomes progress 66 out of 100.
        mWaveView.setSpeed(WaveView.SPEED_SLOW);
        mWaveView.setMax(100L);
    }

    /**
     * The resource package is parsed for every payload before the type is checked, so an invalid
     * package stops any update, and a payload of none of the five types changes nothing. A
     * JSONException from parsing or from a missing key is logged and leaves the earlier state on
     * screen.
     */
    @Override
    public void setData(Payload payload) {
        try {
            String resourcePackage = payload.getResourcePackage();
            JSONObject resourceJson = new JSONObject(resourcePackage);
            if (payload instanceof RenderUVConditions) {
                RenderUVConditions renderUVConditions = (RenderUVConditions) payload;
                String resourceUrl = resourceJson.getString("uvIcon");
                // Every branch sets the visibility of the sections it depends on, because the view
                // may still show another kind from an earlier call.
                mFlWave.setVisibility(View.GONE);
                mLlWearOrCleanCar.setVisibility(View.GONE);
                mIvWeatherLogo.setVisibility(View.VISIBLE);
                mTvSalution.setVisibility(View.GONE);
                mLlAirQuality.setVisibility(View.VISIBLE);
                mIvWeatherLogo.setImageURI(Uri.parse(resourceUrl));
                // The label gets a full-width colon appended, as in the air quality branch.
                mTvDesc.setText(getResources().getString(R.string.ul_traviolet).concat("："));
                mTvAirNumber.setText(renderUVConditions.getUltravioletDesc());
            } else if (payload instanceof RenderWeatherOutfit) {
                RenderWeatherOutfit renderWeatherOutfit = (RenderWeatherOutfit) payload;
                // The outfit and car-wash cards differ only in the icon key and the suggestion
                // text; their layout state is the same.
                String resourceUrl = resourceJson.getString("outfitIcon");
                mFlWave.setVisibility(View.GONE);
                mIvWeatherLogo.setVisibility(View.VISIBLE);
                mLlWearOrCleanCar.setVisibility(View.VISIBLE);
                mLlAirQuality.setVisibility(View.GONE);

                mIvWeatherLogo.setImageURI(Uri.parse(resourceUrl));
                mTvTitle1.setText(renderWeatherOutfit.getWeatherBaseInfo());
                mTvTitle2.setText(renderWeatherOutfit.getOutfitSuggestions());
            } else if (payload instanceof RenderWeatherCleanCar) {

                String resourceUrl = resourceJson.getString("activityIcon");
                mFlWave.setVisibility(View.GONE);
                mLlWearOrCleanCar.setVisibility(View.VISIBLE);
                mLlAirQuality.setVisibility(View.GONE);
                mIvWeatherLogo.setVisibility(View.VISIBLE);
                RenderWeatherCleanCar renderWeatherCleanCar = (RenderWeatherCleanCar) payload;
                mIvWeatherLogo.setImageURI(Uri.parse(resourceUrl));
                mTvTitle1.setText(renderWeatherCleanCar.getWeatherBaseInfo());
                mTvTitle2.setText(renderWeatherCleanCar.getCleanSuggestions());
            } else if (payload instanceof RenderAirQuality) {
                // Read before any view is changed, so a missing colour key leaves the card
                // untouched.
                String airQualityColor = resourceJson.getString("airQualityColor");
                RenderAirQuality renderAirQuality = (RenderAirQuality) payload;
                mFlWave.setVisibility(View.GONE);
                mIvWeatherLogo.setVisibility(View.VISIBLE);
                mLlWearOrCleanCar.setVisibility(View.GONE);
                mTvSalution.setVisibility(View.VISIBLE);
                mLlAirQuality.setVisibility(View.VISIBLE);
                // local drawable resource
                mIvWeatherLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_weather_air_quality));
                mTvDesc.setText(getResources().getString(R.string.airquality).concat("："));
                mTvSalution.setText(renderAirQuality.getAirQualityDesc());
                GradientDrawable gradientDrawable = (GradientDrawable) mTvSalution.getBackground();
                // The background must be a GradientDrawable; it is recoloured in place for each
                // air quality payload.
                gradientDrawable.setColor(Color.parseColor(airQualityColor));
                // The numeric index is turned into text with String.valueOf, so 42 shows as 42.
                mTvAirNumber.setText(String.valueOf(renderAirQuality.getAirQualityNum()));
            } else if (payload instanceof RenderHumidityConditions) {
                RenderHumidityConditions renderHumidityConditions = (RenderHumidityConditions) payload;
                // Humidity reads no key from the resource package; it shows the wave in place of
                // the icon.
                mFlWave.setVisibility(View.VISIBLE);
                mIvWeatherLogo.setVisibility(View.GONE);
                mLlWearOrCleanCar.setVisibility(View.GONE);
                mTvSalution.setVisibility(View.GONE);
                mLlAirQuality.setVisibility(View.VISIBLE);
                // Converts the humidity fraction to the 0-100 scale, e.g. 0.5 gives 50. The value
                // is rounded, so 0.657 gives 66.
                mWaveView.setProgress(Math.round(renderHumidityConditions.getHumidityDecimal() * 100.0));
                mTvDesc.setText(getResources().getString(R.string.air_wet));
                // The percentage text is taken from the payload as given, separate from the
                // decimal that drives the wave.
                mTvAirNumber.setText(renderHumidityConditions.getHumidityPercentage());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
