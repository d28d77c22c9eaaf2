/*
 * Renders a multi-day forecast card: the first forecast entry fills the large header (icon, high
 * temperature, description and low/high range), and each later entry becomes a FutureWeatherItem
 * row in the root container. Icons come from the forecastResources array in the payload's JSON
 * resource package, matched to forecast entries by index. Each setData call rebuilds the rows from
 * scratch.
 */
package com.obbetia.angel.voice.weather;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.ForecastStructure;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherForecast;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.view.padweather.SkyWeatherBaseCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class FutureWeatherV2 extends SkyWeatherBaseCard {

    private LinearLayout mLlRootView;
    private SimpleDraweeView mIvLogo;
    private TextView mTvCurrentTemp;
    private TextView mTvWeatherDesc;
    private TextView mTvWeatherSection;

    public FutureWeatherV2(Context context) {
        super(context);
        init(context);
    }

    public FutureWeatherV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_future_weather_v2, this);
        mLlRootView = inflate.findViewById(R.id.ll_future_weather);
        mIvLogo = inflate.findViewById(R.id.iv_today_logo);
        mTvCurrentTemp = inflate.findViewById(R.id.tv_current_temp);
        mTvWeatherDesc = inflate.findViewById(R.id.tv_weather_desc);
        mTvWeatherSection = inflate.findViewById(R.id.tv_weather_section);
    }


    /**
     * The payload is cast straight to RenderWeatherForecast; any exception, such as a cast
     * failure, bad JSON, a missing icon key or an icon array shorter than the forecast list, is
     * logged, and rows added before the failure stay.
     */
    @Override
    public void setData(Payload payload) {
        try {
            // Emptying the container first stops rows from an earlier payload from piling up.
            mLlRootView.removeAllViews();
            RenderWeatherForecast renderWeatherForecast = (RenderWeatherForecast) payload;
            String resourcePackage = renderWeatherForecast.getResourcePackage();
            JSONArray weatherForecastJsonResource = new JSONObject(resourcePackage).getJSONArray("forecastResources");
            if (renderWeatherForecast.getForecast() != null && renderWeatherForecast.getForecast().size() > 0) {
                FutureWeatherItem futureWeatherItem;
                for (int i = 0; i < renderWeatherForecast.getForecast().size(); i++) {
                    ForecastStructure forecastStructure = renderWeatherForecast.getForecast().get(i);
                    if (forecastStructure != null) {
                        // An item is created for every non-null entry, but the one made at index 0
                        // is never added, since that entry goes to the header.
                        futureWeatherItem = new FutureWeatherItem(this.getContext());
                        String futureWeatherLogo = weatherForecastJsonResource.getJSONObject(i).getString("weatherIcon");
                        if (i == 0) {
                            mIvLogo.setImageURI(Uri.parse(futureWeatherLogo));
                            mTvCurrentTemp.setText(forecastStructure.getHighTemperature() + "°");
                            mTvWeatherDesc.setText(renderWeatherForecast.getWeatherDescription());
                            mTvWeatherSection.setText(forecastStructure.getLowTemperature() + "/" + forecastStructure.getHighTemperature() + "°");
                        } else {
                            futureWeatherItem.setFutureItemData(forecastStructure.getDateDesc(), forecastStructure.getHighTemperature(), forecastStructure.getLowTemperature(), futureWeatherLogo, forecastStructure.getChosen());
                            mLlRootView.addView(futureWeatherItem);
                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
