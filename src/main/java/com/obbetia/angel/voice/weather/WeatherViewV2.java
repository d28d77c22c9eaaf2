/*
 * Shows a weather reply as swipeable pages in a ViewPager, with a dot indicator, a place and date
 * header, a background image and an optional Lottie background animation. setData turns each
 * payload into a page view by its type and reads tips and background addresses from the payload's
 * JSON resource package. It then builds the dots and a fresh adapter, and starts an auto-advance
 * loop when there are two or more pages. The loop is a posted WeakRunnable that moves one page
 * every 5 seconds and is re-posted from onPageSelected while isLoop is true. Keys, voice page
 * directives, drags, hiding and detaching all cancel it.
 */
package com.obbetia.angel.voice.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAirQuality;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHourlyWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHumidityConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderUVConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherAlarm;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherCleanCar;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherForecast;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherOutfit;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.view.padweather.SkyWeatherBaseCard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeatherViewV2 extends SkyWeatherBaseCard implements View.OnKeyListener {
    public final static String TAG = "WeatherViewV2";
    private Context mContext;
    private ViewPager mViewPager;
    private WeatherPageAdapter padWeatherPageAdapter;
    /**
     * Page views are created on first use and kept across setData calls, so a later reply refills
     * the same instances.
     */
    CommonWeatherView padRenderWeatherView;
    WeatherAlarmViewV2 padRenderWeatherAlarmView;
    FutureWeatherV2 padRenderFutureWeatherView;
    WeatherIndexView mWeatherIndexView;

    private LinearLayout dotViewLL;
    private View dotView;
    /**
     * Page count from the last setData, which is also the number of dots in dotViewLL.
     */
    private int dotNum;
    /**
     * Index of the dot that is enabled now; onPageSelected disables it and enables the new one.
     */
    private int mCurrentDotIndex = 0;
    /**
     * Set by onTtsDone and cleared when a multi-page loop starts; it gates every resetDismissTime
     * call in this class.
     */
    private boolean isTtsDone;
    /**
     * True while an auto-advance step may still be pending; cleared at the last page or by any
     * cancel path.
     */
    private boolean isLoop;
    /**
     * Animation address from the latest payload's weatherBgJson key; alarm, outfit and clean-car
     * payloads set it to empty so setBg loads no animation.
     */
    private String weatherBgJsonUrl;
    private LottieAnimationView padWeatherBgJson;
    private WeatherTopView padWeatherBottomView;

    private String tips;
    private SimpleDraweeView mBgWeatherView;
    private ImageView mBgWeatherAdView;

    /**
     * Pages built by the last setData, in payload order; the adapter keeps its own copy.
     */
    List<View> mViewList = new ArrayList<View>();
    /**
     * Created once in initView, so removeCallbacks always targets the same instance that pageLoop
     * posted.
     */
    private WeakRunnable loopRun;

    //ad status on gone visibility status
    protected int adState = 0x00000000;

    public WeatherViewV2(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public WeatherViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    /**
     * Rebuilds the pages from scratch: it hides the animation, empties the list and stops any
     * running loop before reading the payloads, so nothing from the previous reply keeps
     * advancing. Each recognised type adds at most one page; RenderHourlyWeather and unknown types
     * add none. Example: [RenderWeather, RenderWeatherForecast, RenderUVConditions] gives three
     * pages, three dots and a loop of two 5-second steps.
     */
    @Override
    public void setData(List<Payload> mPayload) {
        super.setData(mPayload);
        Log.d(TAG, "payloadSize: " + mPayload.size());
        // setBg calls loadOnlineAnim again only when a payload leaves a non-empty weatherBgJson
        // address.
        padWeatherBgJson.setVisibility(GONE);
        mViewList.clear();

        //  cancel loop
        cancelLoop();
        for (int i = 0; i < mPayload.size(); i++) {
            Log.d(TAG, "payload: " + mPayload.get(i));
            // The alarm branch updates neither the header nor tips, so setBg passes on whatever
            // tips an earlier payload or reply left. Clearing the address stops an animation from
            // an earlier payload being loaded.
            if (mPayload.get(i) instanceof RenderWeatherAlarm) {
                if (padRenderWeatherAlarmView == null) {
                    padRenderWeatherAlarmView = new WeatherAlarmViewV2(getContext());
                }
                padRenderWeatherAlarmView.setData(mPayload.get(i));
                mViewList.add(padRenderWeatherAlarmView);
                weatherBgJsonUrl = "";

                setBg(mPayload, false);
                Log.d(TAG, "RenderWeatherAlarm ");
            } else if (mPayload.get(i) instanceof RenderWeather || mPayload.get(i) instanceof RenderHourlyWeather) {
                if (padRenderWeatherView == null) {
                    padRenderWeatherView = new CommonWeatherView(getContext());
                }
                padRenderWeatherView.setData(mPayload.get(i));
                if (mPayload.get(i) instanceof RenderWeather) {
                    Log.d(TAG, "RenderWeather: ");
                    mViewList.add(padRenderWeatherView);
                    RenderWeather renderWeather = (RenderWeather) mPayload.get(i);
                    String resourcePackageStr = renderWeather.getResourcePackage();
                    // The resource package must be a JSON object string. Gson's get returns null
                    // for a missing key, so a package without weatherBgJson or tips makes
                    // getAsString throw, and nothing in setData catches it; the other branches
                    // behave the same way.
                    JsonElement parse = new JsonParser().parse(resourcePackageStr);
                    JsonObject jsonObject = parse.getAsJsonObject();
                    Log.d(TAG, "payload: " + i + " jsonObject: " + jsonObject);
                    this.weatherBgJsonUrl = jsonObject.get("weatherBgJson").getAsString();
                    this.tips = jsonObject.get("tips").getAsString();
                    Log.d(TAG, "setData: " + this.tips);
                    // The header takes this payload's place, date and weekday text. Later payloads
                    // overwrite it, and setBg may replace the place with skillTitle.
                    padWeatherBottomView.setLocal(renderWeather.getWeatherLoc());
                    padWeatherBottomView.setDate(renderWeather.getWeatherDate());
                    padWeatherBottomView.setWeek(renderWeather.getWeatherDateDesc());
                }
                setBg(mPayload, false);
            } else if (mPayload.get(i) instanceof RenderWeatherForecast) {
                if (padRenderFutureWeatherView == null) {
                    padRenderFutureWeatherView = new FutureWeatherV2(getContext());
                }
                Log.d(TAG, "RenderWeatherForecast: ");
                padRenderFutureWeatherView.setData(mPayload.get(i));
                mViewList.add(padRenderFutureWeatherView);
                RenderWeatherForecast renderWeatherForecast = (RenderWeatherForecast) mPayload.get(i);
                String resourcePackageStr = renderWeatherForecast.getResourcePackage();
                JsonElement parse = new JsonParser().parse(resourcePackageStr);
                JsonObject jsonObject = parse.getAsJsonObject();
                Log.d(TAG, "payload: " + i + " jsonObject: " + jsonObject);
                this.weatherBgJsonUrl = jsonObject.get("weatherBgJson").getAsString();
                this.tips = jsonObject.get("tips").getAsString();
                padWeatherBottomView.setLocal(renderWeatherForecast.getWeatherLoc());
                padWeatherBottomView.setDate(renderWeatherForecast.getWeatherDate());
                padWeatherBottomView.setWeek(renderWeatherForecast.getWeatherDateDesc());

                setBg(mPayload, false);
            } else if (mPayload.get(i) instanceof RenderUVConditions) {
                Log.d(TAG, "RenderUVConditions: ");
                // RenderUVConditions, RenderWeatherOutfit, RenderWeatherCleanCar, RenderAirQuality
                // and RenderHumidityConditions share this WeatherIndexView instance, and each
                // setData call refills it. A new instance is made when it is already a page here.
                if (mWeatherIndexView == null || mViewList.contains(mWeatherIndexView)) {
                    // Example after the list was cleared: for [RenderUVConditions,
                    // RenderAirQuality], UV reuses the kept instance because the list no longer
                    // holds it, while AirQuality finds it listed and gets a new one. Each page
                    // therefore has its own view.
                    mWeatherIndexView = new WeatherIndexView(getContext());
                }
                mWeatherIndexView.setData(mPayload.get(i));
                mViewList.add(mWeatherIndexView);
                RenderUVConditions renderUVconditions = (RenderUVConditions) mPayload.get(i);
                String resourcePackageStr = renderUVconditions.getResourcePackage();
                JsonElement parse = new JsonParser().parse(resourcePackageStr);
                JsonObject jsonObject = parse.getAsJsonObject();
                Log.d(TAG, "payload: " + i + " jsonObject: " + jsonObject);
                this.weatherBgJsonUrl = jsonObject.get("weatherBgJson").getAsString();
                this.tips = jsonObject.get("tips").getAsString();
                padWeatherBottomView.setLocal(renderUVconditions.getWeatherLoc());
                padWeatherBottomView.setDate(renderUVconditions.getWeatherDate());
                padWeatherBottomView.setWeek(renderUVconditions.getWeatherDateDesc());

                setBg(mPayload, false);
            } else if (mPayload.get(i) instanceof RenderWeatherOutfit) {
                Log.d(TAG, "RenderWeatherOutfit: ");
                if (mWeatherIndexView == null || mViewList.contains(mWeatherIndexView)) {
                    mWeatherIndexView = new WeatherIndexView(getContext());
                }
                mWeatherIndexView.setData(mPayload.get(i));
                mViewList.add(mWeatherIndexView);

                RenderWeatherOutfit renderWeatherOutfit = (RenderWeatherOutfit) mPayload.get(i);
                Log.d(TAG, "setData: " + renderWeatherOutfit);
                String resourcePackage = renderWeatherOutfit.getResourcePackage();
                JsonElement parse = new JsonParser().parse(resourcePackage);
                JsonObject jsonObject = parse.getAsJsonObject();
                Log.d(TAG, "payload: " + i + " jsonObject: " + jsonObject);
                this.tips = jsonObject.get("tips").getAsString();

                // Outfit pages take their background from outfitBg and set it directly. Passing
                // true keeps setBg from replacing it with weatherBg, and no weatherBgJson is read
                // here.
                String weatherBg = jsonObject.get("outfitBg").getAsString();
                padWeatherBottomView.setLocal(renderWeatherOutfit.getWeatherLoc());
                padWeatherBottomView.setDate(renderWeatherOutfit.getWeatherDate());
                padWeatherBottomView.setWeek(renderWeatherOutfit.getWeatherDateDesc());
                mBgWeatherView.setImageURI(Uri.parse(weatherBg));
                weatherBgJsonUrl = "";
                setBg(mPayload, true);
            } else if (mPayload.get(i) instanceof RenderWeatherCleanCar) {
                Log.d(TAG, "RenderWeatherCleanCar: ");
                if (mWeatherIndexView == null || mViewList.contains(mWeatherIndexView)) {
                    mWeatherIndexView = new WeatherIndexView(getContext());
                }
                mWeatherIndexView.setData(mPayload.get(i));
                mViewList.add(mWeatherIndexView);

                RenderWeatherCleanCar renderWeatherCleanCar = (RenderWeatherCleanCar) mPayload.get(i);
                Log.d(TAG, "setData: " + renderWeatherCleanCar);
                String resourcePackage = renderWeatherCleanCar.getResourcePackage();
                JsonElement parse = new JsonParser().parse(resourcePackage);
                JsonObject jsonObject = parse.getAsJsonObject();
                Log.d(TAG, "payload: " + i + " jsonObject: " + jsonObject);
                this.tips = jsonObject.get("tips").getAsString();

                // Clean-car pages do the same with activityBg instead of outfitBg.
                String cleanCarBg = jsonObject.get("activityBg").getAsString();
                padWeatherBottomView.setLocal(renderWeatherCleanCar.getWeatherLoc());
                padWeatherBottomView.setDate(renderWeatherCleanCar.getWeatherDate());
                padWeatherBottomView.setWeek(renderWeatherCleanCar.getWeatherDateDesc());
                mBgWeatherView.setImageURI(Uri.parse(cleanCarBg));
                weatherBgJsonUrl = "";
                setBg(mPayload, true);
            } else if (mPayload.get(i) instanceof RenderAirQuality) {
                Log.d(TAG, "RenderAirQuality: ");
                if (mWeatherIndexView == null || mViewList.contains(mWeatherIndexView)) {
                    mWeatherIndexView = new WeatherIndexView(getContext());
                }
                mWeatherIndexView.setData(mPayload.get(i));
                mViewList.add(mWeatherIndexView);
                RenderAirQuality renderAirQuality = (RenderAirQuality) mPayload.get(i);
                String resourcePackageStr = renderAirQuality.getResourcePackage();
                JsonElement parse = new JsonParser().parse(resourcePackageStr);
                JsonObject jsonObject = parse.getAsJsonObject();
                Log.d(TAG, "payload: " + i + " jsonObject: " + jsonObject);
                this.weatherBgJsonUrl = jsonObject.get("weatherBgJson").getAsString();
                this.tips = jsonObject.get("tips").getAsString();
                padWeatherBottomView.setLocal(renderAirQuality.getWeatherLoc());
                padWeatherBottomView.setDate(renderAirQuality.getWeatherDate());
                padWeatherBottomView.setWeek(renderAirQuality.getWeatherDateDesc());

                setBg(mPayload, false);
            } else if (mPayload.get(i) instanceof RenderHumidityConditions) {
                Log.d(TAG, "RenderHumidityConditions: ");
                if (mWeatherIndexView == null || mViewList.contains(mWeatherIndexView)) {
                    mWeatherIndexView = new WeatherIndexView(getContext());
                }
                mWeatherIndexView.setData(mPayload.get(i));
                mViewList.add(mWeatherIndexView);

                RenderHumidityConditions renderHumidityConditions = (RenderHumidityConditions) mPayload.get(i);
                String resourcePackageStr = renderHumidityConditions.getResourcePackage();
                JsonElement parse = new JsonParser().parse(resourcePackageStr);
                JsonObject jsonObject = parse.getAsJsonObject();
                Log.d(TAG, "payload: " + i + " jsonObject: " + jsonObject);
                this.weatherBgJsonUrl = jsonObject.get("weatherBgJson").getAsString();
                this.tips = jsonObject.get("tips").getAsString();
                padWeatherBottomView.setLocal(renderHumidityConditions.getWeatherLoc());
                padWeatherBottomView.setDate(renderHumidityConditions.getWeatherDate());
                padWeatherBottomView.setWeek(renderHumidityConditions.getWeatherDateDesc());
                setBg(mPayload, false);
            }
        }
        // One dot per page, so dot indices match page indices in onPageSelected.
        dotNum = mViewList.size();
        getcircle();
        // Removing before adding registers the listener exactly once. This holds whether it is
        // still attached from initView or was cleared by onVisibilityChanged.
        mViewPager.removeOnPageChangeListener(mListener);
        mViewPager.addOnPageChangeListener(mListener);
        // A new adapter is built on every call, and it copies mViewList.
        setVp(mContext, mViewList);
        //start loop
        if (dotNum > 1) {
            // dotView is the last dot that getcircle added, so this call affects that dot only.
            dotView.setVisibility(VISIBLE);
            Log.d(TAG, "setData: startLoop");
            // Cleared so that speech finishing from an earlier reply cannot reset the dismiss
            // timer before this reply's onTtsDone.
            isTtsDone = false;
            isLoop = true;
            pageLoop();
        } else if (dotView != null) {
            dotView.setVisibility(GONE);
        }
    }

    /**
     * Sends the current tips to the callback, then styles the header and background from the first
     * payload's resource package, whichever payload triggered the call; with several payloads it
     * runs once per recognised payload, always on payload 0. isCleanCar is true for outfit and
     * clean-car pages, whose image is already set, so weatherBg is not applied for them.
     */
    private void setBg(List<Payload> mPayload, boolean isCleanCar) {
        if (mCallback != null) {
            mCallback.setTips(this.tips);
        }
        if (mPayload.size() > 0 && mPayload.get(0) != null) {
            Payload payload = mPayload.get(0);
            String resourcePkg = payload.getResourcePackage();
            Log.d(TAG, "resourcePkg: " + resourcePkg);
            if (!TextUtils.isEmpty(resourcePkg)) {
                try {
                    JSONObject jsonObject = new JSONObject(resourcePkg);
                    // org.json getString throws when weatherBg is absent. The catch then skips
                    // both the skillTitle step and the background.
                    String weatherBg = jsonObject.getString("weatherBg");
                    // add skill title
                    if (jsonObject.has("skillTitle")) {
                        String skillTitle = jsonObject.getString("skillTitle");
                        // skillTitle replaces the place text that the payload branch just set.
                        padWeatherBottomView.setLocal(skillTitle);
                    }
                    if (!isCleanCar) {
                        if (!TextUtils.isEmpty(weatherBg)) {
                            mBgWeatherView.setImageURI(Uri.parse(weatherBg));
                            // The ad image is hidden whenever a weather background image is
                            // applied.
                            mBgWeatherAdView.setVisibility(GONE);
                            // The animation loads only after a background image is set and only if
                            // the latest payload left an address.
                            if (!TextUtils.isEmpty(weatherBgJsonUrl)) {
                                loadOnlineAnim(weatherBgJsonUrl);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the background Lottie view to the base card.
     */
    @Override
    protected LottieAnimationView getView() {
        return padWeatherBgJson;
    }

    /**
     * The views are looked up once here, and setData and the listeners rely on them. mListener is
     * a field initializer, which Java runs right after the super constructor, so it is already set
     * when it is registered here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pad_weather_view_v2, this, true);
        mViewPager = findViewById(R.id.pad_weather_view);
        padWeatherBgJson = findViewById(R.id.pad_weather_bg_json);
        dotViewLL = findViewById(R.id.weather_dot_ll);
        padWeatherBottomView = findViewById(R.id.pad_renderweather_top);
        mBgWeatherView = findViewById(R.id.weather_view_bg);
        mBgWeatherAdView = findViewById(R.id.weather_view_ad_bg);
        mViewPager.setOnKeyListener(this);
        mViewPager.addOnPageChangeListener(mListener);
        loopRun = new WeakRunnable(mViewPager);
    }

    /**
     * 页面循环展示
     */
    private void pageLoop() {
        // setVp always runs before this in setData, so the adapter exists. Example with 3 pages:
        // at index 0 and 1 a step is posted, at index 2 the loop ends. If speech has not finished
        // yet, nothing here resets the dismiss timer.
        final int viewPageCount = padWeatherPageAdapter.getCount();
        int curIndex = mViewPager.getCurrentItem();
        if (curIndex >= viewPageCount - 1) {
            isLoop = false;
            if (isTtsDone) {
                //  reset dismiss msg
                resetDismissTime();
            }
            return;
        }
        // One step only. The next pageLoop call comes from onPageSelected once the page has
        // changed.
        postDelayed(loopRun, 5000);
    }

    /**
     * Static, so it holds no implicit reference to the card. The pager is held weakly, so once the
     * pager is collected, run does nothing. Advancing the pager fires onPageSelected, which
     * continues the loop.
     */
    private static final class WeakRunnable implements Runnable {
        private final WeakReference<ViewPager> mViewPager;

        WeakRunnable(ViewPager viewPager) {
            mViewPager = new WeakReference<>(viewPager);
        }

        @Override
        public void run() {
            try {
                ViewPager viewPager = mViewPager.get();
                if (viewPager != null) {
                    Log.d(TAG, "run: loop ...!" + this);
                    final int curItem = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(curItem + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the previous adapter with one built on a copy of the given list.
     */
    private void setVp(Context context, List<View> mViewList) {
        //创建适配器
        padWeatherPageAdapter = new WeatherPageAdapter(context, mViewList);
        //加载适配器
        mViewPager.setAdapter(padWeatherPageAdapter);
    }

    /**
     * Example with 3 pages: three 5dp dots with left margins of 0, 11 and 11 dp, and only the
     * first enabled. With 0 pages, no dots are made and dotView keeps its previous value.
     */
    private void getcircle() {
        if (dotViewLL != null) {
            dotViewLL.removeAllViews();
            mCurrentDotIndex = 0;
        }
        for (int i = 0; i < dotNum; i++) {
            dotView = new View(getContext());
            dotView.setBackgroundResource(R.drawable.wether_dot_background);
            // Every dot starts disabled; the enabled state marks the current page.
            dotView.setEnabled(false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(5), DensityUtil.dp2px(5));
            if (i != 0) params.leftMargin = DensityUtil.dp2px(11);
            dotViewLL.addView(dotView, params);
            // Runs on each pass, so in the end only dot 0 is enabled, which matches
            // mCurrentDotIndex being reset to 0.
            dotViewLL.getChildAt(0).setEnabled(true);
        }
    }

    /**
     * Only records that speech has finished. The timer is reset the next time pageLoop ends, a
     * page is selected outside the loop, or a key goes down.
     */
    @Override
    public void onTtsDone(String token) {
        super.onTtsDone(token);
        isTtsDone = true;
    }

    private final ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected position: " + position + this);
            //设置小点状态
            dotViewLL.getChildAt(mCurrentDotIndex).setEnabled(false);
            dotViewLL.getChildAt(position).setEnabled(true);
            mCurrentDotIndex = position;
            // While looping, the pending dismiss message is removed before the next step is
            // scheduled.
            if (isLoop) {
                //remove dismiss msg
                removeDismissMsg();
                pageLoop();
            } else {
                if (isTtsDone) {
                    //  reset dismiss msg
                    resetDismissTime();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A user drag stops speech and the loop, and
            // nothing here restarts the loop until the next setData.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                stopTts();
                cancelLoop();
            }
        }
    };

    /**
     * Acts only on ACTION_DOWN. Left and right call goPreviousPage/goNextPage with false, which
     * stops the loop and, where a page exists, the speech, without moving the pager. Returning
     * false leaves the event unconsumed, so the pager's own key handling can still act on it.
     * Other keys only reset the timer.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d(TAG, "onKey: ");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isTtsDone) {
                //  reset dismiss msg
                resetDismissTime();
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    //向左切换
                    goPreviousPage(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    //向右切换
                    goNextPage(false);
                    break;
            }
        }
        return false;
    }

    /**
     * 切换到右侧页面
     *
     * @param needChange whether to actually move the pager
     */
    private boolean goNextPage(boolean needChange) {
        //切换页面时候停止循环
        cancelLoop();
        // True only when a next page exists and there are at least two pages; with 3 pages at
        // index 2 it returns false. The loop is cancelled either way, but speech stops only on
        // true.
        if (mViewPager.getCurrentItem() != mViewList.size() - 1 && dotNum > 1) {
            stopTts();
            if (needChange) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换到左侧页面
     *
     * @param needChange whether to actually move the pager
     */
    private boolean goPreviousPage(boolean needChange) {
        //切换页面时候停止循环
        cancelLoop();
        // Mirror of goNextPage: false at index 0 or with fewer than two pages.
        if (mViewPager.getCurrentItem() != 0 && dotNum > 1) {
            stopTts();
            if (needChange) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
            return true;
        } else {
            return false;
        }
    }

    private void stopTts() {
        // Speech is stopped only when a callback exists and reports that it is speaking.
        if (null != mCallback && mCallback.isSpeaking()) {
            mCallback.stopTts("weather_stop_loop");
        }
    }

    /**
     * 取消天气轮播
     */
    private void cancelLoop() {
        // Does nothing unless the loop is running; it removes the same loopRun instance that was
        // posted.
        if (isLoop) {
            Log.d(TAG, "cancelLoop: cancel loop");
            isLoop = false;
            removeCallbacks(loopRun);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // GONE clears every page-change listener on the pager, not only mListener; the next
        // setData registers mListener again. INVISIBLE leaves the loop running.
        if (visibility == GONE) {
            Log.d(TAG, "onVisibilityChanged: cancel loop");
            isLoop = false;
            removeCallbacks(loopRun);
            mViewPager.clearOnPageChangeListeners();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the loop like GONE does, but removes only mListener.
        Log.d(TAG, "onDetachedFromWindow: cancel loop");
        isLoop = false;
        removeCallbacks(loopRun);
        mViewPager.removeOnPageChangeListener(mListener);
        super.onDetachedFromWindow();
    }

    @Override
    public CommonDirective getChildDirectiveListener() {
        // Builds a new handler on each call. Each method moves the pager with needChange true and
        // returns a reply text for a move or for an edge page; next behaves exactly like nextPage.
        return new CommonDirective() {
            @Override
            public String previousPage() {
                boolean isPrevious = goPreviousPage(true);
                if (isPrevious) {
                    return "已为您切换";
                }
                return "没有上一页了";
            }

            @Override
            public String nextPage() {
                boolean isNext = goNextPage(true);
                if (isNext) {
                    return "已为您切换";
                }
                return "没有下一页了";
            }

            @Override
            public String next() {
                boolean isNext = goNextPage(true);
                if (isNext) {
                    return "已为您切换";
                }
                return "没有下一页了";
            }
        };
    }

    @Override
    public void setVisibility(int visibility) {
        Log.d(TAG, "AdVisibility: " + visibility);
        super.setVisibility(visibility);
        // adState returns to zero for both INVISIBLE and GONE; VISIBLE leaves it unchanged.
        if (visibility != VISIBLE) {
            adState = 0x00000000;
        }
    }
}
