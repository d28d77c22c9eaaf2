/*
 * Compound header that inflates its layout into itself and exposes setters for three text fields:
 * place, date and weekday text. The setters rely on the inflation that both constructors run.
 */
package com.obbetia.angel.voice.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

public class WeatherTopView extends RelativeLayout {

    private TextView mLocal;
    private TextView mDate;
    private TextView mWeek;

    public WeatherTopView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the findViewById calls that follow search them.
        LayoutInflater.from(context).inflate(R.layout.weather_top_view,this);
        mLocal = findViewById(R.id.pad_weather_bottom_local);
        mDate = findViewById(R.id.pad_weather_bottom_date);
        mWeek = findViewById(R.id.pad_weather_bottom_week);
    }

    public void setLocal(String loc) {
        mLocal.setText(loc);
    }

    public void setDate(String date) {
        mDate.setText(date);
    }

    public void setWeek(String week) {
        mWeek.setText(week);
    }
}
