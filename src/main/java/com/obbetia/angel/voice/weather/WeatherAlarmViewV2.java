/*
 * Renders a weather warning card from a RenderWeatherAlarm payload. The title and body text come
 * from the payload, while the icon URL and the background colour of a marker view come from the
 * payload's JSON resource package, parsed with Gson. Other payload types are ignored.
 */
package com.obbetia.angel.voice.weather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherAlarm;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.view.padweather.SkyWeatherBaseCard;

public class WeatherAlarmViewV2 extends SkyWeatherBaseCard {
    private static final String TAG = "WeatherAlarmViewV2";
    private SimpleDraweeView mLogoWeatherAlarm;
    private TextView mTvAlarmTitle;
    private TextView mTvAlarmContent;
    /**
     * Its background is recoloured for each alarm and must be a GradientDrawable, since setData
     * casts it to one.
     */
    private View mView;

    public WeatherAlarmViewV2(Context context) {
        super(context);
        init(context);
    }

    public WeatherAlarmViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.weather_alarm_view_v2, this);
        mLogoWeatherAlarm = inflate.findViewById(R.id.weather_alarm_logo);
        mTvAlarmTitle = inflate.findViewById(R.id.tv_alarm_title);
        mTvAlarmContent = inflate.findViewById(R.id.tv_alarm_content);
        mView = inflate.findViewById(R.id.view_bg);
    }

    /**
     * Only malformed JSON, reported as JsonSyntaxException, is caught and logged; the resource
     * package must be a JSON object holding string values for alarmIcon and alarmIconColor.
     */
    @Override
    public void setData(Payload payload) {
        if (payload instanceof RenderWeatherAlarm) {
            try {
                RenderWeatherAlarm weatherAlarm = (RenderWeatherAlarm) payload;
                Log.d(TAG, "setData: " + weatherAlarm);
                String resourcePackage = weatherAlarm.getResourcePackage();
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(resourcePackage).getAsJsonObject();
                if (jsonObject == null) return;

                Log.d(TAG, "jsonObject: " + resourcePackage);
                String alarmIconUrl = jsonObject.get("alarmIcon").getAsString();
                // The colour string goes to Color.parseColor, which takes forms such as #RRGGBB or
                // #AARRGGBB, so #FF8800 gives an opaque orange; other formats throw
                // IllegalArgumentException.
                String alarmIconColor = jsonObject.get("alarmIconColor").getAsString();

                GradientDrawable gd = (GradientDrawable) mView.getBackground();
                // The drawable is coloured in place, so the background keeps the latest alarm's
                // colour until the next call.
                gd.setColor(Color.parseColor(alarmIconColor));
                mLogoWeatherAlarm.setImageURI(Uri.parse(alarmIconUrl));

                mTvAlarmTitle.setText(weatherAlarm.getAlarmDesc());
                mTvAlarmContent.setText(weatherAlarm.getAlarmContent());

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
