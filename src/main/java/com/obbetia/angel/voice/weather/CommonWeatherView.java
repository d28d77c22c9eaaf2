/*
 * Renders one weather card from either a current-weather or an hourly-forecast payload, inflating
 * its layout once and updating the same child views on each setData call. A current-weather
 * payload fills the temperature, description and index texts and loads the icon URL found in its
 * JSON resource package. An hourly payload replaces the children of the shared row container with
 * up to five item views, pairing each forecast entry with the icon at the same index in the
 * resource package. JSON errors are logged and leave whatever was already drawn.
 */
package com.obbetia.angel.voice.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.HourlyWeatherStructure;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHourlyWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeather;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.view.padweather.SkyWeatherBaseCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWeatherView extends SkyWeatherBaseCard {

    private TextView mTvWeatherDesc;
    /**
     * Shared by both payload types: the current-weather branch only toggles its visibility, while
     * the hourly branch empties it and adds one HourlyWeatherItemV2 per shown hour.
     */
    private LinearLayout mLlView;
    private SimpleDraweeView mIvTodayLogo;
    private TextView mTvCurrentTemp;
    private TextView mTvWeatherSection;
    private TextView mTvQuality;
    private TextView mTvWeatherWind;
    private TextView mTvWeatherWet;
    private TextView mTvWeatherUltraViolet;

    public CommonWeatherView(Context context) {
        super(context);
        init(context);
    }

    public CommonWeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view itself and caches its children, so setData writes to
     * these references instead of searching the tree on each update.
     */
    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.common_weather_view_v2, this);
        mLlView = inflate.findViewById(R.id.ll_item_weather);
        mIvTodayLogo = inflate.findViewById(R.id.iv_today_logo);
        mTvCurrentTemp = inflate.findViewById(R.id.tv_current_temp);
        mTvWeatherDesc = inflate.findViewById(R.id.tv_weather_desc);
        mTvWeatherSection = inflate.findViewById(R.id.tv_weather_section);
        mTvQuality = inflate.findViewById(R.id.tv_quality);
        mTvWeatherWet = inflate.findViewById(R.id.tv_weather_wet);
        mTvWeatherWind = inflate.findViewById(R.id.tv_weather_wind);
        mTvWeatherUltraViolet = inflate.findViewById(R.id.tv_weather_ultraviolet);
    }

    /**
     * Payloads of any other type change nothing. The resource package must be a JSON object; a
     * missing weatherIcon key throws JSONException before any text is set for that payload.
     */
    @Override
    public void setData(Payload payload) {
        try {
            if (payload instanceof RenderWeather) {
                RenderWeather renderWeather = (RenderWeather) payload;
                String resourcePackage = renderWeather.getResourcePackage();
                JSONObject jsonObject = new JSONObject(resourcePackage);
                String weatherLogoUrl = jsonObject.getString("weatherIcon");
                mTvWeatherDesc.setText(renderWeather.getWeatherDescription());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvWeatherDesc.getLayoutParams();
                // Picks the layout by whether a current temperature exists. With one, the
                // description is left-aligned and the range line and row container are shown;
                // without one, the description is centred and the big temperature text shows the
                // low-high range instead. For current 25, low 18 and high 27, the big text reads
                // 25° and the range line reads 18, the separator string, then 27°.
                if (!TextUtils.isEmpty(renderWeather.getCurrentTemperature())) {
                    mTvWeatherSection.setVisibility(View.VISIBLE);
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mTvCurrentTemp.setText(renderWeather.getCurrentTemperature().concat("°"));

                    if (!TextUtils.isEmpty(renderWeather.getHighTemperature()) && !TextUtils.isEmpty(renderWeather.getLowTemperature())) {
                        mTvWeatherSection.setText(renderWeather.getLowTemperature().concat(getResources().getString(R.string.weather_separate)).concat(renderWeather.getHighTemperature()).concat("°"));
                    }
                    mLlView.setVisibility(View.VISIBLE);
                } else {
                    mTvWeatherSection.setVisibility(View.GONE);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mTvWeatherDesc.setLayoutParams(layoutParams);
                    // As in the branch above, the range is set only when both ends are present.
                    if (!TextUtils.isEmpty(renderWeather.getHighTemperature()) && !TextUtils.isEmpty(renderWeather.getLowTemperature())) {
                        mTvCurrentTemp.setText(renderWeather.getLowTemperature().concat(getResources().getString(R.string.weather_separate)).concat(renderWeather.getHighTemperature()).concat("°"));
                    }
                    mLlView.setVisibility(View.GONE);
                }

                // These four texts are set in both branches, straight from the payload with no
                // formatting.
                mTvQuality.setText(renderWeather.getAirQualityDesc());
                mTvWeatherWind.setText(renderWeather.getWindDes());
                mTvWeatherWet.setText(renderWeather.getHumidityPercentage());
                mTvWeatherUltraViolet.setText(renderWeather.getUltravioletDesc());

                mIvTodayLogo.setImageURI(Uri.parse(weatherLogoUrl));

            } else if (payload instanceof RenderHourlyWeather) {
                // Clearing first keeps repeated calls from stacking rows from earlier payloads.
                mLlView.removeAllViews();
                RenderHourlyWeather renderHourlyWeather = (RenderHourlyWeather) payload;
                String resourcePackage = renderHourlyWeather.getResourcePackage();

                JSONObject resourceJson = new JSONObject(resourcePackage);
                // Entries of this array line up with the hourly list by index, so entry i supplies
                // the icon for hour i; a shorter array throws JSONException, and rows already
                // added stay.
                JSONArray hourlyJson = resourceJson.getJSONArray("hourlyResource");
                if (renderHourlyWeather.getHourlyWeather() != null && renderHourlyWeather.getHourlyWeather().size() > 0) {
                    for (int i = 0; i < renderHourlyWeather.getHourlyWeather().size(); i++) {
                        HourlyWeatherStructure hourlyWeatherStructure = renderHourlyWeather.getHourlyWeather().get(i);
                        if (hourlyWeatherStructure != null) {
                            // show at most five hourly items
                            if (renderHourlyWeather.getHourlyWeather().size() > 5) {
                                // Returning ends setData, not just the loop; nothing follows the
                                // loop, so the effect is the same. With eight hours, items 0 to 4
                                // are added and i == 5 returns; null entries still use up an
                                // index, so fewer than five may appear.
                                if (i == 5) {
                                    return;
                                }
                            }
                            String weatherLogoUrl = hourlyJson.getJSONObject(i).getString("weatherIconHour");
                            HourlyWeatherItemV2 hourlyWeatherItem = new HourlyWeatherItemV2(this.getContext());
                            hourlyWeatherItem.setItemData(hourlyWeatherStructure.getTime(), hourlyWeatherStructure.getTemperature(), weatherLogoUrl);
                            mLlView.addView(hourlyWeatherItem);
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
