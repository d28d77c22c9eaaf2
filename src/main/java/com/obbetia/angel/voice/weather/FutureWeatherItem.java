/*
 * Shows one day of a multi-day forecast as a row with a title, low and high temperatures and an
 * icon, filled by a single setFutureItemData call after construction.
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

public class FutureWeatherItem extends LinearLayout {

    private TextView mTvTitle;
    private TextView mTvTempLow;
    private TextView mTvTempHigh;
    private SimpleDraweeView mIvLogo;

    public FutureWeatherItem(Context context) {
        super(context);
        init(context);
    }

    public FutureWeatherItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FutureWeatherItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_future_weather_v2, this);
        mTvTitle = inflate.findViewById(R.id.tv_item_title);
        mTvTempLow = inflate.findViewById(R.id.tv_item_temprature_low);
        mTvTempHigh = inflate.findViewById(R.id.tv_item_temprature_high);
        mIvLogo = inflate.findViewById(R.id.iv_item_logo);
    }

    /**
     * The temperature strings are shown exactly as passed, with no degree sign added, and the logo
     * string is parsed into a URI for the image view to load. A chosen value of 1 draws every part
     * at full opacity; any other value, such as 0 or 2, dims all four to 0.4. Both branches set
     * the alpha, so calling again with a different value updates the look.
     */
    public void setFutureItemData(String title, String highTemp, String lowTemp, String weatherLogo, int chosen) {
        mTvTitle.setText(title);
        mTvTempLow.setText(lowTemp);
        mTvTempHigh.setText(highTemp);
        mIvLogo.setImageURI(Uri.parse(weatherLogo));
        if (1 == chosen) {
            mTvTitle.setAlpha(1.0f);
            mTvTempLow.setAlpha(1.0f);
            mTvTempHigh.setAlpha(1.0f);
            mIvLogo.setAlpha(1.0f);
        } else {
            mTvTitle.setAlpha(0.4f);
            mTvTempLow.setAlpha(0.4f);
            mTvTempHigh.setAlpha(0.4f);
            mIvLogo.setAlpha(0.4f);
        }

    }
}
