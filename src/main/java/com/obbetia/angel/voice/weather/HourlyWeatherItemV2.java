/*
 * Shows one hour of an hourly forecast as a small column of time, temperature and icon, inflated
 * once and filled through setItemData.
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
import com.obbetia.angel.voice.R;

public class HourlyWeatherItemV2 extends LinearLayout {

    private TextView mTvTitle;
    private TextView mTvTemp;
    private SimpleDraweeView mIvLogo;

    public HourlyWeatherItemV2(Context context) {
        super(context);
        init(context);
    }

    public HourlyWeatherItemV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HourlyWeatherItemV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_hourly_weather_v2, this);
        mTvTitle = inflate.findViewById(R.id.tv_item_title);
        mTvTemp = inflate.findViewById(R.id.tv_item_temprature);
        mIvLogo = inflate.findViewById(R.id.iv_item_logo);
    }

    /**
     * Sets the three parts directly from the arguments: the temperature is shown as given with no
     * unit added, and the logo string is parsed into a URI that the image view loads.
     */
    public void setItemData(String title, String temp, String urlLogo) {
        mTvTitle.setText(title);
        mTvTemp.setText(temp);
        mIvLogo.setImageURI(Uri.parse(urlLogo));
    }
}
