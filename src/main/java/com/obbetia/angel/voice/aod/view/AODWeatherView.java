/*
 * Shows one weather card on the always-on display from a voice-assistant composite weather
 * payload. initView, called from both constructors, inflates the layout and binds every view
 * field, so it must run before setData. setData walks the payload's directives and fills a shared
 * header with the place and date. It then shows exactly one of three panels, the realtime weather,
 * the air-quality badge or a text tip, filling it from the directive's fields and from icon URIs
 * or a color in its JSON resource package. A JSON parse failure is caught and logged, and any
 * views already set keep their new values.
 */
package com.obbetia.angel.voice.aod.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeWeatherCards;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAirQuality;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHourlyWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHumidityConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderUVConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherCleanCar;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherForecast;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherOutfit;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.SkyAodBaseCard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card with one header and three panels that take turns. Each branch of setData shows one panel
 * and hides the other two, and the header views are shared by every branch.
 */
public class AODWeatherView extends SkyAodBaseCard {
    private static final String TAG = "AODWeatherView";

    /**
     * Both constructors call initView, so the view fields are bound whichever constructor the
     * layout inflater uses.
     */
    public AODWeatherView(Context context) {
        super(context);
        initView(context);
    }

    public AODWeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Root of the inflated layout; hiding it hides the whole card, including the header.
     */
    private LinearLayout aodWeatherView;

    private LinearLayout mAQI; //空气质量视图
    private LinearLayout mWeather; //实时天气视图
    /**
     * Holds aodTipsImage and aodTipsText, which the UV, outfit, humidity and car-wash branches all
     * reuse.
     */
    private LinearLayout mTipsOther; //空气质量以外的其它指数

    private TextView aodAirPlace; //天气查询地点
    private TextView aodAirDOM; //月份 || 天气查询日期描述
    private TextView aodAirDOW; //星期几  || 备注“今天”
    private TextView aodAirAQI; //空气质量矩形框显示 || 备注数字
    private TextView aodAirPm; //数字 || 备注数字相关
    private TextView aodAirQuality; //优 || 备注优良中差
    private SimpleDraweeView aodCurrentIcon; //天气图标
    private TextView aodCurrentTemperature; //气温显示
    private TextView aodWeather; //天气显示
    private TextView aodTemperatureRange; //最低温~最高温
    private TextView aodWind; //风
    private SimpleDraweeView aodTipsImage; //提示icon  air || clothes
    private TextView aodTipsText; //tips 提示
    /**
     * Views keep whatever the previous call wrote, so each branch sets or clears the fields it
     * owns. Directives whose payload matches no branch are only logged and skipped.
     */
    @Override
    public void setData(Payload payload) {
        // A missing JSON key or malformed resource package throws JSONException, which ends the
        // method at the catch below. The header may already be updated by then.
        try {
            if (payload instanceof RenderCompositeWeatherCards) {
                List<Directive> list = ((RenderCompositeWeatherCards) payload).getResults();
                //列表如果为空，整个视图消失
                if(list.isEmpty()){
                    aodWeatherView.setVisibility(GONE);
                }else{
                    aodWeatherView.setVisibility(VISIBLE);
                }
                // Every branch except the forecast one returns, so the first directive with a
                // recognised payload decides what the card shows, and later directives are
                // ignored.
                for (Directive directive : list) {
                    Log.d(TAG, "setData: " + directive.getName());
                    aodWeatherView.setVisibility(VISIBLE);
                    if (directive.getPayload() instanceof RenderWeather) {//实时天气 RenderWeather
                        RenderWeather renderWeather = (RenderWeather) directive.getPayload();
                        Log.d(TAG, "setData: renderWeather " + renderWeather);
                        aodAirPlace.setText(renderWeather.getWeatherLoc());
                        aodAirDOM.setText(renderWeather.getWeatherDate());
                        aodAirDOW.setText(renderWeather.getWeatherDateDesc());
                        mAQI.setVisibility(GONE);
                        mWeather.setVisibility(VISIBLE);
                        mTipsOther.setVisibility(GONE);
                        // The icon is read before any temperature view changes, so a package
                        // without "weatherIcon" leaves the temperature views untouched.
                        String weatherIcon = new JSONObject(renderWeather.getResourcePackage()).getString("weatherIcon");
                        if (!TextUtils.isEmpty(renderWeather.getCurrentTemperature())) {
                            // Appends the degree sign, so "25" is shown as "25°".
                            aodCurrentTemperature.setText(renderWeather.getCurrentTemperature().concat("\u00B0"));
                            // If either bound is empty, the range line is hidden.
                            if (!TextUtils.isEmpty(renderWeather.getHighTemperature()) && !TextUtils.isEmpty(renderWeather.getLowTemperature())){
                                aodTemperatureRange.setVisibility(View.VISIBLE);
                                aodTemperatureRange.setText(renderWeather.getLowTemperature().concat(getResources().getString(R.string.weather_separate)).concat(renderWeather.getHighTemperature()).concat("\u00B0"));
                            } else {
                                aodTemperatureRange.setVisibility(View.GONE);
                            }
                        } else {
                            // With no current temperature, the big text shows the range instead.
                            // For example, low "18" and high "28" give "18" + separator + "28" +
                            // "°". The separate range line is then hidden so the range is not
                            // shown twice. The range is set only when both ends are present.
                            if (!TextUtils.isEmpty(renderWeather.getHighTemperature()) && !TextUtils.isEmpty(renderWeather.getLowTemperature())) {
                                aodCurrentTemperature.setText(renderWeather.getLowTemperature().concat(getResources().getString(R.string.weather_separate)).concat(renderWeather.getHighTemperature()).concat("\u00B0"));
                            }
                            aodTemperatureRange.setVisibility(View.GONE);
                        }
                        // The SimpleDraweeView loads the image from the URI string taken from the
                        // resource package.
                        aodCurrentIcon.setImageURI(Uri.parse(weatherIcon));
                        aodWeather.setText(renderWeather.getWeatherDescription());
                        aodWind.setText(renderWeather.getWindDes());
                        return;
                    } else if (directive.getPayload() instanceof RenderUVConditions) {//紫外线
                        RenderUVConditions renderUVConditions = (RenderUVConditions) directive.getPayload();
                        aodAirPlace.setText(renderUVConditions.getWeatherLoc());
                        aodAirDOM.setText(renderUVConditions.getWeatherDate());
                        aodAirDOW.setText(renderUVConditions.getWeatherDateDesc());
                        mAQI.setVisibility(GONE);
                        mWeather.setVisibility(GONE);
                        mTipsOther.setVisibility(VISIBLE);
                        // UV, outfit and car wash each read their icon URI from their own key in
                        // the resource package.
                        String uvIcon = new JSONObject(renderUVConditions.getResourcePackage()).getString("uvIcon");
                        aodTipsImage.setImageURI(Uri.parse(uvIcon));
                        aodTipsText.setText(renderUVConditions.getUltravioletDesc());
                        return;
                    } else if (directive.getPayload() instanceof RenderWeatherOutfit) {//穿衣指数
                        RenderWeatherOutfit renderWeatherOutfit = (RenderWeatherOutfit) directive.getPayload();
                        aodAirPlace.setText(renderWeatherOutfit.getWeatherLoc());
                        aodAirDOM.setText(renderWeatherOutfit.getWeatherDate());
                        aodAirDOW.setText(renderWeatherOutfit.getWeatherDateDesc());
                        mAQI.setVisibility(GONE);
                        mWeather.setVisibility(GONE);
                        mTipsOther.setVisibility(VISIBLE);
                        String outfitIcon = new JSONObject(renderWeatherOutfit.getResourcePackage()).getString("outfitIcon");
                        aodTipsImage.setImageURI(Uri.parse(outfitIcon));
                        aodTipsText.setText(renderWeatherOutfit.getOutfitSuggestions());
                        return;
                    } else if (directive.getPayload() instanceof RenderAirQuality) {//空气质量
                        RenderAirQuality renderAirQuality = (RenderAirQuality) directive.getPayload();
                        aodAirPlace.setText(renderAirQuality.getWeatherLoc());
                        aodAirDOM.setText(renderAirQuality.getWeatherDate());
                        aodAirDOW.setText(renderAirQuality.getWeatherDateDesc());
                        mAQI.setVisibility(VISIBLE);
                        mWeather.setVisibility(GONE);
                        mTipsOther.setVisibility(GONE);
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Any
                        // other value throws IllegalArgumentException, which the JSONException
                        // handler does not catch.
                        String airColor = new JSONObject(renderAirQuality.getResourcePackage()).getString("airQualityColor");
                        setAQIPicBg(aodAirAQI, airColor);
                        // The number is turned into text, so 57 is shown as "57".
                        aodAirPm.setText(String.valueOf(renderAirQuality.getAirQualityNum()));
                        aodAirQuality.setText(renderAirQuality.getAirQualityDesc());
                        return;
                    } else if (directive.getPayload() instanceof RenderHumidityConditions) {//湿度指数
                        RenderHumidityConditions renderHumidityConditions = (RenderHumidityConditions) directive.getPayload();
                        aodAirPlace.setText(renderHumidityConditions.getWeatherLoc());
                        aodAirDOM.setText(renderHumidityConditions.getWeatherDate());
                        aodAirDOW.setText(renderHumidityConditions.getWeatherDateDesc());
                        mAQI.setVisibility(GONE);
                        mWeather.setVisibility(GONE);
                        mTipsOther.setVisibility(VISIBLE);
                        aodTipsImage.setImageURI(Uri.parse("res:///" + R.drawable.aod_tips_humidity));
                        aodTipsText.setText(renderHumidityConditions.getHumidityPercentage());
                        return;
                    } else if (directive.getPayload() instanceof RenderWeatherCleanCar) {//洗车指数
                        RenderWeatherCleanCar renderWeatherCleanCar = (RenderWeatherCleanCar) directive.getPayload();
                        aodAirPlace.setText(renderWeatherCleanCar.getWeatherLoc());
                        aodAirDOM.setText(renderWeatherCleanCar.getWeatherDate());
                        aodAirDOW.setText(renderWeatherCleanCar.getWeatherDateDesc());
                        mAQI.setVisibility(GONE);
                        mWeather.setVisibility(GONE);
                        mTipsOther.setVisibility(VISIBLE);
                        String activityIcon = new JSONObject(renderWeatherCleanCar.getResourcePackage()).getString("activityIcon");
                        aodTipsImage.setImageURI(Uri.parse(activityIcon));
                        aodTipsText.setText(renderWeatherCleanCar.getCleanSuggestions());
                        return;
                    } else if (directive.getPayload() instanceof RenderHourlyWeather) {//小时天气
                        RenderHourlyWeather renderHourlyWeather = (RenderHourlyWeather) directive.getPayload();
                        aodAirPlace.setText(renderHourlyWeather.getWeatherLoc());
                        aodAirDOM.setText(renderHourlyWeather.getWeatherDate());
                        aodAirDOW.setText(renderHourlyWeather.getWeatherDateDesc());
                        mAQI.setVisibility(GONE);
                        // Hourly weather reuses the realtime-weather panel and its temperature
                        // rules.
                        mWeather.setVisibility(VISIBLE);
                        mTipsOther.setVisibility(GONE);
                        String weatherIcon = new JSONObject(renderHourlyWeather.getResourcePackage()).getString("weatherIcon");
                        if (!TextUtils.isEmpty(renderHourlyWeather.getCurrentTemperature())) {
                            aodCurrentTemperature.setText(renderHourlyWeather.getCurrentTemperature().concat("\u00B0"));
                            if (!TextUtils.isEmpty(renderHourlyWeather.getHighTemperature()) && !TextUtils.isEmpty(renderHourlyWeather.getLowTemperature())){
                                aodTemperatureRange.setVisibility(View.VISIBLE);
                                aodTemperatureRange.setText(renderHourlyWeather.getLowTemperature().concat(getResources().getString(R.string.weather_separate)).concat(renderHourlyWeather.getHighTemperature()).concat("\u00B0"));
                            } else {
                                aodTemperatureRange.setVisibility(View.GONE);
                            }
                        } else {
                            // Like the realtime branch, with no current temperature the big text
                            // shows low, separator and high, and the separate range line is
                            // hidden.
                            aodCurrentTemperature.setText(renderHourlyWeather.getLowTemperature().concat(getResources().getString(R.string.weather_separate)).concat(renderHourlyWeather.getHighTemperature()).concat("\u00B0"));
                            aodTemperatureRange.setVisibility(View.GONE);
                        }
                        aodCurrentIcon.setImageURI(Uri.parse(weatherIcon));
                        aodWeather.setText(renderHourlyWeather.getWeatherDescription());
                        // The hourly payload supplies no wind text here, so the field is cleared
                        // to avoid showing the wind from an earlier call.
                        aodWind.setText("");
                        return;
                    } else if (directive.getPayload() instanceof RenderWeatherForecast) {//天气预报
                        RenderWeatherForecast renderWeatherForecast = (RenderWeatherForecast) directive.getPayload();
                        aodAirPlace.setText(renderWeatherForecast.getWeatherLoc());
                        // A forecast has no single date or wind for this card, so both fields are
                        // cleared of earlier values.
                        aodAirDOM.setText("");
                        aodWind.setText("");
                        // Only the first day marked chosen == 1 is shown. If no day is marked, the
                        // panels and the weekday text stay as the previous call left them.
                        if (renderWeatherForecast.getForecast() != null && renderWeatherForecast.getForecast().size() > 0) {
                            for (int i = 0; i < renderWeatherForecast.getForecast().size(); i++) {
                                if (renderWeatherForecast.getForecast().get(i).getChosen() == 1) {//找到选中的天气
                                    aodAirDOW.setText(renderWeatherForecast.getForecast().get(i).getDateDesc());
                                    mAQI.setVisibility(GONE);
                                    mWeather.setVisibility(VISIBLE);
                                    mTipsOther.setVisibility(GONE);
                                    // The icon comes from the element of "forecastResources" at
                                    // the same index i as the chosen day. The two arrays must line
                                    // up, so day 2 uses element 2.
                                    String weatherIcon = new JSONObject(renderWeatherForecast.getResourcePackage()).getJSONArray("forecastResources").getJSONObject(i).getString("weatherIcon");
                                    // The big text shows the chosen day's range, for example "18",
                                    // separator, "28" and "°". The separate range line is hidden
                                    // so the range is not shown twice.
                                    aodCurrentTemperature.setText(renderWeatherForecast.getForecast().get(i).getLowTemperature().concat(getResources().getString(R.string.weather_separate)).concat(renderWeatherForecast.getForecast().get(i).getHighTemperature()).concat("\u00B0"));
                                    aodTemperatureRange.setVisibility(View.GONE);
                                    aodCurrentIcon.setImageURI(Uri.parse(weatherIcon));
                                    // The description is taken from the forecast payload as a
                                    // whole, not from the chosen day's entry.
                                    aodWeather.setText(renderWeatherForecast.getWeatherDescription());
                                    // The break leaves only the loop over days. This branch does
                                    // not return, so the loop over directives goes on to the next
                                    // one.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this card and
     * findViewById can reach them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aod_weather_view, this, true);
        aodWeatherView = this.findViewById(R.id.aod_weather);
        mAQI = this.findViewById(R.id.aod_AQI);
        mWeather = this.findViewById(R.id.aod_current_temperature);
        mTipsOther = this.findViewById(R.id.aod_tip_others);
        aodAirPlace = this.findViewById(R.id.aod_airPlace);
        aodAirDOM = this.findViewById(R.id.aod_Date_of_Month);
        aodAirDOW = this.findViewById(R.id.aod_Date_of_Week);
        aodAirAQI = this.findViewById(R.id.aod_aqi_pic);
        aodAirPm = this.findViewById(R.id.aod_aqi_pm);
        aodAirQuality = this.findViewById(R.id.aod_air_quality);
        aodCurrentIcon = this.findViewById(R.id.id_icon);
        aodCurrentTemperature = this.findViewById(R.id.id_current_temperature);
        aodWeather = this.findViewById(R.id.id_weather);
        aodTemperatureRange = this.findViewById(R.id.id_temperature_range);
        aodWind = this.findViewById(R.id.id_wind);
        aodTipsImage = this.findViewById(R.id.id_tips_image);
        aodTipsText = this.findViewById(R.id.id_tips_text);
    }

    /**
     * Gives the AQI badge a solid background in the color from the payload.
     */
    private void setAQIPicBg(View v, String color) {
        GradientDrawable aqiDrawable = new GradientDrawable();
        aqiDrawable.setColor(Color.parseColor(color));
        // The radius is in pixels. GradientDrawable limits it to half the shorter side, so a small
        // badge gets fully rounded ends.
        aqiDrawable.setCornerRadius(120);
        v.setBackground(aqiDrawable);
    }

    /**
     * Turns a month-and-day date into slash form. For example, "3月5日" becomes "3/5". A string that
     * lacks either character is returned unchanged.
     */
    private String dateChange(String date) {
        if (date.contains("月") && date.contains("日")) {
            date = date.replace("月", "/").replace("日", "");
        }
        return date;
    }
}
