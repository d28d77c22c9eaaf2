/*
 * Shows a screen of experimental voice settings, each one a LaboratoryHomeSettingItemLayout row
 * that can be toggled or opened for a detail video. onCreate wires the rows, binds
 * VoiceServiceManager and registers content observers, but the rows are only sorted into shown or
 * hidden once onServiceConnected reports state 1 or 2 and getSdkData queries the service. A click
 * on a row's btn_view flips that setting through the service or stored preferences. Any other
 * click fetches an online description that is parsed into LaboratoryItemInfo and opened in
 * VideoActivity. The observers redraw labels whenever a stored switch value changes, and onDestroy
 * undoes the binding, the tagged network requests and the observers.
 */
package com.obbetia.angel.voice.home;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoicePipeCallback;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.bean.online.LaboratoryItemInfo;
import com.obbetia.angel.voice.bean.online.SkyOnlieSettingInfo;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.sphelp.ConstantUtil;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.setting.LaboratoryHomeSettingItemLayout;
import com.obbetia.angel.voice.home.setting.VideoActivity;
import com.obbetia.angel.voice.home.setting.fullduplex.FullDuplexSwitch;
import com.obbetia.angel.voice.home.setting.smartresponse.SmartResponse;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.OEMUtils;
import com.obbetia.angel.voice.utils.SpUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.ToastUtil;
import com.obbetia.angel.voice.utils.sdk.OurexConstant;
import com.obbetia.angel.voice.utils.sdk.VoiceServiceCompat;
import com.obbetia.angel.voice.voiceprint.VoicePrintListActivity;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintDialog;

import java.util.ArrayList;

public class LaboratoryActivity extends AppCompatActivity implements LaboratoryHomeSettingItemLayout.onItemClicekerLinster, VoiceBindCallback, VoicePipeCallback {
    private final static String TAG = "LaboratoryTAG";
    private static final String REQUEST_FOCUS_VIEW_ID = "requestFocusViewId";
    private static final int FOCUS_VIEW_NO_ID = -1;
    /**
     * Rows from the layout; getSdkData decides which of them stay visible and which join the focus
     * list.
     */
    private LaboratoryHomeSettingItemLayout screenshot_switch, mSceneVoiceSwitch, hotwords_switch,
            vocalprint, smartResponseView, fullDuplexSwitch;
    private ImageView font;
    private TextView title;
    private RelativeLayout rl_empty;
    private HorizontalScrollView horscroll_view;
    private FullDuplexSwitchObserver fullDuplexSwitchObserver;
    private SmartResponseSwitchObserver smartResponseSwitchObserver;
    private SceneSwitchObserver sceneSwitchObserver;
    private MicSwitchObserver micSwitchObserver;
    /**
     * Created in getSdkData only when the feature is supported, so the click handlers check these
     * for null and do nothing if they were never created.
     */
    private @Nullable SmartResponse smartResponse;
    private @Nullable FullDuplexSwitch fullDuplex;
    private VoiceServiceManager voiceServiceManager;
    /**
     * Time of the last accepted click, used by onClick to drop clicks closer than 600 ms to it;
     * starting at 0 lets the first click through.
     */
    private long lastChecked = 0;
    /**
     * Id of the row that should take focus after getSdkData builds the row list; FOCUS_VIEW_NO_ID
     * leaves focus on the first row.
     */
    private int requestFocusViewId = FOCUS_VIEW_NO_ID;
    /**
     * Visible rows in the order getSdkData adds them, which sets focus order and which rows get
     * the isFirst and isLast flags.
     */
    private final ArrayList<LaboratoryHomeSettingItemLayout> showLaboratoryItemViews = new ArrayList<>();
    /**
     * Detail ids appended to GET_ONLINE_SETTINGS_URL by getDetailInfo to fetch each row's
     * description.
     */
    public static final String DETAIL_INFO_ID_HOTWORDS = "hotwords";
    public static final String DETAIL_INFO_ID_SCENEVOICEDES = "scenevoicedes";
    public static final String DETAIL_INFO_ID_FULL_DUPLEX = "fullduplexvoiceinfo";
    public static final String DETAIL_INFO_ID_IMMERSIVEMODEVOICE = "immersivemodevoice";

    public static void startLaboratoryActivity(@NonNull Context context) {
        startLaboratoryActivity(context, FOCUS_VIEW_NO_ID);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity, which Android otherwise rejects.
     */
    public static void startLaboratoryActivity(@NonNull Context context, int requestFocusViewId) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(context, LaboratoryActivity.class);
        i.putExtra(REQUEST_FOCUS_VIEW_ID, requestFocusViewId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laboratory_activity);
        font = findViewById(R.id.font);
        title = findViewById(R.id.title);
        horscroll_view = findViewById(R.id.horscroll_view);
        hotwords_switch = findViewById(R.id.hotwords_switch);
        screenshot_switch = findViewById(R.id.screenshot_switch);
        mSceneVoiceSwitch = findViewById(R.id.scene_voice_switch);
        rl_empty = findViewById(R.id.rl_empty);
        vocalprint = findViewById(R.id.vocalprint);
        smartResponseView = findViewById(R.id.multi_terminal_wake_up_switch);
        fullDuplexSwitch = findViewById(R.id.full_duplex_switch);

        // Every row reports to onClick with itself as parent, so onClick can tell the rows apart
        // by parent id.
        hotwords_switch.setViewOnCLickLinster(this);
        mSceneVoiceSwitch.setViewOnCLickLinster(this);
        screenshot_switch.setViewOnCLickLinster(this);
        vocalprint.setViewOnCLickLinster(this);
        smartResponseView.setViewOnCLickLinster(this);
        fullDuplexSwitch.setViewOnCLickLinster(this);
        // initArgs runs before binding so requestFocusViewId is set by the time the connection
        // callback builds the focus list.
        initArgs();
        bindVoiceService();
        // Custom OEM builds swap the header background and replace the header text set by the
        // layout.
        if (OEMUtils.isCustomOem(this)) {
            font.setBackground(getResources().getDrawable(R.drawable.laboratory_font_bg_oem));
            title.setText("这里是探索中的新功能，可以来尝鲜使用下哦~");
        }

        // Hides the hot words row for this OEM; getSdkData also leaves it out of the focus list on
        // the same check.
        if (OEMUtils.isPanasonic(this)) {
            hotwords_switch.setVisibility(View.GONE);
        }

        registerSwitchStateContentObserver();
    }

    private void initArgs() {
        Intent intent = getIntent();
        // A missing intent or extra keeps requestFocusViewId at FOCUS_VIEW_NO_ID.
        if (null == intent) return;
        if (intent.hasExtra(REQUEST_FOCUS_VIEW_ID)) {
            requestFocusViewId = intent.getIntExtra(REQUEST_FOCUS_VIEW_ID, FOCUS_VIEW_NO_ID);
        }
    }

    private void registerSwitchStateContentObserver() {
        try {
            ContentResolver resolver = getContentResolver();
            // The Handler is created on the thread running onCreate, so every observer's onChange
            // is posted back to that thread and may touch views.
            final Handler handler = new Handler();

            // Any exception stops registration partway, leaving later observers null;
            // unregisterSwitchStateContentObserver null-checks each one for this reason.
            sceneSwitchObserver = new SceneSwitchObserver(handler);
            resolver.registerContentObserver(Uri.parse(
                    ConstantUtil.getIntTypeUriString("voice_scene_switch")), true, sceneSwitchObserver);

            smartResponseSwitchObserver = new SmartResponseSwitchObserver(handler);
            resolver.registerContentObserver(Uri.parse(
                    ConstantUtil.getIntTypeUriString("smart_response_switch")), true, smartResponseSwitchObserver);

            fullDuplexSwitchObserver = new FullDuplexSwitchObserver(handler);
            resolver.registerContentObserver(Uri.parse(
                    ConstantUtil.getIntTypeUriString("full_duplex_switch")), true, fullDuplexSwitchObserver);

            // The mic key is built with the boolean URI helper while the other three use the int
            // helper.
            micSwitchObserver = new MicSwitchObserver(handler);
            resolver.registerContentObserver(Uri.parse(
                    ConstantUtil.getBooleanTypeUriString("is_mic_open")), true, micSwitchObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterSwitchStateContentObserver() {
        ContentResolver resolver = getContentResolver();
        if (null != sceneSwitchObserver) {
            resolver.unregisterContentObserver(sceneSwitchObserver);
        }

        if (null != smartResponseSwitchObserver) {
            resolver.unregisterContentObserver(smartResponseSwitchObserver);
        }

        if (null != fullDuplexSwitchObserver) {
            resolver.unregisterContentObserver(fullDuplexSwitchObserver);
        }

        if (null != micSwitchObserver) {
            resolver.unregisterContentObserver(micSwitchObserver);
        }
    }

    private void bindVoiceService() {
        // Both callbacks are set before bind() so the connection and pipe events are not missed.
        voiceServiceManager = new VoiceServiceManager(this);
        voiceServiceManager.setBindCallback(this);
        voiceServiceManager.setVoicePipeCallback(this);
        voiceServiceManager.bind();
    }

    @Override
    public void onClick(View parent, View v) {
        // Debounce example: a click at 1000 ms is accepted, one at 1400 ms is dropped (400 < 600)
        // without moving lastChecked, and one at 1700 ms is accepted (700 ≥ 600).
        long currentTime = System.currentTimeMillis();
        long bufferTime = 600;
        if (currentTime - lastChecked < bufferTime) {
            // 点击过快不会触发
            return;
        } else {
            lastChecked = currentTime;
        }
        // parent is the row that was clicked and v is the child inside it; btn_view means toggle
        // and any other child means show details, except the screenshot row which always toggles
        // and the voiceprint row which always opens its list.
        switch (parent.getId()) {

            case R.id.hotwords_switch:
                Log.d(TAG, "onClicekedLinster: hotwords");
                if (v.getId() == R.id.btn_view) {
                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise, so the toggle always touches views on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeHotWordsSwitch();
                        }
                    });
                } else {
                    getDetailInfo(DETAIL_INFO_ID_HOTWORDS);
                }
                break;
            case R.id.screenshot_switch://点击开启截屏百宝箱
                Log.d(TAG, "onClicekedLinster: screenshot_switch");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeSceenShotSwitch(false);
                    }
                });
                break;
            case R.id.scene_voice_switch://点击更换场景服务样式
                if (v.getId() == R.id.btn_view) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeSceneVoiceSwitch();
                        }
                    });

                } else {
                    getDetailInfo(DETAIL_INFO_ID_SCENEVOICEDES);
                }
                break;
            case R.id.vocalprint:
                Log.d(TAG, "onClicekedLinster: vocalprint");
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), VoicePrintListActivity.class);
                startActivity(intent);
                break;
            case R.id.multi_terminal_wake_up_switch:
                if (v.getId() == R.id.btn_view) {
                    // The label is not set here; SmartResponseSwitchObserver redraws it when the
                    // stored smart response value changes.
                    runOnUiThread(this::changeSmartResponseState);
                } else {
                    getDetailInfo(DETAIL_INFO_ID_IMMERSIVEMODEVOICE);
                }
                break;

            case R.id.full_duplex_switch:
                if (v.getId() == R.id.btn_view) {
                    // Like the smart response toggle, the label is redrawn by
                    // FullDuplexSwitchObserver rather than here.
                    runOnUiThread(this::changeFullDuplexSwitchState);
                } else {
                    getDetailInfo(DETAIL_INFO_ID_FULL_DUPLEX);
                }
                break;
        }

    }

    /**
     * 更改场景语音开关状态
     */
    private void changeSceneVoiceSwitch() {
        // Flips the stored scene value between 0 and 1 and sets no text; SceneSwitchObserver
        // redraws the label when the value at the voice_scene_switch URI changes. Any other stored
        // value is left untouched.
        Log.d(TAG, "changeSceneVoiceSwitch: ");
        try {
            int state = SkyLafiteCacheUtils.getVoiceSceneSwitch(LaboratoryActivity.this);
            Log.d(TAG, "changeSceneVoiceSwitch state= " + state);
            TextView mSwitchBtn = (TextView) mSceneVoiceSwitch.findViewById(R.id.btn_view);
            if (state == 0) {
                //scene voice state is off
                SkyLafiteCacheUtils.setVoiceSceneSwitch(LaboratoryActivity.this, 1);
            } else if (1 == state) {
                //scene voice state is on
                SkyLafiteCacheUtils.setVoiceSceneSwitch(LaboratoryActivity.this, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onServiceConnected() {

        Log.d(TAG, "onServiceConnected: ");
        if (null != voiceServiceManager) {
            int serverState = this.voiceServiceManager.getServerState();
            Log.d(TAG, "serverState: " + serverState);
            // Only server states 1 and 2 fill in the rows; for any other state the layout stays as
            // inflated.
            if (serverState == 1 || serverState == 2) {
                getSdkData();
            } else {
                Log.d(TAG, "onServiceConnected: service state  " + serverState);
            }
        }
    }

    @Override
    public void onServiceDisconnected() {
        Log.d(TAG, "onServiceDisconnected: ");
    }

    private void getSdkData() {
        if (this.voiceServiceManager == null) return;

        // Hot words state arrives as a string; "-2" hides the row, while "1", "0" and "-1" are
        // drawn by hotWordsSwitchDefault.
        String hotWordsSwitch = voiceServiceManager.pipeLine("getHotWordsState", "");
        int mic = Integer.parseInt(voiceServiceManager.pipeLine("getMic", ""));
        boolean isSupportSmartResponse = SmartResponse.isSupportSmartResponse(getApplicationContext(), voiceServiceManager);
        boolean isSupportFullDuplex = FullDuplexSwitch.isSupportFullDuplex(getApplicationContext(), voiceServiceManager);
        Log.d(TAG, "getSdkData: getHotWordsState = " + hotWordsSwitch
                + " ,micState = " + mic
                + " ,isSupportSmartResponse = " + isSupportSmartResponse
                + " ,isSupportFullDuplex = " + isSupportFullDuplex);
        // The empty view replaces the whole list only when all five checks fail together; for
        // example hot words "0" alone is enough to take the else branch.
        if (hotWordsSwitch.equals("-2")
                && !SpUtils.getIsScreenShot()
                && mic <= -2
                && !isSupportSmartResponse
                && !isSupportFullDuplex) {
            //屏蔽整个实验室
            rl_empty.setVisibility(View.VISIBLE);
            horscroll_view.setVisibility(View.GONE);
            vocalprint.setVisibility(View.GONE);
            Log.d(TAG, "rl_empty: visable");

        } else {
            /**
             * full duplex
             */
            if (isSupportFullDuplex) {
                // Rows are added to showLaboratoryItemViews in this order: full duplex, scene
                // voice, smart response, screenshot, hot words, which is the focus order used
                // below.
                fullDuplexSwitch.setVisibility(View.VISIBLE);
                showLaboratoryItemViews.add(fullDuplexSwitch);
                int fullDuplexState = VoiceServiceCompat.getFullDuplexState(voiceServiceManager);
                setFullDuplexUiState(fullDuplexState);
                // fullDuplex is created only here, so changeFullDuplexSwitchState does nothing for
                // devices without full duplex support.
                initFullDuplexSwitch(getApplicationContext(), voiceServiceManager);
            } else {
                fullDuplexSwitch.setVisibility(View.GONE);
            }

            /**
             * scene voice is only shown on selsarix or tc system version 9
             */
            if (SysUtils.getSelsarixSystemVersion(this).startsWith("9") ||
                    SysUtils.getTcSystemVersion(this).startsWith("9")) {
                int state = SkyLafiteCacheUtils.getVoiceSceneSwitch(LaboratoryActivity.this);
                TextView mSwitchBtn = (TextView) mSceneVoiceSwitch.findViewById(R.id.btn_view);
                //如果为1 状态开启
                if (1 == state) {
                    mSwitchBtn.setText(R.string.laboratory_switch_open);
                } else if (state == 0) {
                    mSwitchBtn.setText(R.string.laboratory_switch_close);
                }
                mSceneVoiceSwitch.setVisibility(View.VISIBLE);
                showLaboratoryItemViews.add(mSceneVoiceSwitch);
            } else {
                mSceneVoiceSwitch.setVisibility(View.GONE);
            }

            /**
             * smart response(immersive mode)
             */
            if (isSupportSmartResponse) {
                smartResponseView.setVisibility(View.VISIBLE);
                showLaboratoryItemViews.add(smartResponseView);
                int smartResponseState = VoiceServiceCompat.getMirState(voiceServiceManager);
                setSmartResponseUiState(smartResponseState);
                initSmartResponse(getApplicationContext(), voiceServiceManager);
            } else {
                smartResponseView.setVisibility(View.GONE);
            }

            //判断截屏百宝箱是否显示
            if (SpUtils.getIsScreenShot() == false) {
                screenshot_switch.setVisibility(View.GONE);
                Log.d(TAG, "screenshot_switch visable: ");
            } else {
                // true means read the stored value and draw it, without flipping it.
                changeSceenShotSwitch(true);
                rl_empty.setVisibility(View.GONE);
                horscroll_view.setVisibility(View.VISIBLE);
                showLaboratoryItemViews.add(screenshot_switch);
            }

            //获取永久热词状态
            if (hotWordsSwitch.equalsIgnoreCase("-2")) {
                hotwords_switch.setVisibility(View.GONE);
            } else {
                // Any supported hot words state brings back the list and hides the empty view,
                // even if earlier checks left them hidden.
                hotWordsSwitchDefault(hotWordsSwitch);
                rl_empty.setVisibility(View.GONE);
                horscroll_view.setVisibility(View.VISIBLE);
                // PANASONIC, 永久热词功能屏蔽
                if (!OEMUtils.isPanasonic(this)) {
                    showLaboratoryItemViews.add(hotwords_switch);
                }
            }

            //判断声纹
            if (mic == 1 || mic == 0) {
                rl_empty.setVisibility(View.GONE);
                vocalprint.setVisibility(View.GONE);
            } else {
                vocalprint.setVisibility(View.GONE);
            }

            Log.d(TAG, "getSdkData: " + showLaboratoryItemViews.size());
            // The last row whose id matches requestFocusViewId wins; with no match the first row
            // is focused. Example: rows [full duplex, scene voice, smart response] and a request
            // for the smart response id give position 2.
            int requestFocusPosition = 0;
            for (int i = 0; i < showLaboratoryItemViews.size(); ++i) {
                LaboratoryHomeSettingItemLayout itemLayout = showLaboratoryItemViews.get(i);
                int viewId = itemLayout.getId();
                Log.d(TAG, "getSdkData: nmae" + viewId);
                if (requestFocusViewId == viewId) {
                    requestFocusPosition = i;
                }
            }

            // An empty list skips the flags and focus call, which would otherwise index into an
            // empty list.
            if (this.showLaboratoryItemViews.size() > 0) {
                showLaboratoryItemViews.get(0).isFirst = true;
                showLaboratoryItemViews.get(requestFocusPosition).requestFocus();
                showLaboratoryItemViews.get(showLaboratoryItemViews.size() - 1).isLast = true;
            }
        }
    }

    private void initSmartResponse(@NonNull Context context, @NonNull VoiceServiceManager manager) {
        this.smartResponse = SmartResponse.create(context, manager);
    }

    private void initFullDuplexSwitch(@NonNull Context context, @NonNull VoiceServiceManager manager) {
        this.fullDuplex = FullDuplexSwitch.create(context, manager);
    }


    /**
     * 沉浸模式状态UI处理
     *
     * @param state 沉浸模式的状态
     */
    private void setSmartResponseUiState(int state) {
        // Used both from getSdkData and from SmartResponseSwitchObserver, so it must read only its
        // argument and the login state. A state that OurexConstant reports as neither open nor
        // closed leaves the label and tip unchanged.
        Log.d(TAG, "setSmartResponseState state： " + state);

        TextView btnView = smartResponseView.findViewById(R.id.btn_view);
        if (OurexConstant.isClose(state)) {
            btnView.setText(R.string.laboratory_switch_close);
            smartResponseView.dismissLaboratoryItemErrorTipView();
        } else if (OurexConstant.isOpen(state)) {
            //检测是否登录，如果没有登录，就给出登录提示
            boolean hasLogin = SkyAccountPresenter.get(getApplicationContext()).hasLogin();
            if (!hasLogin) {
                smartResponseView.showLaboratoryItemErrorTipView(getString(R.string.smart_response_net_error_text));
            }
            btnView.setText(R.string.laboratory_switch_open);
        }
    }

    /**
     * 全双工状态UI处理
     *
     * @param state 勾选的状态
     */
    private void setFullDuplexUiState(int state) {
        Log.d(TAG, "setFullDuplexUiState state： " + state);
        TextView btnView = fullDuplexSwitch.findViewById(R.id.btn_view);
        // The error tip is removed in the closed branch. In the open branch it is shown when
        // the mic reads closed and removed otherwise.
        if (OurexConstant.isClose(state)) {
            btnView.setText(R.string.laboratory_switch_close);
            fullDuplexSwitch.dismissLaboratoryItemErrorTipView();
        } else if (OurexConstant.isOpen(state)) {
            btnView.setText(R.string.laboratory_switch_open);
            //检测麦克风开关是否关闭，如果麦克风没有开启，就提示麦克风还没有开启
            int mic = VoiceServiceCompat.getMic(voiceServiceManager);
            if (OurexConstant.isClose(mic)) {
                fullDuplexSwitch.showLaboratoryItemErrorTipView(getString(R.string.full_duplex_switch_error_text));
            } else {
                fullDuplexSwitch.dismissLaboratoryItemErrorTipView();
            }

        }
    }

    /**
     * 热词开关状态UI处理
     *
     * @param state 勾选的状态
     */
    private void hotWordsSwitchDefault(String state) {
        // Draws the hot words row from a state string: "1" and "0" keep style 1 with an open or
        // closed label, "-1" switches to style 0 with the not-supported label, and any other
        // string leaves the row as it is.
        Log.d(TAG, "hotWordsSwitchDefault: " + state);
        TextView btnView = (TextView) hotwords_switch.findViewById(R.id.btn_view);

        switch (state) {
            case "1":
                btnView.setText(R.string.laboratory_switch_open);
                hotwords_switch.chageSettingStytle(1);
                break;
            case "0":
                hotwords_switch.chageSettingStytle(1);
                btnView.setText(R.string.laboratory_switch_close);
                break;
            case "-1":
                btnView.setText(R.string.laboratory_switch_system_not_support);
                hotwords_switch.chageSettingStytle(0);
                break;
        }
    }


    private void changeHotWordsSwitch() {
        // Reads the live state from the service instead of the label, so the toggle follows
        // changes made elsewhere.
        String state = voiceServiceManager.pipeLine("getHotWordsState", "");
        Log.d(TAG, "changeHotWordsSwitch: " + state);
        // The label is redrawn before the new value is sent, and states other than "1" or "0" do
        // nothing.
        if ("1".equals(state)) {
            hotWordsSwitchDefault("0");
            if (null != voiceServiceManager)
                voiceServiceManager.pipeLine("setHotWordsEnable", "0");
        } else if ("0".equals(state)) {
            hotWordsSwitchDefault("1");
            if (null != voiceServiceManager)
                voiceServiceManager.pipeLine("setHotWordsEnable", "1");
        }
    }

    private void changeSmartResponseState() {
        try {
            // The toggle direction comes from the live state reported by the service, not from the
            // label.
            int mirState = VoiceServiceCompat.getMirState(voiceServiceManager);
            Log.d(TAG, "changeSmartResponseState mirState = " + mirState);
            if (OurexConstant.isClose(mirState)) {
                if (null != smartResponse) {
                    // When the start reports no logged-in user, the spoken prompt from the result
                    // is played through the service's TTS with a fixed tag.
                    SmartResponse.Result result = smartResponse.startSmartResponse();
                    if (!result.isUserLogin()) {
                        //没登录，需要进行tts播报
                        voiceServiceManager.startTtsWithParams(result.getSpeakTts(), null, "startSmartResponse");
                    }
                }
            } else if (OurexConstant.isOpen(mirState)) {
                if (null != smartResponse) {
                    smartResponse.closeSmartResponse();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "changeSmartResponseState: Exception = " + e.getMessage());
        }
    }

    private void changeFullDuplexSwitchState() {
        try {
            int duplexState = VoiceServiceCompat.getFullDuplexState(voiceServiceManager);
            Log.d(TAG, "changeFullDuplexSwitchState duplexState = " + duplexState);

            if (OurexConstant.isClose(duplexState)) {
                if (null != fullDuplex) {
                    // When far-field voice is not on, the user is asked to turn the mic on;
                    // confirming runs this method again.
                    if (!fullDuplex.startFullDuplex().isOpenFarFieldVoice()) {
                        //如果没有开启麦克风，弹窗问询用户是否要开启麦克风
                        showStartFullDuplexConfirmDialog();
                    }
                }
            } else if (OurexConstant.isOpen(duplexState)) {
                if (null != fullDuplex) {
                    fullDuplex.closeFullDuplex();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "changeFullDuplexSwitchState: Exception = " + e.getMessage());
        }
    }

    private void showStartFullDuplexConfirmDialog() {
        // setContentTextSize(24) and setButtonFocusDirection(1) are passed to VoiceprintDialog as
        // they are; the left button only closes the dialog.
        VoiceprintDialog dialog = new VoiceprintDialog(this, R.style.quit_dialog_voiceprint);
        dialog.setBtnColor(getResources().getColor(R.color.color_CC000000), getResources().getColor(R.color.color_CCCCCC))
                .setContent(getString(R.string.full_duplex_switch_content))
                .setContentTextColor(Color.WHITE)
                .setContentTextSize(24)
                .setButtonFocusDirection(1)
                .setLeftText(getString(R.string.full_duplex_switch_cancel))
                .setRightText(getString(R.string.full_duplex_switch_confirm));
        dialog.show();
        // The click listener is attached after show(); both buttons dismiss first.
        dialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                // The mic is switched on in the service and in stored preferences before retrying,
                // so the retry reads the mic as on.
                VoiceServiceCompat.setMic(voiceServiceManager, true);
                SkySpUtils.setMicSwitch(true);
                changeFullDuplexSwitchState();
            }
        });


    }


    /**
     * PS:获取该开关状态
     *
     * @param flag true初始化状态或者false点击切换状态
     */
    private void changeSceenShotSwitch(boolean flag) {
        // The stored value is the only source of truth. Example: stored false and flag false sets
        // the label to open and stores true; flag true with stored false only shows closed.
        boolean sceenShotSwitchState = SkySpUtils.getScreenshot();
        Log.d(TAG, "changeSceenShotSwitch: " + sceenShotSwitchState);
        TextView textView = (TextView) screenshot_switch.findViewById(R.id.btn_view);
        if (flag) {
            //初始化状态
            if (sceenShotSwitchState == true) {
                textView.setText(R.string.laboratory_switch_open);
            } else {
                textView.setText(R.string.laboratory_switch_close);
            }
        } else {
            //设置状态
            if (sceenShotSwitchState == false) {
                textView.setText(R.string.laboratory_switch_open);
                sceenShotSwitchState = true;
            } else {
                textView.setText(R.string.laboratory_switch_close);
                sceenShotSwitchState = false;
            }
            SkySpUtils.setScreenshot(sceenShotSwitchState);
        }
    }

    @Override
    public void initEngineSdkComplete() {

    }

    @Override
    public void initLocalSdkComplete() {

    }

    @Override
    public void onVoiceEvent(int eventCode, String response) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from VideoActivity or the voiceprint list reports
        // again.
        VoiceDataReport.postHomePageLaunchEvent(this, "LaboratoryActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Unbinding and clearing the callbacks stops service events from reaching this destroyed
        // screen. Cancelling the requests tagged with this activity keeps getDetailInfo callbacks
        // from showing toasts or starting VideoActivity afterwards.
        try {
            if (null != voiceServiceManager) {
                voiceServiceManager.unbind();
                voiceServiceManager.setBindCallback(null);
                voiceServiceManager.setVoicePipeCallback(null);
            }
            OkGo.getInstance().cancelTag(this);
            unregisterSwitchStateContentObserver();
            if (smartResponse != null) smartResponse = null;
            if (fullDuplex != null) fullDuplex = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without opening anything when the info is null or VideoActivity is already in the
     * foreground, so repeated detail clicks do not stack videos.
     */
    private void showVideoDialog(LaboratoryItemInfo laboratoryItemInfo) {
        try {
            Log.d(TAG, "showVideoDialog: " + laboratoryItemInfo);
            if (null == laboratoryItemInfo) {
                Log.e(TAG, "laboratoryItemInfo is null");
                return;
            }

            if (SysUtils.isForeground(this, VideoActivity.class.getName())) {
                // Video Activity is open , return;
                Log.d(TAG, "VideoActivity is Open, return;");
                return;
            }
            // 1. Open new Activity
            Intent intent = new Intent(this, VideoActivity.class);
            // The info travels to VideoActivity as an intent extra under the key
            // "laboratoryItemInfo".
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("laboratoryItemInfo", laboratoryItemInfo);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Converts dp to pixels rounded to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5 =
     * 11.0, so 11.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (float) 0.5);
    }

    private void getDetailInfo(String detailInfoName) {
        // The request URL is GET_ONLINE_SETTINGS_URL followed by the detail id, for example
        // DETAIL_INFO_ID_HOTWORDS. The tag lets onDestroy cancel it.
        OkGo.<SkyOnlieSettingInfo>get(VoiceUrls.GET_ONLINE_SETTINGS_URL + detailInfoName).tag(this).execute(new JsonCallback<SkyOnlieSettingInfo>() {
            @Override
            public void onSuccess(Response<SkyOnlieSettingInfo> response) {
                parseResponse(response);
            }

            @Override
            public void onError(Response<SkyOnlieSettingInfo> response) {
                Log.d(TAG, "onError: error " + response.getException());
                // 1. show Toast
                ToastUtil.showToast(LaboratoryActivity.this, getString(R.string.loading_detail_error), Toast.LENGTH_LONG);
            }

        });
    }

    /**
     * The response value is itself a JSON string, so it is parsed a second time into
     * LaboratoryItemInfo. An empty value shows the error toast, while a null body or bad JSON
     * throws inside the try and is only printed.
     */
    private void parseResponse(Response<SkyOnlieSettingInfo> response) {
        try {
            SkyOnlieSettingInfo skyOnlieSettingInfo = response.body();
            Log.d(TAG, "parseResponse: " + skyOnlieSettingInfo);
            if (TextUtils.isEmpty(skyOnlieSettingInfo.getValue())) {
                ToastUtil.showToast(this, getString(R.string.loading_detail_error), Toast.LENGTH_LONG);
            } else {
                LaboratoryItemInfo laboratoryItemInfo = GsonUtil.getGson().fromJson(skyOnlieSettingInfo.value, LaboratoryItemInfo.class);
                showVideoDialog(laboratoryItemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The pipe payload is JSON decoded to PipeData. Only the changeHotWordsSwitch key is handled:
     * it re-reads the service state and redraws the row without sending anything back.
     */
    @Override
    public void onPipeCallback(String key) {
        try {
            PipeData pipeData = GsonUtil.getGson().fromJson(key, PipeData.class);
            String name = pipeData.getKey();
            if ("changeHotWordsSwitch".equals(name)) {
                String state = voiceServiceManager.pipeLine("getHotWordsState", "");
                Log.d(TAG, "changeHotWordsSwitch: " + state);
                if ("1".equals(state)) {
                    hotWordsSwitchDefault("1");
                } else if ("0".equals(state)) {
                    hotWordsSwitchDefault("0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the scene voice label from the stored value; 0 and 1 map to closed and open,
     * anything else leaves the text.
     */
    class SceneSwitchObserver extends ContentObserver {
        public SceneSwitchObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d(TAG, "SceneSwitchObserver onChange ");

            try {
                int state = SkyLafiteCacheUtils.getVoiceSceneSwitch(LaboratoryActivity.this);
                Log.d(TAG, "SceneSwitchObserver onChange state： " + state);
                TextView mSwitchBtn = (TextView) mSceneVoiceSwitch.findViewById(R.id.btn_view);
                if (state == 0) {
                    mSwitchBtn.setText(R.string.laboratory_switch_close);
                } else if (1 == state) {
                    mSwitchBtn.setText(R.string.laboratory_switch_open);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the stored smart response value to setSmartResponseUiState, so changes made outside
     * this screen also update the row.
     */
    class SmartResponseSwitchObserver extends ContentObserver {
        public SmartResponseSwitchObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d(TAG, "SmartResponseSwitchObserver onChange ");
            try {
                int state = SkyLafiteCacheUtils.getSmartResponseSwitch(LaboratoryActivity.this);
                setSmartResponseUiState(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for full duplex, feeding setFullDuplexUiState from the stored value.
     */
    class FullDuplexSwitchObserver extends ContentObserver {
        public FullDuplexSwitchObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d(TAG, "FullDuplexSwitchObserver onChange ");
            try {
                int state = SkyLafiteCacheUtils.getFullDuplexSwitch(LaboratoryActivity.this);
                setFullDuplexUiState(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听麦克风打开的状态，只有在麦克风打开的情况下，全双工开关的错误提示才会消失
     */
    class MicSwitchObserver extends ContentObserver {
        public MicSwitchObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(TAG, "MicSwitchObserver onChange: " + selfChange);
            super.onChange(selfChange);

            try {
                if (FullDuplexSwitch.isSupportFullDuplex(getApplicationContext(), voiceServiceManager)) {
                    int state = SkyLafiteCacheUtils.getFullDuplexSwitch(LaboratoryActivity.this);
                    setFullDuplexUiState(state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
