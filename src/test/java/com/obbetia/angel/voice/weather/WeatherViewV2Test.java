/*
 * Builds weather payloads by hand, hands them to a WeatherViewV2 placed on a Robolectric activity
 * through show(), and checks the pages in its mViewList. The tests cover today's weather, separate
 * UV and humidity pages, missing temperatures, the forecast column and an hourly-only payload that
 * yields no page. Each payload's resourcePackage is set as a JSON string, apart from the other
 * fields.
 */
package com.obbetia.angel.voice.weather;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.ForecastStructure;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHourlyWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHumidityConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderUVConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherForecast;
import com.obbetia.angel.voice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The weather card shows today's weather of a RenderWeather payload, as the overlay hands it on. */
@RunWith(RobolectricTestRunner.class)
public class WeatherViewV2Test {

    @Test
    public void todaysWeatherShows() {
        // A full today's-weather payload, with current, low and high temperatures, wind and
        // humidity.
        RenderWeather weather = new RenderWeather();
        weather.setResourcePackage("{\"weatherBgJson\":\"\",\"tips\":\"Try: weather tomorrow\",\"weatherIcon\":\"http://127.0.0.1/sun.png\"}");
        weather.setWeatherDescription("Sunny");
        weather.setWeatherLoc("Shenzhen");
        weather.setCurrentTemperature("25");
        weather.setLowTemperature("18");
        weather.setHighTemperature("27");
        weather.setWindDes("North wind 3");
        weather.setHumidityPercentage("40%");

        WeatherViewV2 card = show(weather);

        // one page: today's weather
        assertEquals(1, card.mViewList.size());
        View today = card.mViewList.get(0);
        assertEquals("Sunny", ((TextView) today.findViewById(R.id.tv_weather_desc)).getText().toString());
        // The current temperature "25" is shown with a degree sign added.
        assertEquals("25°", ((TextView) today.findViewById(R.id.tv_current_temp)).getText().toString());
        assertEquals("North wind 3", ((TextView) today.findViewById(R.id.tv_weather_wind)).getText().toString());
    }

    @Test
    public void uvAndHumidityEachGetTheirOwnPage() {
        RenderUVConditions uv = new RenderUVConditions();
        uv.setResourcePackage("{\"weatherBgJson\":\"\",\"tips\":\"\",\"uvIcon\":\"file:///uv.png\"}");
        uv.setUltravioletDesc("Strong");
        RenderHumidityConditions humidity = new RenderHumidityConditions();
        humidity.setResourcePackage("{\"weatherBgJson\":\"\",\"tips\":\"\"}");
        humidity.setHumidityPercentage("40%");
        humidity.setHumidityDecimal(0.4);

        // Payloads are passed in this order, and the assertions expect the pages in the same
        // order: UV first, then humidity.
        WeatherViewV2 card = show(uv, humidity);

        assertEquals(2, card.mViewList.size());
        // The UV page shows the UV description, not a number, in tv_air_number.
        assertEquals("Strong", ((TextView) card.mViewList.get(0).findViewById(R.id.tv_air_number)).getText().toString());
        // The humidity page shows the percentage string in the same view id.
        assertEquals("40%", ((TextView) card.mViewList.get(1).findViewById(R.id.tv_air_number)).getText().toString());
    }

    @Test
    public void todaysWeatherWithoutCurrentOrLowTemperatureShows() {
        // Current and low temperatures are left unset, so the test checks that the page still
        // builds and shows the wind.
        RenderWeather weather = new RenderWeather();
        weather.setResourcePackage("{\"weatherBgJson\":\"\",\"tips\":\"\",\"weatherIcon\":\"file:///sun.png\"}");
        weather.setWeatherDescription("Sunny");
        weather.setHighTemperature("27");
        weather.setWindDes("North wind 3");

        WeatherViewV2 card = show(weather);

        assertEquals(1, card.mViewList.size());
        assertEquals("North wind 3", ((TextView) card.mViewList.get(0).findViewById(R.id.tv_weather_wind)).getText().toString());
    }

    @Test
    public void forecastColumnShowsEachDaysHighAndLow() {
        // Two forecast days with two icons give one column, which is the second day's, as the
        // assertions below expect.
        ForecastStructure today = new ForecastStructure();
        today.setDateDesc("Today");
        today.setLowTemperature("18");
        today.setHighTemperature("27");
        ForecastStructure tomorrow = new ForecastStructure();
        tomorrow.setDateDesc("Tomorrow");
        tomorrow.setLowTemperature("16");
        tomorrow.setHighTemperature("25");
        RenderWeatherForecast forecast = new RenderWeatherForecast();
        forecast.setResourcePackage("{\"weatherBgJson\":\"\",\"tips\":\"\",\"forecastResources\":"
                + "[{\"weatherIcon\":\"file:///sun.png\"},{\"weatherIcon\":\"file:///cloud.png\"}]}");
        forecast.setWeatherDescription("Sunny");
        forecast.setForecast(Arrays.asList(today, tomorrow));

        WeatherViewV2 card = show(forecast);

        assertEquals(1, card.mViewList.size());
        ViewGroup columns = card.mViewList.get(0).findViewById(R.id.ll_future_weather);
        assertEquals(1, columns.getChildCount());
        View column = columns.getChildAt(0);
        assertEquals("Tomorrow", ((TextView) column.findViewById(R.id.tv_item_title)).getText().toString());
        // The column shows Tomorrow's high of 25 and low of 16 as set above, without a degree
        // sign.
        assertEquals("25", ((TextView) column.findViewById(R.id.tv_item_temprature_high)).getText().toString());
        assertEquals("16", ((TextView) column.findViewById(R.id.tv_item_temprature_low)).getText().toString());
    }

    @Test
    public void hourlyWeatherAloneBuildsNoPage() {
        RenderHourlyWeather hourly = new RenderHourlyWeather();
        // An hourly payload with an empty resource list is the only payload passed.
        hourly.setResourcePackage("{\"hourlyResource\":[]}");

        WeatherViewV2 card = show(hourly);

        // On its own, the hourly payload adds no page.
        assertEquals(0, card.mViewList.size());
    }

    /**
     * The card on a screen with the given payloads, as SkyAngerUi.showCardView builds it for
     * RenderCompositeWeatherCards.
     */
    private static WeatherViewV2 show(Payload... payloads) {
        // Fresco is set up on every call, before the card is built.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // The card is built with a set-up activity as its context and becomes its content view
        // before setData, so it is attached to a window when the data arrives.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherViewV2 card = new WeatherViewV2(activity);
        activity.setContentView(card);
        card.setData(Arrays.asList(payloads));
        return card;
    }
}
