/*
 * Builds the secondary-screen settings page and picks one of two layouts by device model and type,
 * then fills it from a brightness value fetched over the network. setContentView inflates the
 * layout and calls initView, which binds views and calls init. init sets the Q80 flag, registers a
 * finish receiver and calls getBrightness, whose success callback reveals either the Q80 view or
 * the brightness and update rows. curBrightVal is shared by the fetch, the D-pad handler and
 * setBrightness, and currentStatus holds the display mode toggled on Q80 devices.
 */
package com.obbetia.trpc.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.agreement.ComplianceAgreement;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.view.DisableDialog;
import com.obbetia.trpc.setting.data.Brightness;
import com.obbetia.trpc.setting.data.BrightnessBean;
import com.obbetia.trpc.setting.data.ITransferAtDataImpl;
import com.obbetia.trpc.setting.data.OkHttp3Utils;
import com.obbetia.trpc.setting.q80view.SkyAtQ80SettingView;

public class SkyAtMainActivity extends SkyAtBaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBright;
    private RelativeLayout mRlAppUpdate;
    private RelativeLayout mRlSystemUpdate;
    private RelativeLayout mRlShowModel;
    private RelativeLayout mRlVersion;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private LinearLayout mLlAtSetting;
    private SkyReceiver mSkyReceiver;
    private DisableDialog mDisableDialog;
    /**
     * Last brightness value reported by the service. -1 means unknown and is shown as "未知". D-pad
     * presses only change it while it stays within 0 to 10.
     */
    private int curBrightVal = -1;
    /**
     * Set once in init and never cleared; it chooses which key, fetch-result and resume paths run.
     */
    private boolean isQ80;
    private SkyAtQ80SettingView mLlAtQ80Setting;
    /**
     * Display mode on Q80 devices: 0 follows the system and 1 is always on. It starts at 0 each
     * time the page is created, and each left or right press flips it.
     */
    private int currentStatus = 0;
    /**
     * Lets onResume skip the first resume, because init already starts loading data at that point.
     */
    private boolean isFirstIn = true;
    private TextView tvBrightTitle;
    private TextView tvBrightValue;
    private TextView tvWarning;
    private TextView tvAtVersion;
    private TextView tvAtTitle;
    private ImageView iv_bright_left;
    private TextView tv_bright_title;
    private TextView tv_appUp_title;
    private TextView tv_sysUp_title;
    private TextView tv_bright_value;

    @Override
    protected String getTAG() {
        return SkyAtMainActivity.class.getSimpleName();
    }

    @Override
    protected View setContentView() {
        LayoutInflater mInflater= LayoutInflater.from(this);
        View contentView = mInflater.inflate(R.layout.activity_at_setting_main, null);
        // When voice is disabled the dialog is shown, but the layout is still initialized and
        // returned below.
        if (!SysUtils.isVoiceEnable(getApplicationContext())) {
            if (mDisableDialog == null) {
                mDisableDialog = new DisableDialog(getApplicationContext());
            }
            mDisableDialog.showDisableDialog();
        } else {
            // A system version starting with "9" from either source triggers the agreement query;
            // its result is only logged here.
            if (SysUtils.getSelsarixSystemVersion(getApplicationContext()).startsWith("9") || SysUtils.getTcSystemVersion(getApplicationContext()).startsWith("9")) {
                boolean showAgreementWindow = ComplianceAgreement.getInstance(getApplicationContext()).isShowAgreementWindow();
                Log.d(TAG, "SkyAtMainActivity  showAgreementWindow : : " + showAgreementWindow);
            }
        }
        initView(contentView);
        return contentView;
    }

    public void initView(View contentView) {
        mRlBright = (RelativeLayout) contentView.findViewById(R.id.bright);
        mRlAppUpdate = (RelativeLayout) contentView.findViewById(R.id.app_update);
        mRlSystemUpdate = (RelativeLayout) contentView.findViewById(R.id.system_update);
        mLlAtSetting = (LinearLayout) contentView.findViewById(R.id.ll_q80_setting);
        // The three rows share one item layout, so their child views have the same ids and must be
        // looked up inside each row rather than on contentView.
        tv_bright_title = (TextView) mRlBright.findViewById(R.id.tv_title);
        iv_bright_left = (ImageView) mRlBright.findViewById(R.id.iv_left);
        tv_bright_value = (TextView) mRlBright.findViewById(R.id.tv_value);

        tv_appUp_title = (TextView) mRlAppUpdate.findViewById(R.id.tv_title);
        tv_sysUp_title = (TextView) mRlSystemUpdate.findViewById(R.id.tv_title);

        // The Q80 rows sit inside ll_q80_setting, so they are looked up from that container.
        mRlShowModel = (RelativeLayout) mLlAtSetting.findViewById(R.id.show_model);
        mRlVersion = (RelativeLayout) mLlAtSetting.findViewById(R.id.rl_version);
        tvWarning = (TextView) mLlAtSetting.findViewById(R.id.tv_warning);
        tvAtVersion = (TextView) mLlAtSetting.findViewById(R.id.tv_at_version);
        tvAtTitle = mLlAtSetting.findViewById(R.id.tv_at_title);
        tvBrightTitle =  mRlShowModel.findViewById(R.id.tv_title);
        tvBrightValue = mRlShowModel.findViewById(R.id.tv_value);
        mIvLeft = (ImageView) mRlShowModel.findViewById(R.id.iv_left);
        mIvRight =  (ImageView) mRlShowModel.findViewById(R.id.iv_right);
        mLlAtQ80Setting = (SkyAtQ80SettingView)contentView.findViewById(R.id.ll_q80_setting_new);
        // Title and value are separate views, so focus on the row swaps both between the highlight
        // color and the unfocused color.
        mRlShowModel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tvBrightTitle.setTextColor(getResources().getColor(R.color.reminder_head_color));
                    tvBrightValue.setTextColor(getResources().getColor(R.color.reminder_head_color));
                }else{
                    tvBrightTitle.setTextColor(getResources().getColor(R.color.at_voice_tv_unfocus));
                    tvBrightValue.setTextColor(getResources().getColor(R.color.at_voice_tv_unfocus));
                }
            }
        });
        mRlVersion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tvAtTitle.setTextColor(getResources().getColor(R.color.reminder_head_color));
                    tvAtVersion.setTextColor(getResources().getColor(R.color.reminder_head_color));
                }else{
                    tvAtTitle.setTextColor(getResources().getColor(R.color.at_voice_tv_unfocus));
                    tvAtVersion.setTextColor(getResources().getColor(R.color.at_voice_tv_unfocus));
                }
            }
        });

        // init must run after all lookups above, because it sets text and listeners on those
        // fields.
        init();
    }


    private void init() {
        String model = SysUtils.getSkyModel(this);
        String type = SysUtils.getSkyType(this);
        Log.d(TAG, "init: model " + model + " type " + type);
        // Only non-Q80 devices get row titles and click handlers here. Row visibility waits for
        // the brightness reply.
        if (isNewQ80(model, type)) {
            Log.d(TAG, "init: new Q80");
            isQ80 = true;
        } else {
            Log.d(TAG, "init: W81P");
            iv_bright_left.setVisibility(View.VISIBLE);
            tv_bright_title.setText("屏幕亮度");
            tv_appUp_title.setText("应用更新");
            tv_sysUp_title.setText("系统更新");
            // Click listeners are set only on this path, so onClick is reached only from the
            // non-Q80 update rows.
            mRlAppUpdate.setOnClickListener(this);
            mRlSystemUpdate.setOnClickListener(this);
        }

        // Retry repeats the same pair of calls that init makes, so a failed first fetch can be run
        // again.
        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBrightness();
                showConnect();
            }
        });
        // Registered here and unregistered in onDestroy. The try there absorbs the exception if
        // registration never happened.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("at_action_finish");
        mSkyReceiver = new SkyReceiver();
        registerReceiver(mSkyReceiver, intentFilter);
        showConnect();
        getBrightness();
    }

    private boolean isNewQ80(String model, String type) {
        try {
            // The constants are on the left, so a null model or type gives false instead of
            // throwing. Example: model "9ta07" with type "q80" matches, but "9TA07" with "W81P"
            // does not.
            if ("9TA07".equalsIgnoreCase(model) && "Q80".equalsIgnoreCase(type)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initNewQ80View() {
        Log.d(TAG, "initNewQ80View: ");

        try {
            if (mLlAtQ80Setting != null) {
                mLlAtQ80Setting.setVisibility(View.VISIBLE);
                // Passes the raw value, which is -1 when the reply body was empty.
                mLlAtQ80Setting.setData(curBrightVal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isQ80) {
                        // The pre-decrement changes the field before the request is sent; a
                        // successful reply then overwrites it with the service's value. Example: 5
                        // becomes 4 and 4 is sent. At 0 or -1 nothing is sent.
                        if (mRlBright.hasFocus() && curBrightVal > 0) {
                            setBrightness(--curBrightVal);
                        }
                    } else {
                        // Either direction toggles the display mode
                        if (mRlShowModel.hasFocus()) {
                            if (currentStatus == 0) {
                                SkyLafiteCacheUtils.setAtBrightModel("always_on");
                                currentStatus = 1;
                                tvBrightValue.setText("常开");
                            } else if (currentStatus == 1) {
                                SkyLafiteCacheUtils.setAtBrightModel("follow_system");
                                currentStatus = 0;
                                tvBrightValue.setText("跟随系统");
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!isQ80) {
                        // At -1 a right press sends 0, because -1 < 10. At 10 the else branch runs
                        // instead, which opens an update page only if one of those rows has focus.
                        if (mRlBright.hasFocus() && curBrightVal < 10) {
                            setBrightness(++curBrightVal);
                        } else {
                            if (mRlAppUpdate.hasFocus()) {
                                startActivity(new Intent(this, SkyAtAppUpdateActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else if (mRlSystemUpdate.hasFocus()) {
                                startActivity(new Intent(this, SkyAtSysUpdateActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                    } else {
                        if (mRlShowModel.hasFocus()) {
                            if (currentStatus == 0) {
                                SkyLafiteCacheUtils.setAtBrightModel("always_on");
                                currentStatus = 1;
                                tvBrightValue.setText("常开");
                            } else if (currentStatus == 1) {
                                SkyLafiteCacheUtils.setAtBrightModel("follow_system");
                                currentStatus = 0;
                                tvBrightValue.setText("跟随系统");
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always delegates after handling, so default focus movement and back handling still run.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.app_update:
                    startActivity(new Intent(this, SkyAtAppUpdateActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case R.id.system_update:
                    startActivity(new Intent(this, SkyAtSysUpdateActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取亮度
     */
    private void getBrightness() {
        // Runs when the page opens and on retry. Only a 200 reply reveals the content rows; other
        // codes and failures call showNetError.
        ITransferAtDataImpl.get(this).getBrightness(new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String res) {
                try {
                    if (200 == code) {
                        // An empty body is treated as unknown brightness (-1), not as an error, so
                        // the rows still appear.
                        if (res != null && !TextUtils.isEmpty(res)) {
                            Brightness brightness = JSONObject.parseObject(res, Brightness.class);
                            Log.d(TAG, "getBrightness onSuccess: brightness : " + brightness + " isQ80 " + isQ80);
                            curBrightVal = brightness.getValue();
                        } else {
                            Log.d(TAG, "getBrightness onSuccess: result = null !");
                            curBrightVal = -1;
                        }
                        if (isQ80) {
                            initNewQ80View();
                        } else {
                            mRlBright.setVisibility(View.VISIBLE);
                            mRlAppUpdate.setVisibility(View.VISIBLE);
                            mRlSystemUpdate.setVisibility(View.VISIBLE);
                            // Focus goes to the brightness row so that left and right presses
                            // adjust it at once.
                            mRlBright.requestFocus();
                            tv_bright_value.setText(curBrightVal == -1 ? "未知" : String.valueOf(curBrightVal));
                        }
                        dismissWarning();
                    } else {
                        showNetError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String error) {

                Log.d(TAG, "getBrightness onFailure, code : " + code + ", msg : " + error);
                showNetError();
            }
        });
    }

    private void setBrightness(final int brightVal) {
        // Only a 200 reply with a body updates the label, and the service's value replaces the one
        // that was sent. Failures are only logged.
        ITransferAtDataImpl.get(this).setBrightness(brightVal, new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String res) {
                if (200 == code) {
                    try {
                        if (res != null && !TextUtils.isEmpty(res)) {
                            BrightnessBean brightnessBean = JSONObject.parseObject(res, BrightnessBean.class);
                            Log.d(TAG, "setBrightness onSuccess: brightnessBean : " + brightnessBean);
                            curBrightVal = brightnessBean.getValue();
                            tv_bright_value.setText(curBrightVal == -1 ? "未知" : String.valueOf(curBrightVal));
                        } else {
                            Log.d(TAG, "getBrightness onSuccess: result = null !");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Log.d(TAG, "setBrightness onFailure, code : " + code + ", msg : " + error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: isFirstIn " + isFirstIn);
        try {
            // Only later resumes, such as returning from an update page, refresh the Q80 view, and
            // only while it is visible.
            if (!isFirstIn && mLlAtQ80Setting != null ) {
                if(mLlAtQ80Setting.getVisibility()== View.VISIBLE) {
                    mLlAtQ80Setting.setResumeData();
                }
            }
            isFirstIn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mSkyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setTitle() {
        return "副屏设置";
    }

    /**
     * On the at_action_finish broadcast the page finishes five seconds later. The handler is
     * created here if it is still null.
     */
    private class SkyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("at_action_finish".equalsIgnoreCase(intent.getAction())) {
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 5 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
