/*
 * Settings home screen of the voice assistant. It binds to the voice service, reads mic, voice,
 * dialect and account state through string pipeline calls, and shows them in a column of setting
 * rows whose clicks and checks are routed back here. Answers that arrive later through
 * onPipeCallback become MyHandler messages, so the mic-id, mic-version and firmware OTA steps run
 * on the main thread as a chain: mic ids lead to a version query, the version feeds
 * DspUpdateManager, and a successful OTA queries the ids again. A content observer on the settings
 * provider and a SharedPreferences listener keep the mic switch and the voice and dialect hints in
 * sync with changes made elsewhere. onDestroy undoes the bindings, callbacks, observers and wake
 * lock set up along the way.
 */
package com.obbetia.angel.voice.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.account.LoginCallback;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.agreement.ComplianceAgreement;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoicePipeCallback;
import com.obbetia.angel.voice.api.VoiceSendDataCallback;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.bean.EventData;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.bean.online.ContactUsList;
import com.obbetia.angel.voice.bean.online.MicInfo;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.fm.StackManager;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.home.dialog.SettingSelectManager;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;
import com.obbetia.angel.voice.home.setting.HomeSettingItemLayout;
import com.obbetia.angel.voice.oneid.VoiceIdGet;
import com.obbetia.angel.voice.service.AngelService;
import com.obbetia.angel.voice.tvpi.TvPiActivity;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.OEMUtils;
import com.obbetia.angel.voice.utils.SpUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;
import com.obbetia.angel.voice.utils.ThirdAppCmdUtils;
import com.obbetia.angel.voice.utils.ToastUtil;
import com.obbetia.angel.voice.videocall.VideoCallUtils;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintDialog;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for every setting row, the service binding, pipeline answers, login
 * changes, firmware update state and the selection dialog, so all of these callbacks share the
 * fields below.
 */
public class SettingHomeActivity extends AppCompatActivity implements HomeSettingItemLayout.onPadItemClicekerLinster,
        HomeSettingItemLayout.onPadItemCheckedChange,
        HomeSettingItemLayout.onPadItemFocusLinster, VoiceBindCallback,
        IDspUpdateCallBack, VoicePipeCallback, LoginCallback, SettingSelectManager.SelectCallback {
    private static final String TAG = "SettingHomeTAG";
    /**
     * Message codes for MyHandler. onPipeCallback and micSwitchDefault post them so that view
     * updates for mic state, versions and OTA results run on the main thread; each value only has
     * to differ from the others.
     */
    public static final int MIC_VERSION = 20481;
    public static final int MIC_NO_MIC = 20482;
    public static final int MIC_NO_VERSION = 20483;
    public static final int MIC_RESULT = 20484;
    public static final int MIC_SWITCH = 20485;


    public static final int MIC_OTA_PROGRESS = 20486;
    /**
     * Created in initData before the service is bound, because onPipeCallback posts every answer
     * to it.
     */
    private MyHandler mHandler;
    private HomeSettingItemLayout micSwitch, micUpdate, appCheck, voiceIntroduce, languageSelect, ttsSelect,
            networkCheck, custom_wakeup, mAppGuide, contactSync;
    private HomeSettingItemLayout voice_laboratory, aboutUs, tips;
    private VoiceServiceManager voiceServiceManager;
    private DspUpdateManager dspUpdateManager;
    private SkyAccountPresenter skyAccountPresenter;
    private SimpleDraweeView account;
    /**
     * Held only while mic firmware is being applied. It is null whenever no lock is held, which
     * lets acquire and release be called repeatedly.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Mic id, type and channel of the first detected mic. micIdsDefault and onPipeCallback fill
     * it, and the firmware check and apply steps read it.
     */
    private MicInfo micInfo;
    /**
     * Current voice code, dialect id and dialect display name as read from the service. selectTts
     * and mLanguageStr are also the values the selection dialogs preselect.
     */
    private String selectTts, mLanguageId, mLanguageStr;
    /**
     * Set during the first getSdkData pass so that repeated service callbacks do not query the
     * service again.
     */
    private boolean isInitSdk = false;
    private MicSwitchObserver micSwitchObserver;
    /**
     * The "config" preferences. onCreate assigns this before registerContentObserver, which
     * attaches a listener to it.
     */
    private SharedPreferences sp;
    private SpChangeListener mSpChangeListener;
    /**
     * Progress dialog from showDialog; disMissDialog only reacts while it is showing.
     */
    private Dialog mDialog;
    private ScrollView scrollable;
    private LinearLayout ll_account;

    private TextView nick_name;
    private HomeSettingItemLayout mVoicePhoneConnect;
    private HomeSettingItemLayout mVoiceFluentMode;
    private TextView mTvXiaoWeiId;
    private boolean mFluentModeFocused;//闪电模式是否需要获取焦点
    /**
     * Set from the launch intent. When true, the fluent-mode row is clicked programmatically to
     * open its dialog.
     */
    private boolean mFluentShowDialog;
    private VoiceprintDialog mFluentDialog;

    /**
     * NEW_TASK lets this be called with an application or service context, not only from another
     * activity.
     */
    public static void startSettingHomeActivity(@NonNull Context context) {
        Intent intent = new Intent(context, SettingHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);

        // The service is started before initData binds to it, so it stays started after this
        // activity unbinds.
        Intent intent = new Intent(this, AngelService.class);
        startService(intent);

        setContentView(R.layout.settinghome);
        // Order matters here. The intent flags must be read before initView uses them for focus,
        // initView must find the rows before initData writes hints into them, and sp must be set
        // before registerContentObserver attaches a listener to it.
        getIntentData();
        initView();
        initData();
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The observer's handler is created on the main thread, so its onChange is dispatched
        // there.
        micSwitchObserver = new MicSwitchObserver(new Handler());
        registerContentObserver();
        // Paired with the pop in onDestroy, which removes the top entry only when that entry is an
        // instance of this class.
        StackManager.getInstance().pushActivityToStack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String selsarixSystemVersion = SysUtils.getSelsarixSystemVersion(this);
        String tcSystemVersion = SysUtils.getTcSystemVersion(this);
        // The agreement row is shown only when either system version string starts with "9". For
        // example, "9.1" shows it and "10.0" hides it.
        if (selsarixSystemVersion.startsWith("9") || tcSystemVersion.startsWith("9")) {
            tips.setVisibility(View.VISIBLE);
            Log.d(TAG, "isShowAgreementWindow:  " +
                    ComplianceAgreement.getInstance(getApplicationContext()).isShowAgreementWindow());
        } else {
            tips.setVisibility(View.GONE);
        }

        VoiceDataReport.postHomePageLaunchEvent(this, "SettingHomeActivity");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        super.onNewIntent(intent);
        // An intent carrying an "exit" extra, with any value, finishes this instance.
        if (intent != null) {
            if (intent.hasExtra("exit")) {
                Log.d(TAG, "onNewIntent: finish() activity");
                finish();
            }
        }

        // Both flags are cleared first. A null intent makes getIntentData return early, so without
        // this the previous intent's values would stay in place.
        mFluentModeFocused = false;
        mFluentShowDialog = false;
        // setIntent must come before getIntentData and initTTSDialog, because both read
        // getIntent() rather than the parameter.
        setIntent(intent);
        getIntentData();
        initTTSDialog();

        if (mFluentModeFocused) {
            // Focus moves to the fluent-mode row after 300 ms rather than at once; otherwise the
            // voice introduction row gets focus.
            mVoiceFluentMode.postDelayed(() -> mVoiceFluentMode.requestFocus(), 300);
        } else {
            voiceIntroduce.requestFocus();
        }

        if (mFluentShowDialog) {
            // Same simulated click as in initView, for intents delivered to an instance that is
            // already running.
            mVoiceFluentMode.parentLayout.performClick();
        }

    }

    /**
     * Reads the two fluent-mode extras; a missing extra gives false.
     */
    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        mFluentModeFocused = getIntent().getBooleanExtra("fluent_focus", false);
        mFluentShowDialog = getIntent().getBooleanExtra("fluent_dialog_show", false);
    }

    /**
     * Looks up every row and registers this activity as click, check and focus listener, then sets
     * visibility from OEM checks and a system property. Each row that hosts a switch contains its
     * own CheckBox with id homeset_button_stytle, which is why the same id is looked up inside
     * different rows.
     */
    private void initView() {
        scrollable = findViewById(R.id.scrollable);
        ll_account = findViewById(R.id.ll_account);
        account = findViewById(R.id.account);
        nick_name = findViewById(R.id.nick_name);
        voiceIntroduce = findViewById(R.id.voice_introduce);
        micSwitch = findViewById(R.id.voice_switch);
        contactSync = findViewById(R.id.voice_contact_sync);
        micUpdate = findViewById(R.id.click_mic_update_type);
        appCheck = findViewById(R.id.check_update);
        aboutUs = findViewById(R.id.about_us);
        tips = findViewById(R.id.tips);
        voice_laboratory = findViewById(R.id.voice_laboratory);
        languageSelect = findViewById(R.id.language_select);
        ttsSelect = findViewById(R.id.tts_select);
        networkCheck = findViewById(R.id.network_check);
        mVoicePhoneConnect = findViewById(R.id.voice_phone_connect);
        mVoiceFluentMode = findViewById(R.id.voice_fluent_mode);
        custom_wakeup = findViewById(R.id.custom_wakeup);
        mAppGuide = findViewById(R.id.app_guide);//场景助手
        mTvXiaoWeiId = findViewById(R.id.tv_xiaowei_id);

        micSwitch.setOnPadItemCheckedChange(this);
        mVoiceFluentMode.setOnPadItemCheckedChange(this);
        mAppGuide.setOnPadItemCheckedChange(this);
        micSwitch.setViewOnCLickLinster(this);
        mVoiceFluentMode.setViewOnCLickLinster(this);
        voiceIntroduce.setViewOnCLickLinster(this);
        voice_laboratory.setViewOnCLickLinster(this);
        voice_laboratory.setViewOnFocusLister(this);
        micUpdate.setViewOnCLickLinster(this);
        appCheck.setViewOnCLickLinster(this);
        aboutUs.setViewOnCLickLinster(this);
        aboutUs.setViewOnFocusLister(this);
        tips.setViewOnCLickLinster(this);
        tips.setViewOnFocusLister(this);
        contactSync.setViewOnCLickLinster(this);
        ttsSelect.setViewOnCLickLinster(this);
        languageSelect.setViewOnCLickLinster(this);
        networkCheck.setViewOnCLickLinster(this);
        mVoicePhoneConnect.setViewOnCLickLinster(this);

        custom_wakeup.setViewOnCLickLinster(this);
        mAppGuide.setViewOnCLickLinster(this);

        // The nickname text switches between two colours with alpha 0x99: dark when the account
        // row has focus and light otherwise.
        ll_account.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                nick_name.setTextColor(Color.parseColor("#99000000"));
            } else {
                nick_name.setTextColor(Color.parseColor("#99FFFFFF"));
            }
        });
        ll_account.setOnClickListener(v -> onClicekedLinster(v));
        // Consuming DPAD_RIGHT stops focus from moving right out of the account row; every other
        // key gets default handling.
        ll_account.setOnKeyListener((v, keyCode, event) -> {
            // 拦截右方向键
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            return false;
        });

        if (mFluentModeFocused) {
            mVoiceFluentMode.requestFocus();
        } else {
            voiceIntroduce.requestFocus();
        }
        // Simulates a user click on the row's inner layout, as if the fluent-mode row had been
        // pressed.
        if (mFluentShowDialog) {
            Log.d(TAG, "initView: performclick");
            mVoiceFluentMode.parentLayout.performClick();
        }

        // Contact sync stays hidden in every configuration, because the lines below only ever hide
        // it again.
        contactSync.setVisibility(View.GONE);

        // Custom-OEM builds strip the screen down, hiding the about, phone connection, mic update,
        // network check, laboratory and introduction rows.
        if (OEMUtils.isCustomOem(this)) {
            aboutUs.setVisibility(View.GONE);
            contactSync.setVisibility(View.GONE);
            mVoicePhoneConnect.setVisibility(View.GONE);
            micUpdate.setVisibility(View.GONE);
            networkCheck.setVisibility(View.GONE);
            voice_laboratory.setVisibility(View.GONE);
            voice_laboratory.setTitleText("实验室");
            voiceIntroduce.setVisibility(View.GONE);
        }

        // Brand-specific override. When the second brand check holds and the first does not, the
        // laboratory row is shown again with its title set.
        if (!OEMUtils.isPhilips(this) && OEMUtils.isPanasonic(this)) {
            // 松下 实验室显示
            voice_laboratory.setVisibility(View.VISIBLE);
            voice_laboratory.setTitleText("实验室");
        }

        String PROPERTIES_VOICE_PRODUCE = "persist.voice.product.performance";
        // When the property equals "1", the fluent-mode row replaces both the laboratory row and
        // the scene guide row, and its switch mirrors the stored fluent-mode flag. Any other
        // value, including an unset property, shows the scene guide with its stored switch state
        // instead.
        if (TextUtils.equals("1", SystemPropertiesProxy.get(this, PROPERTIES_VOICE_PRODUCE))) {
            mVoiceFluentMode.setVisibility(View.VISIBLE);
            voice_laboratory.setVisibility(View.GONE);
            if (SkySpUtils.getSwitchFluenceMode()) {
                ((CheckBox) mVoiceFluentMode.findViewById(R.id.homeset_button_stytle)).setChecked(true);
            } else {
                ((CheckBox) mVoiceFluentMode.findViewById(R.id.homeset_button_stytle)).setChecked(false);
            }
            mAppGuide.setVisibility(View.GONE);
        } else {
            mVoiceFluentMode.setVisibility(View.GONE);
            mAppGuide.setVisibility(View.VISIBLE);
            ((CheckBox) mAppGuide.findViewById(R.id.homeset_button_stytle)).setChecked(SkySpUtils.getSceneSwitch());

        }

        // The subtitle names the wake phrase that voiceSwitchText picks by brand.
        micSwitch.setSmallTitleText(voiceSwitchText());


        // Created here so that later refreshes find a manager ready; the content observer only
        // refreshes hints when this field is non-null.
        if (selectManager == null) {
            selectManager = new SettingSelectManager(this, this);
        }


    }

    /**
     * The handler and both service callbacks are set up before bind(), so answers arriving right
     * after connection always have a target.
     */
    private void initData() {
        mHandler = new MyHandler(this);
        voiceServiceManager = new VoiceServiceManager(this);
        voiceServiceManager.setBindCallback(this);
        voiceServiceManager.setVoicePipeCallback(this);
        voiceServiceManager.bind();
        // Registered here and unregistered in onDestroy; login changes come back through hasLogin.
        skyAccountPresenter = SkyAccountPresenter.get(this.getApplicationContext());
        skyAccountPresenter.registerCallback(this);
        // The app version hint is built from a fixed string rather than read from the package.
        appCheck.setHintText(getString(R.string.settinghome_xiaowei_v_name, "06.0922.01.TC"));
        micInfo = new MicInfo();

        // The contact subtitle is set only when a group number can be parsed from the cached
        // contact list.
        String qqCode = getQQCode();
        if (!TextUtils.isEmpty(qqCode)) {
            aboutUs.setSmallTitleText("客服QQ群号：" + qqCode);
        }

        mTvXiaoWeiId.setText(getString(R.string.settinghome_xiaowei_id,
                VoiceIdGet.getVoiceId(this)));
    }

    /**
     * Maps the service's mic state string onto the mic switch, on the UI thread. "0" turns it off,
     * "1" turns it on, "-3" uses the stored preference, and "-2" posts MIC_SWITCH to disable the
     * row as unsupported. Any other value leaves the switch unchanged. It is called from
     * getSdkData, the content observer and the preference listener.
     */
    private void micSwitchDefault(final String micState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "micSwitchDefault: " + micState);
                final CheckBox checkBox = micSwitch.findViewById(R.id.homeset_button_stytle);
                switch (micState) {
                    case "0":
                        checkBox.setChecked(false);
                        break;
                    case "1":
                        checkBox.setChecked(true);
                        break;
                    case "-2":
                        mHandler.sendEmptyMessage(MIC_SWITCH);
                        break;
                    case "-3":
                        checkBox.setChecked(SkySpUtils.getMicSwitch());
                        break;
                }
            }
        });
    }

    /**
     * Sends a mic switch change to the service only when it differs from the stored preference,
     * then stores it. For example, stored true with isChecked true returns at once, while stored
     * true with isChecked false sends setMic "0" and stores false. A setChecked call that matches
     * the stored value therefore sends nothing.
     */
    @Override
    public void onCheckedChange(View view, boolean isChecked) {
        Log.d(TAG, "onCheckedChange: " + view);
        switch (view.getId()) {
            case R.id.voice_switch:
                if (voiceServiceManager != null) {
                    boolean mic = SkySpUtils.getMicSwitch();
                    if (isChecked == mic) {
                        Log.d(TAG, "onCheckedChange: status equal old");
                        return;
                    } else {
                        if (isChecked) {
                            Log.d(TAG, "onCheckedChange: true");
                            voiceServiceManager.pipeLine("setMic", "1");
                        } else {
                            Log.d(TAG, "onCheckedChange: false");
                            voiceServiceManager.pipeLine("setMic", "0");
                        }
                        SkySpUtils.setMicSwitch(isChecked);
                    }
                }
                break;

        }
    }

    /**
     * Time of the last accepted mic switch click, used for the 600 ms debounce.
     */
    private long lastChecked;

    @Override
    public void onClicekedLinster(View v) {

        switch (v.getId()) {
            case R.id.voice_switch:
                // A click less than 600 ms after the last accepted one is ignored, and lastChecked
                // is not updated. For example, a click accepted at t=1000 causes one at 1400 to be
                // ignored and one at 1700 to be accepted.
                long time = System.currentTimeMillis();
                long differ = time - lastChecked;
                if (differ < 600) {
                    return;
                } else {
                    lastChecked = time;
                }
                // If the service answers "-2", the mic is unsupported and the click is ignored.
                // Otherwise the checkbox is set to the inverse of the stored preference rather
                // than of its own state, and the service update is left to onCheckedChange.
                boolean micSwitch = SkySpUtils.getMicSwitch();
                Log.d(TAG, "click micSwitch: " + micSwitch);
                if (voiceServiceManager != null) {
                    if (TextUtils.equals(voiceServiceManager.pipeLine("getMic", ""), "-2")) {
                        Log.d(TAG, "onClicekedLinster: return" +
                                (voiceServiceManager != null) + "micstatus="
                                + voiceServiceManager.pipeLine("getMic", ""));
                        return;
                    }
                }
                CheckBox checkBox = this.micSwitch.findViewById(R.id.homeset_button_stytle);
                checkBox.setChecked(!micSwitch);
                break;
            case R.id.click_mic_update_type:
                // Without a DspUpdateManager, no version check has run. The toast is then chosen
                // from the row's second title text: the unsupported-feature text is repeated, and
                // anything else reports the firmware as already current.
                if (dspUpdateManager != null) {
                    dspUpdateManager.ShowDialog();
                } else {
                    if (micUpdate.getTitleText2().equals("暂不支持此功能")) {
                        ToastUtil.showToast(this, "暂不支持此功能", Toast.LENGTH_LONG);
                    } else {
                        ToastUtil.showToast(this, "已经是最新版本", Toast.LENGTH_LONG);
                    }
                }
                break;
            case R.id.check_update:
                // Opens the app store page for this package and closes the settings screen.
                ThirdAppCmdUtils.goToSelsarixAppMall(this, getPackageName());
                finish();

                break;
            case R.id.network_check:
                // The diagnosis screen is started through a shell am start command with an
                // explicit component name, not through an Intent.
                SysUtils.runShell("am start -n com.obbetia.angel.voice/com.obbetia.ai.ourex.diagnose.homedetect.HomeDetectActivity");
                break;
            case R.id.about_us:
                showAboutDialog();
                break;
            case R.id.tips:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, UserListAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.voice_laboratory:
                LaboratoryActivity.startLaboratoryActivity(this.getApplicationContext());
                break;
            case R.id.voice_introduce:
                VoiceMainUtil.startVoiceMainActivity(this.getApplicationContext());
                break;
            case R.id.tts_select:
                // The voice dialog preselects selectTts. The weiwei-pro code is first mapped to
                // wy, so it preselects the same entry as wy.
                if (selectManager == null) {
                    selectManager = new SettingSelectManager(this, this);
                }
                if (TextUtils.equals("weiwei-pro", selectTts)) {
                    selectTts = "wy";
                }
                selectManager.showDialogByType(SettingSelectManager.TYPE_TTS, selectTts);
                break;
            case R.id.language_select:
                if (selectManager == null) {
                    selectManager = new SettingSelectManager(this, this);
                }
                selectManager.showDialogByType(SettingSelectManager.TYPE_FANGYAN, mLanguageStr);
                break;
            // Sends the account row to the member centre when logged in and to login otherwise;
            // with no presenter nothing happens.
            case R.id.ll_account:
                if (skyAccountPresenter != null) {
                    if (skyAccountPresenter.hasLogin()) {
                        skyAccountPresenter.goMemberCenter();
                    } else {
                        skyAccountPresenter.goLogin();
                    }
                }
                break;
            case R.id.voice_contact_sync:
                // Registers for video calls, then sends the call event. Both result callbacks post
                // to mHandler, so disMissDialog runs on the main thread with the outcome.
                if (voiceServiceManager != null) {
                    voiceServiceManager.pipeLine("registerVideoCall", "");
                    EventData eventData = VideoCallUtils.getCallEventData(this);
                    voiceServiceManager.sendData(eventData, new VoiceSendDataCallback() {
                        @Override
                        public void onSucceed(String requestId) {
                            Log.d(TAG, "onSucceed: " + requestId);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    disMissDialog(true);
                                }
                            });
                        }

                        @Override
                        public void onFailed(String requestId, int errorCode, String errorMsg) {
                            Log.d(TAG, "onFailed: dialogRequestId " + requestId + " errorCode " + errorCode + " desc " + errorMsg);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    disMissDialog(false);
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.voice_phone_connect:
                // 手机连接
                startActivity(new Intent(this, TvPiActivity.class));
                break;
            case R.id.voice_fluent_mode:
                Log.d(TAG, "onClicekedLinster: fluentmode");
                // The dialog is created once and reused. Its texts are rewritten on every click
                // from the stored fluent-mode flag: the close texts when it is enabled and the
                // open texts when it is disabled, and the matching dialog-shown event is reported.
                if (mFluentDialog == null) {
                    mFluentDialog = new VoiceprintDialog(this, R.style.quit_dialog_voiceprint);
                }
                if (SkySpUtils.getSwitchFluenceMode()) {
                    mFluentDialog.setBtnColor(getResources().getColor(R.color.color_CC000000),
                            getResources().getColor(R.color.color_CCCCCC))
                            .setTitle(getString(R.string.fluent_mode_title_close))
                            .setRootHeight(DensityUtil.dip2px(this, 300))
                            .setDp(DensityUtil.dip2px(this, 24))
                            .setContent(getString(R.string.fluent_mode_content_close))
                            .setLeftText(getString(R.string.tvpi_dialog_cancel))
                            .setRightText(getString(R.string.fluent_mode_btn_close));
                    VoiceDataReport.postVoiceEvent(this, "reportdata_fluence_close_dialog", null);
                } else {
                    mFluentDialog.setBtnColor(getResources().getColor(R.color.color_CC000000),
                            getResources().getColor(R.color.color_CCCCCC))
                            .setTitle(getString(R.string.fluent_mode_title_open))
                            .setRootHeight(DensityUtil.dip2px(this, 300))
                            .setDp(DensityUtil.dip2px(this, 24))
                            .setContent(getString(R.string.fluent_mode_content_open))
                            .setLeftText(getString(R.string.tvpi_dialog_cancel))
                            .setRightText(getString(R.string.fluent_mode_btn_open));
                    VoiceDataReport.postVoiceEvent(this, "reportdata_fluence_open_dialog", null);
                }

                mFluentDialog.show();
                // The click listener is set after show() and replaced on each click. The right
                // button reads the flag when pressed, flips it, updates the row's switch and
                // reports the new state as "open" or "close". The left button only dismisses.
                mFluentDialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {
                    @Override
                    public void onLeftClick() {
                        mFluentDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        mFluentDialog.dismiss();
                        if (SkySpUtils.getSwitchFluenceMode()) {//关闭
                            ((CheckBox) mVoiceFluentMode.findViewById(R.id.homeset_button_stytle)).setChecked(false);
                            SkySpUtils.setSwitchFluenceMode(false);
                            VoiceParEvent parEvent = new VoiceParEvent(
                                    "reportdata_fluence_name", "close");
                            List<VoiceParEvent> parEventList = new ArrayList<>();
                            parEventList.add(parEvent);
                            VoiceDataReport.postVoiceEvent(SettingHomeActivity.this,
                                    "reportdata_fluence", parEventList);
                        } else {//打开
                            ((CheckBox) mVoiceFluentMode.findViewById(R.id.homeset_button_stytle)).setChecked(true);
                            SkySpUtils.setSwitchFluenceMode(true);
                            VoiceParEvent parEvent = new VoiceParEvent(
                                    "reportdata_fluence_name", "open");
                            List<VoiceParEvent> parEventList = new ArrayList<>();
                            parEventList.add(parEvent);
                            VoiceDataReport.postVoiceEvent(SettingHomeActivity.this,
                                    "reportdata_fluence", parEventList);
                        }
                    }
                });
                break;
            case R.id.custom_wakeup:
                Intent wakeupIntent = new Intent(this, CustomWakeupSettingActivity.class);
                wakeupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(wakeupIntent);
                VoiceDataReport.postVoiceEvent(this, "wakeup_words_setting_activity", null);
                break;
            case R.id.app_guide:
                // Flips the scene guide switch and stores the result. isChecked is read after the
                // flip, so the stored value is the new state.
                CheckBox guideCheckBox = mAppGuide.findViewById(R.id.homeset_button_stytle);
                guideCheckBox.setChecked(!guideCheckBox.isChecked());
                Log.d(TAG, "onClicekedLinster:appGuide " + guideCheckBox.isChecked());
                SkySpUtils.setSceneSwitch(guideCheckBox.isChecked());

                break;
        }
    }

    /**
     * Shared selection dialog for voice and dialect. It is created lazily in several places, each
     * time with this activity as both context and callback.
     */
    private SettingSelectManager selectManager;

    /**
     * Applies a choice from the selection dialog. For TYPE_TTS the voice code is sent to the
     * service, remembered, shown by its label, confirmed with a toast and a spoken sample, and
     * marked as user-selected in the cache. For TYPE_FANGYAN the dialect id is sent, and its name,
     * resolved by findTtsName with 1, is stored, shown, toasted and spoken. Exceptions are logged
     * and swallowed, which leaves the earlier state.
     */
    @Override
    public void onDialogSelect(int position, int type, String content) {

        try {
            Log.d(TAG, "onDialogSelect: type = " + type + " content = " + content);
            if (type == SettingSelectManager.TYPE_TTS) {
                if (voiceServiceManager != null) {
                    voiceServiceManager.pipeLine("setTTS", content);
                    selectTts = content;
                    String tts = getTtsByType(selectTts);
                    ttsSelect.setHintText(tts);
                    CommonToastUtil.show("已选中" + tts, this);
                    voiceServiceManager.startTtsWithParams("你好呀", null, "tts_setting");
                    SkyLafiteCacheUtils.setTTSYinseSelect(true);
                }
            } else if (type == SettingSelectManager.TYPE_FANGYAN) {

                voiceServiceManager.pipeLine("setLanguageId", content);
                mLanguageStr = SysUtils.findTtsName(this, 1, content);
                SkySpUtils.setCurrentLanguage(mLanguageStr);
                languageSelect.setHintText(mLanguageStr);
                CommonToastUtil.show("已选中" + mLanguageStr, this);
                voiceServiceManager.startTtsWithParams("已切换为" + mLanguageStr, null, "language_setting");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes one hint from the service. Type 0 re-reads the voice code into selectTts and shows
     * its label, type 1 re-reads the dialect name into mLanguageStr, and other values do nothing.
     * The content observer calls this after another component changes these settings.
     */
    public void selectTts(int type) {
        try {
            Log.d(TAG, "selectTts: type = " + type);
            if (type == 0) {
                if (voiceServiceManager != null) {
                    selectTts = voiceServiceManager.pipeLine("getTTS", "");
                    String tts = getTtsByType(selectTts);
                    ttsSelect.setHintText(tts);
                }
            } else if (type == 1) {
                mLanguageStr = SysUtils.findTtsName(this, 1, voiceServiceManager.pipeLine("getLanguageId", ""));
                languageSelect.setHintText(mLanguageStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a cancellable, centred dialog with the background dimmed at 0.7. Its two image and
     * text slots are filled from the first two cached contact entries; with fewer than two entries
     * the layout's own content stays. Any exception is logged and no dialog appears.
     */
    private void showAboutDialog() {
        try {
            Dialog dialog = new Dialog(this, R.style.notify_custom_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_about_us);
            SimpleDraweeView douyinPic = dialog.findViewById(R.id.douyin_pic);
            TextView tt1 = dialog.findViewById(R.id.tt1);

            SimpleDraweeView qqPic = dialog.findViewById(R.id.qq_pic);
            TextView tt3 = dialog.findViewById(R.id.tt3);
            ContactUsList contactUs = SpUtils.getContactUs();
            if (contactUs != null){
                if (contactUs.getContactus() != null){
                    List<ContactUsList.ContactUs> contactus = contactUs.getContactus();
                    Log.d(TAG, "showAboutDialog: " + contactus.size());
                    if (contactus != null && contactus.size() >= 2){
                        douyinPic.setImageURI(Uri.parse(contactus.get(0).getImg()));
                        tt1.setText(contactus.get(0).getDes());

                        qqPic.setImageURI(Uri.parse(contactus.get(1).getImg()));
                        tt3.setText(contactus.get(1).getDes());
                    }
                }
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            wl.dimAmount = 0.7f;
            window.setAttributes(wl);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, and holds the activity only through a weak reference, so queued messages do not keep
     * a destroyed activity alive. Messages that arrive after the activity has been collected are
     * dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public MyHandler(SettingHomeActivity settingHomeActivity) {
            mWeakReference = new WeakReference<Activity>(settingHomeActivity);

        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SettingHomeActivity activity = (SettingHomeActivity) mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Parses the mic version JSON into a map, shows the version name and decides
                    // the version code passed to DspUpdateManager. An empty or missing versionName
                    // falls back to one of two fixed names, chosen by a DSP system property.
                    case MIC_VERSION:
                        try {
                            String json = (String) msg.obj;
                            Gson gson = GsonUtil.getGson();
                            Type type = new TypeToken<HashMap<String, Object>>() {
                            }.getType();
                            Map<String, String> map = gson.fromJson(json, type);
                            int code = -1;
                            String vername = "";
                            if (map != null) {
                                if (map.containsKey("versionName")) {
                                    vername = map.get("versionName");
                                    Log.d(TAG, "vername = " + vername);
                                }
                                if (TextUtils.isEmpty(vername)) {
                                    if (SysUtils.getHuWenDspProp(activity)) {
                                        vername = "0715X";
                                    } else {
                                        vername = "0714X";
                                    }
                                }
                                activity.micUpdate.setSmallTitleText("当前版本号：" + vername);
                                if (!OEMUtils.isCustomOem(activity)) {
                                    activity.micUpdate.setVisibility(View.VISIBLE);
                                }
                                // The code is 14 in test-DSP mode; otherwise it comes from the
                                // stored table for the mic channel and version name. A versionCode
                                // in the JSON overrides both: a Double such as 12.0 becomes 12, an
                                // Integer is used as is, and any other type keeps the earlier
                                // code.
                                if (SysUtils.getTestDspCheck(activity)) {
                                    code = 14;
                                } else {
                                    code = SpUtils.getMicVerCode(activity.micInfo.getMicChannel(), vername);
                                }
                                if (map.containsKey("versionCode")) {
                                    Object versionCodeValue = map.get("versionCode");
                                    Log.d(TAG, "versionCode = " + versionCodeValue);

                                    if (versionCodeValue instanceof Double) {
                                        double versionCode = (Double) versionCodeValue;
                                        code = (int) versionCode;
                                    } else if (versionCodeValue instanceof Integer) {
                                        code = (Integer) versionCodeValue;
                                    }
                                }

                                Log.d(TAG, "MIC_VERSION code = " + code);
                                // A check starts only when the code is known, meaning not -1. The
                                // update manager is created once, with this activity as its state
                                // callback, and then reused.
                                if (code != -1) {
                                    if (activity.dspUpdateManager == null) {
                                        activity.dspUpdateManager = new DspUpdateManager(activity);
                                        activity.dspUpdateManager.setOnMicStateCallback(activity);
                                    }
                                    activity.dspUpdateManager.checkUpdate(false, activity.micInfo.getMicChannel(), code);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // When there is no mic or no version, the mic update row is hidden and its
                    // subtitle is set to the unsupported text.
                    case MIC_NO_MIC:
                    case MIC_NO_VERSION:
                        activity.micUpdate.setSmallTitleText("暂不支持此功能");
                        activity.micUpdate.setVisibility(View.GONE);
                        break;
                    case MIC_RESULT:
                        // Code 1 means the firmware update succeeded. The progress dialog closes
                        // and mic ids are queried again, which reruns the id, version and
                        // update-check chain and so shows the new version. Code -2 means failure;
                        // other codes change nothing here.
                        int OTACode = (Integer) msg.obj;
                        Log.d(TAG, "OTACode: " + OTACode);
                        if (OTACode == 1) {
                            if (activity.dspUpdateManager != null) {
                                activity.dspUpdateManager.dismissLoadDialog();
                                ToastUtil.showToast(activity, "升级成功", Toast.LENGTH_LONG);
                                activity.voiceServiceManager.pipeLine("getMicIds", "");
                            }
                        } else if (OTACode == -2) {
                            if (activity.dspUpdateManager != null) {
                                activity.dspUpdateManager.dismissLoadDialog();
                                ToastUtil.showToast(activity, "升级失败", Toast.LENGTH_LONG);
                            }
                        }
                        break;
                    case MIC_OTA_PROGRESS:
                        // The progress value goes unchanged to the update manager's loading
                        // dialog.
                        int nowOTACode = (Integer) msg.obj;
                        Log.d(TAG, "MIC_OTA_PROGRESS: " + nowOTACode);
                        if (activity.dspUpdateManager != null) {
                            activity.dspUpdateManager.showOTALoadingProgress(nowOTACode);
                        }
                        break;
                    // Disables the mic switch row, replaces its subtitle with the unsupported text
                    // and hides its checkbox. No shown code enables the row again.
                    case MIC_SWITCH:
                        activity.micSwitch.setEnabled(false);
                        activity.micSwitch.setSmallTitleText("您的机型不支持远场语音");
                        activity.micSwitch.findViewById(R.id.homeset_button_stytle).setVisibility(View.GONE);
                        break;
                }
            }

        }
    }

    /**
     * Refreshes the account row, then reads SDK data only when the server state is 1 or 2. In that
     * case it also applies any TTS dialog request from the intent, since that needs the bound
     * service. Other states wait for the SDK completion callbacks below.
     */
    @Override
    public void onServiceConnected() {
        Log.d(TAG, "SettingHomeActivity_onServiceConnected: ");
        accountDefault();
        if (voiceServiceManager != null) {
            int serverState = voiceServiceManager.getServerState();
            Log.d(TAG, "serverState: " + serverState);
            if (serverState == 1 || serverState == 2) {
                getSdkData();
                getIntentData();
                initTTSDialog();
            } else {
                Log.d(TAG, "onServiceConnected: service state  " + serverState);
            }
        }
    }

    private void accountDefault() {
        Log.d(TAG, "accountDefault:  " +
                skyAccountPresenter.hasLogin());
        if (skyAccountPresenter.hasLogin()) {
            //账号已登录
            String userIcon = skyAccountPresenter.getUserInfo().getUserIcon();
            nick_name.setText(skyAccountPresenter.getUserInfo().getNickName());
            if (TextUtils.isEmpty(userIcon)) {
                account.setImageURI(Uri.parse("res:///" + R.drawable.ic_setting_account_default));
            } else {
                account.setImageURI(Uri.parse(userIcon));
            }
        } else {
            account.setImageURI(Uri.parse("res:///" + R.drawable.ic_setting_account_default));
            nick_name.setText("您尚未登录账号");
        }
    }

    /**
     * An empty string, "[0]", "[]" and "null" all mean no mic. Otherwise the value is parsed as a
     * JSON integer list and its first id is used: "[3,5]" gives id 3 and asks the service for that
     * mic's version. The stored type and channel for id 3 are copied only when both keys exist.
     * The version answer comes back later as a micVer pipe callback.
     */
    private void micIdsDefault(String micIds) {
        Log.d(TAG, "micIdsDefault: " + micIds);
        Message message = mHandler.obtainMessage();
        if (TextUtils.isEmpty(micIds) || "[0]".equals(micIds) || "[]".equals(micIds) || "null".equals(micIds)) {
            message.what = MIC_NO_MIC;
            mHandler.sendEmptyMessage(MIC_NO_MIC);
        } else {
            Gson gson = GsonUtil.getGson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            List<Integer> list = gson.fromJson(micIds, type);
            int micId = list.get(0);
            Log.d(TAG, "getMicIdList: micId " + micId);
            micInfo.setMicId(micId);
            voiceServiceManager.pipeLine("getMicVersion", String.valueOf(micId));
            Map<String, String> micInfo = SpUtils.getMicInfo(micId);
            if (micInfo != null && micInfo.containsKey("channel") && micInfo.containsKey("type")) {
                this.micInfo.setMicType(micInfo.get("type"));
                this.micInfo.setMicChannel(micInfo.get("channel"));
            }
        }
    }

    @Override
    public void onServiceDisconnected() {
        Log.d(TAG, "onServiceDisconnected");
    }

    /**
     * The local SDK reports completion. Data is read here only while the server state is 1,
     * whereas the engine completion below reads it in any state; getSdkData's own guard keeps the
     * reads from repeating.
     */
    @Override
    public void initLocalSdkComplete() {
        Log.d(TAG, "initLocalSdkComplete");
        if (voiceServiceManager != null) {
            if (voiceServiceManager.getServerState() == 1) {
                getSdkData();
            }
        }
    }

    @Override
    public void initEngineSdkComplete() {
        Log.d(TAG, "initEngineSdkComplete");
        getSdkData();
    }


    /**
     * One-time read of mic, voice and dialect state. A mic state other than "-2" also requests the
     * mic ids, whose answer arrives later through onPipeCallback; "-2" hides the mic update row
     * instead. Hints are written on the UI thread because this runs from service callbacks.
     * isInitSdk is set right after the mic state is applied, so a later exception does not cause a
     * retry.
     */
    private void getSdkData() {
        try {
            Log.e(TAG, "getSdkData: ");
            if (voiceServiceManager != null) {
                if (!isInitSdk) {
                    final String mic = voiceServiceManager.pipeLine("getMic", "");
                    Log.d(TAG, "getMic: " + mic);
                    micSwitchDefault(mic);
                    isInitSdk = true;
                    if (!mic.equals("-2"))
                        voiceServiceManager.pipeLine("getMicIds", "");
                    else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 回调到主线程修改控件
                                micUpdate.setVisibility(View.GONE);
                            }
                        });

                    }
                    selectTts = voiceServiceManager.pipeLine("getTTS", "");
                    mLanguageId = voiceServiceManager.pipeLine("getLanguageId", "");
                    mLanguageStr = SysUtils.findTtsName(this,1,mLanguageId);
                    Log.d(TAG, "tts_select: " + selectTts);
                    Log.d(TAG, "dialect_select: " + mLanguageId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 回调到主线程修改控件
                            ttsSelect.setHintText(getTtsByType(selectTts));
                            languageSelect.setHintText(mLanguageStr);
                        }
                    });
                    Log.d(TAG, "getSdkData: isInitSdk ok");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a voice code to its label, ignoring case: "WY" and "wy" both give the first label.
     * Null, empty and unknown codes also return that first label.
     */
    private String getTtsByType(String type) {

        if (!TextUtils.isEmpty(type)) {
            if ("wy".equalsIgnoreCase(type)) {
                return "知性女音";
            } else if ("wgvhk".equalsIgnoreCase(type)) {
                return "魅力男音";
            } else if ("f007".equalsIgnoreCase(type)) {
                return "可爱童音";
            } else if ("weiwei-pro".equalsIgnoreCase(type)) {
                return "可爱女音";
            }
        }
        return "知性女音";
    }

    @Override
    public void checkVerSucess() {
        Log.d(TAG, "checkVerSucess: ");
    }

    @Override
    public void checkVerFail() {
        Log.d(TAG, "checkVerFail: ");
    }


    /**
     * A mic firmware download failure only shows a toast; no state is reset here.
     */
    @Override
    public void onDownError() {
        Log.d(TAG, "onDownError: ");
        ToastUtil.showToast(this, "固件下载失败", Toast.LENGTH_LONG);
    }

    @Override
    public void onDownloadSucess(String path) {
        Log.d(TAG, "onDownloadSucess: " + path);
        JsonObject jsonObject = new JsonObject();
        // The pipeline gets the mic id and the downloaded file path as JSON, e.g.
        // {"id":3,"path":"..."}. The wake lock is taken only after the request is sent, and it is
        // released when micOTACode arrives, at the timeout below, or in onDestroy.
        jsonObject.addProperty("id", micInfo.getMicId());
        jsonObject.addProperty("path", path);
        voiceServiceManager.pipeLine("getMicOTAState", jsonObject.toString());
        acquireWakeLock();
        // The timeout is 25 * 60 * 1000 = 1,500,000 ms, which is 25 minutes. It also closes the
        // loading dialog, and removeCallbacksAndMessages in onDestroy cancels it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseWakeLock();
                if (dspUpdateManager != null) {
                    Log.d(TAG, "timeout: onDownloadSucess");
                    dspUpdateManager.dismissLoadDialog();
                }
            }
        }, 25 * 60 * 1000);
    }

    /**
     * Takes a screen-bright lock, flagged ON_AFTER_RELEASE, only when one of the two screensaver
     * properties is true; otherwise no lock is taken and mWakeLock stays null. Calls made while a
     * lock is held do nothing, so at most one lock is held at a time.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER.toString())
                    || SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.NEED_SCREENSAVER.toString())) {
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }
        }
    }

    /**
     * Once the field is null, repeated calls do nothing, and clearing it lets the next update
     * acquire a fresh lock.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Pipeline answers arrive here as JSON holding a key and a data string, and view work is
     * handed to mHandler. For micVer the channel is overridden by the DSP property and then by
     * test-DSP mode, so test mode wins when both hold. micOTACode also releases the wake lock
     * because the update has ended. Parse failures, including non-numeric OTA data, are logged and
     * dropped, and unknown keys are ignored.
     */
    @Override
    public void onPipeCallback(String value) {
        try {
            PipeData pipeData = GsonUtil.getGson().fromJson(value, PipeData.class);
            Message message = mHandler.obtainMessage();
            Log.d(TAG, "onPipeCallback: data " + pipeData.getData());
            switch (pipeData.getKey()) {
                case "micIds":
                    micIdsDefault(pipeData.getData());
                    break;
                case "micVer":
                    Log.d(TAG, "getHuWenDspProp: " + SysUtils.getHuWenDspProp(this));
                    if (SysUtils.getHuWenDspProp(this)) {
                        micInfo.setMicChannel("huwenx");
                    }
                    if (SysUtils.getTestDspCheck(this)) {
                        micInfo.setMicChannel("testDsp");
                    }
                    message.obj = pipeData.getData();
                    message.what = MIC_VERSION;
                    mHandler.sendMessage(message);
                    break;
                case "micOTACode":
                    message.obj = Integer.parseInt(pipeData.getData());
                    message.what = MIC_RESULT;
                    mHandler.sendMessage(message);
                    releaseWakeLock();
                    break;
                case "micOTAProgress":
                    int downloadProgress = Integer.parseInt(pipeData.getData());
                    message.obj = downloadProgress;
                    message.what = MIC_OTA_PROGRESS;
                    mHandler.sendMessage(message);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart: ");
        super.onRestart();
    }

    /**
     * Queries custom wake-up support with argument "2". An answer of "0", outside custom-OEM
     * builds, replaces the mic switch row with the custom wake-up row, whose subtitle lists the
     * customised words. Any other answer leaves the rows unchanged.
     */
    public void syncCustomWakeup() {
        if (voiceServiceManager != null) {
            String get_wakeup_customer = voiceServiceManager.pipeLine("getCustomWakeup", "2");
            Log.d(TAG, "getSdkData: getCustomWakeup  " + get_wakeup_customer);
            if ("0".equals(get_wakeup_customer)) {

                if (!OEMUtils.isCustomOem(this)) {
                    // 启动应用市场oem机型隐藏自定义唤醒词入口
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 回调到主线程修改控件
                            custom_wakeup.setVisibility(View.VISIBLE);
                            micSwitch.setVisibility(View.GONE);
                            custom_wakeup.setSmallTitleText(customWakeupWords());
                        }
                    });
                }
            }
        }
    }

    /**
     * Releases everything set up earlier: the account callback, all handler messages including the
     * OTA timeout, the service binding and its callbacks, the update manager's callback, the
     * preference listener, any wake lock and the content observer. The activity stack entry is
     * popped only if the top entry is an instance of this class.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        super.onDestroy();
        skyAccountPresenter.unregisterCallback(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (voiceServiceManager != null) {
            voiceServiceManager.unbind();
            voiceServiceManager.setBindCallback(null);
            voiceServiceManager.setVoicePipeCallback(null);
        }
        if (dspUpdateManager != null) {
            dspUpdateManager.removeMicStateCallback();
        }

        if (mSpChangeListener != null) {
            sp.unregisterOnSharedPreferenceChangeListener(mSpChangeListener);
        }

        releaseWakeLock();
        unregisterContentObserver();
        Activity activity = StackManager.getInstance().currentActivity();
        if (activity instanceof SettingHomeActivity) {
            StackManager.getInstance().popActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }


    /**
     * Any login result, successful or not, redraws the account row from the presenter's current
     * state.
     */
    @Override
    public void hasLogin(boolean hasLogin, boolean success) {
        accountDefault();
    }

    /**
     * Registered on the provider root with descendants, so onChange receives every child URI and
     * acts on three exact ones. The mic flag re-reads the mic state; the voice and dialect keys
     * refresh an open selection dialog and the hint. The hint refresh runs only once selectManager
     * exists.
     */
    class MicSwitchObserver extends ContentObserver {
        public MicSwitchObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(TAG, "onChange: " + selfChange);
            Log.d(TAG, "onChange: uri " + uri.toString());
            super.onChange(selfChange);
            if (voiceServiceManager != null) {
                if ("content://com.obbetia.angel.voice.sphelper/boolean/is_mic_open".equals(uri.toString())) {
                    String mic = voiceServiceManager.pipeLine("getMic", "");
                    Log.d(TAG, "onChange mic: " + mic);
                    micSwitchDefault(mic);
                } else if ("content://com.obbetia.angel.voice.sphelper/string/sky_tts_yinse"
                        .equals(uri.toString())) {
                    if (voiceServiceManager != null) {
                        String tts = voiceServiceManager.pipeLine("getTTS", "");
                        Log.d(TAG, "onChange sky_tts_yinse: " + tts);
                        if (selectManager != null) {
                            if (selectManager.isDialogShow()) {
                                selectManager.showDialogByType(SettingSelectManager.TYPE_TTS,tts);
                            }
                            selectTts(0);
                        }
                    }
                } else if ("content://com.obbetia.angel.voice.sphelper/string/sky_tts_dialect"
                        .equals(uri.toString())) {
                    if (voiceServiceManager != null) {
                        String dialectId = voiceServiceManager.pipeLine("getTTSDialect", "");
                        String tts = SysUtils.findTtsName(SettingHomeActivity.this, 1, dialectId);
                        Log.d(TAG, "onChange sky_tts_dialect: " + tts);
                        if (selectManager != null) {
                            if (selectManager.isDialogShow()) {
                                selectManager.showDialogByType(SettingSelectManager.TYPE_FANGYAN,tts);
                            }
                            selectTts(1);
                        }
                    }
                }
            }
        }
    }

    /**
     * sp must already be assigned. If observer registration throws, the preference listener is
     * skipped and mSpChangeListener stays null, so onDestroy does not try to unregister it.
     */
    public void registerContentObserver() {
        try {
            getContentResolver().registerContentObserver(Uri.parse("content://com.obbetia.angel.voice.sphelper/"),
                    true, micSwitchObserver);
            mSpChangeListener = new SpChangeListener();
            sp.registerOnSharedPreferenceChangeListener(mSpChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void unregisterContentObserver() {
        getContentResolver().unregisterContentObserver(micSwitchObserver);
    }

    /**
     * Centred, dimmed progress dialog that touching outside does not close but back can cancel;
     * its sync icon spins through getRotateAni.
     */
    private void showDialog() {
        Log.d(TAG, "showDialog: ");
        mDialog = new Dialog(this, R.style.notify_custom_dialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.dialog_video_sync);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.dimAmount = 0.7f;
        window.setAttributes(wl);
        ImageView ivSyncDialog = mDialog.findViewById(R.id.iv_sync);
        ivSyncDialog.setAnimation(getRotateAni());
        mDialog.show();

    }

    /**
     * 获取顺时针旋转的动画
     *
     * @return 动画
     */
    private RotateAnimation getRotateAni() {
        // One clockwise turn about the view's centre every 2000 ms at constant speed, repeated
        // without end; fillAfter keeps the last rotation if the animation stops.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 同步成功否，关闭弹窗
     */
    public void disMissDialog(boolean result) {
        Log.d(TAG, "disMissDialog: ");
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            if (result) {
                CommonToastUtil.show("同步成功", this);
            } else {
                CommonToastUtil.show("同步失败，请检查网络后重试", this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also closes an open selection dialog before normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectManager != null) {
                selectManager.dismissDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Y positions of the last focused and the last unfocused setting row, updated by onFocus.
     */
    float focusViewY = 0;
    float unfocusViewY = 0;

    @Override
    public void onFocus(View view, boolean isFocus, boolean isUpDown) {

        if (isFocus) {
            DensityUtil.getWindowHeight();
            focusViewY = view.getY();
        } else {
            unfocusViewY = view.getY();
        }
    }

    /**
     * Listens to the "config" preferences. A change of the wake-up mode key re-reads the mic state
     * from the service and updates the switch.
     */
    private class SpChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.d(TAG, "onSharedPreferenceChanged: MicSpChangeListener " + key);
            if ("key_config_wakeup_mode_enabled".equals(key)) {
                if (voiceServiceManager != null) {
                    String mic = voiceServiceManager.pipeLine("getMic", "");
                    Log.d(TAG, "onChange mic: " + mic);
                    micSwitchDefault(mic);
                }
            }
        }
    }


    /**
     * Returns the text after the group-number marker in the second cached contact description;
     * "text<marker>123" gives "123". With no marker, fewer than two entries or any exception it
     * returns null. split drops trailing empty strings, so a description ending with the marker
     * also gives null, and a second marker cuts the number off at that point.
     */
    private String getQQCode() {
        try {
            ContactUsList contactUs = SpUtils.getContactUs();
            List<ContactUsList.ContactUs> contactus = contactUs.getContactus();
            if (contactus != null && contactus.size() >= 2) {
                String des = contactus.get(1).getDes();
                String[] split = des.split("客服QQ群:");
                if (split != null && split.length >= 2) {
                    return split[1];
                } else {
                    return null;
                }

            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the switch subtitle around a wake phrase chosen by two brand checks. The first check
     * takes priority, and a default phrase is used when neither holds.
     */
    private String voiceSwitchText() {
        StringBuilder sb = new StringBuilder();
        String wakeup = "小维小维";
        if (OEMUtils.isPhilips(this)) {
            wakeup = "小飞小飞";
        } else if (OEMUtils.isPanasonic(this)) {
            wakeup = "你好松下";
        }
        sb.append("说出“").append(wakeup).append("”即可使用，关闭后无法使用");
        return sb.toString();
    }

    /**
     * Joins the customised wake-up words of slots 0 and 1. A slot is included only when its word
     * is non-empty and the service flags it as customised with "1". When both are included, the
     * words are bracketed and joined by the Chinese "or"; with no service, the sentence has no
     * words.
     */
    private String customWakeupWords() {
        StringBuilder sb = new StringBuilder();
        if (voiceServiceManager != null) {
            String wakeupWords0 = voiceServiceManager.pipeLine("getWakeupWords", "0");
            String isCustomizedWakeupWords0 = voiceServiceManager.pipeLine("getCustomWakeup", "0");
            if (!TextUtils.isEmpty(wakeupWords0) && "1".equals(isCustomizedWakeupWords0)) {
                sb.append("「" + wakeupWords0 + "」");
            }

            String wakeupWords1 = voiceServiceManager.pipeLine("getWakeupWords", "1");
            String isCustomizedWakeupWords1 = voiceServiceManager.pipeLine("getCustomWakeup", "1");
            if (!TextUtils.isEmpty(wakeupWords1) && "1".equals(isCustomizedWakeupWords1)) {
                sb.append("或「" + wakeupWords1 + "」");
            }
        }
        Log.d(TAG, "customWakeupWords: " + sb);
        return "说" + sb + "唤醒我，然后说出语音指令";
    }


    /**
     * Opens a selection dialog when the intent carries openTAD: "1" opens the voice dialog and "2"
     * the dialect dialog, while other values or a missing extra do nothing. It queries the
     * service, so it is called only from onServiceConnected and onNewIntent.
     */
    private void initTTSDialog() {

        try {
            Intent intent = getIntent();
            if (intent.hasExtra("openTAD")) {
                String openTAD = intent.getStringExtra("openTAD");
                Log.d(TAG, "getIntentData: " + openTAD);
                if ("1".equals(openTAD)) {
                    showTTSDialog(0);
                } else if ("2".equals(openTAD)) {
                    showTTSDialog(1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialect dialog for type 1, skipped when the service reports dialect "0", or the
     * voice dialog for type 0. Each dialog preselects the service's current value.
     */
    public void showTTSDialog(int type) {
        if (1 == type) {
            if (selectManager == null) {
                selectManager = new SettingSelectManager(this, this);
            }
            String dialectId = voiceServiceManager.pipeLine("getTTSDialect", "");
            Log.d(TAG, "showTTSDialog: findTtsName " + dialectId);
            if (!"0".equals(dialectId)) {
                String tts = SysUtils.findTtsName(this, 1, dialectId);
                selectManager.showDialogByType(SettingSelectManager.TYPE_FANGYAN, tts);
            }
        } else if (type == 0) {
            if (selectManager == null) {
                selectManager = new SettingSelectManager(this, this);
            }

            String tts = voiceServiceManager.pipeLine("getTTS", "");
            selectManager.showDialogByType(SettingSelectManager.TYPE_TTS, tts);

        }
    }

    /**
     * Voice events are not handled by this screen.
     */
    @Override
    public void onVoiceEvent(int evtType, String dataType) {

    }
}
