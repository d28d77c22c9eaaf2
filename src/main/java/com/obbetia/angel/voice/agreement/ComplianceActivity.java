/*
 * Full-screen compliance screen where the user accepts or declines, plus a protocol row that opens
 * the contract screen for a result. On creation it focuses the agree button, starts a local prompt
 * sound half a second later, and sets icons, the highlighted description and the background for
 * the control mode: far voice, Bluetooth-only or neither. Each of the three actions reports an
 * event whose click_from value names that mode. Agreeing stores consent, re-authenticates, opens
 * the voice main screen and, in far-voice or Bluetooth-only mode, starts a spoken confirmation.
 * Declining, Back, Home and a contract result of 2 pop SettingHomeActivity when it is on top; on
 * destroy the pending prompt is cancelled and, unless the user agreed, a cmd 3 close broadcast is
 * sent.
 */
package com.obbetia.angel.voice.agreement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.fm.StackManager;
import com.obbetia.angel.voice.home.ServiceContractActivity;
import com.obbetia.angel.voice.home.SettingHomeActivity;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplianceActivity extends BaseVoiceActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private static final String TAG = ComplianceActivity.class.getSimpleName() + "TAG";
    private Button mBtnDisagreement;
    private Button mBtnAgreement;
    private TextView mTvProtocol;
    private RelativeLayout mRlProtocol;
    private TextView mTvComplianceRecommend1;
    private TextView mTvComplianceRecommend2;
    private TextView mTvComplianceRecommend3;
    private TextView mTvComplianceRecommend4;
    private TextView mTvComplianceDesc;
    private ImageView mIvControlBg;
    /**
     * Cleared only when the user agrees, so onDestroy does not send its close broadcast right
     * after the confirmation TTS has been started.
     */
    boolean isStopTts = true;
    /**
     * Starts the prompt sound from a local asset; initData posts it on the agree button and
     * onDestroy removes it, so it cannot fire after the activity is gone.
     */
    private final Runnable mStartPromptTts = () -> mVoiceServiceManager.startLocalTts("key_assets_file_name", "compliance_optimization.wav", "compliance_optimization");


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compliance);
        initView();
        initData();
    }

    private void initData() {
        // The protocol row is made focusable so key navigation can reach it, then focus goes to
        // agree.
        mRlProtocol.setFocusable(true);
        mBtnAgreement.requestFocus();
        //start tts
        mBtnAgreement.postDelayed(mStartPromptTts, 500);
        setVoiceLogo(mTvComplianceRecommend1, mTvComplianceRecommend2, mTvComplianceRecommend3, mTvComplianceRecommend4);
    }

    /**
     * Far voice takes priority over Bluetooth-only because it is checked first. In neither mode
     * drawable stays null, so the final loop clears any left icon, and the description and
     * background keep their layout values.
     */
    private void setVoiceLogo(TextView... view) {
        boolean isFarVoice = SysUtils.isFarVoice(this);
        Drawable drawable = null;
        if (isFarVoice) {
            drawable = getResources().getDrawable(R.drawable.compliance_far_voice);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
            // minimum size first; with empty bounds the icon would be drawn at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            SpannableString moving = new SpannableString(getString(R.string.compliance_desc_far_voice));
            // Highlights characters 9 to 12 of the far-voice description, since the end index 13
            // is exclusive; the string must be at least 13 characters long or setSpan throws.
            moving.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_main_focus)), 9, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvComplianceDesc.setText(moving);
            mIvControlBg.setImageResource(R.drawable.compliance_remote_control);
        } else if (SysUtils.isOnlyBlueToothControl()) {
            drawable = getResources().getDrawable(R.drawable.compliance_voice);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            SpannableString moving = new SpannableString(getString(R.string.compliance_desc_voice));
            // Highlights characters 10 to 15 here, so the Bluetooth-only description must be at
            // least 16 characters long.
            moving.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_main_focus)), 10, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvComplianceDesc.setText(moving);
            for (int i = 0; i < view.length; i++) {
                // Removes every occurrence of the literal phrase from each recommendation;
                // replaceAll reads it as a regex, but it holds no special characters.
                String replace = view[i].getText().toString().replaceAll("小维小维，", "");
                view[i].setText(replace);
            }
            mIvControlBg.setImageResource(R.drawable.compliance_voice_control);
        }
        // Applies the chosen icon, or null, as the left compound drawable of every recommendation
        // view.
        for (TextView textView : view) {
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void initView() {

        mBtnDisagreement = findViewById(R.id.btn_disagreement);
        mBtnAgreement = findViewById(R.id.btn_agreement);
        mRlProtocol = findViewById(R.id.rl_protocol);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mTvComplianceRecommend1 = findViewById(R.id.tv_compliance_recommend1);
        mTvComplianceRecommend2 = findViewById(R.id.tv_compliance_recommend2);
        mTvComplianceRecommend3 = findViewById(R.id.tv_compliance_recommend3);
        mTvComplianceRecommend4 = findViewById(R.id.tv_compliance_recommend4);
        mTvComplianceDesc = findViewById(R.id.tv_compliance_desc);
        mIvControlBg = findViewById(R.id.iv_control_bg);

        mBtnDisagreement.setOnFocusChangeListener(this);
        mBtnAgreement.setOnFocusChangeListener(this);
        mRlProtocol.setOnFocusChangeListener(this);

        mRlProtocol.setOnClickListener(this);
        mBtnDisagreement.setOnClickListener(this);
        mBtnAgreement.setOnClickListener(this);

    }

    /**
     * Buttons turn bold while focused. The protocol row swaps its text between black and white,
     * and its alpha is 0.6 in both states.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof Button) {
            ((Button) v).setTypeface(Typeface.defaultFromStyle(hasFocus ? Typeface.BOLD : Typeface.NORMAL));
        } else if (v instanceof RelativeLayout) {
            Log.d(TAG, "onFocusChange: focus=" + hasFocus);
            mTvProtocol.setTextColor(hasFocus ? Color.BLACK : Color.WHITE);
            mTvProtocol.setAlpha(0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports compliance_disagreement with click_from far_voice, near_voice or
            // mobile_voice, checked in that order. It then pops SettingHomeActivity if it is on
            // top and finishes without storing anything.
            case R.id.btn_disagreement: {
                //pdm收集数据
                if (SysUtils.isFarVoice(this)) {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "far_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_disagreement", list);
                } else if (SysUtils.isOnlyBlueToothControl()) {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "near_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_disagreement", list);
                } else {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "mobile_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_disagreement", list);
                }
                closeHome();
                finish();
                break;
            }
            case R.id.btn_agreement: {
                //同意并且不再提示
                SkyLafiteCacheUtils.setAgreementtAgree(this, true);
                SysUtils.reAuthentication(this);
                VoiceMainUtil.startVoiceMainActivity(this);
                // Cleared before finish so onDestroy skips the close broadcast; the confirmation
                // TTS only starts in far-voice or Bluetooth-only mode.
                isStopTts = false;
                if (SysUtils.isFarVoice(this)) {
                    mVoiceServiceManager.startTtsWithParams(getString(R.string.compliance_tts_far_voice), null, "compliance_far_voice");
                } else if (SysUtils.isOnlyBlueToothControl()) {
                    mVoiceServiceManager.startTtsWithParams(getString(R.string.compliance_tts_voice), null, "compliance_voice");
                }
                //pdm收集数据
                if (SysUtils.isFarVoice(this)) {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "far_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_agreement", list);
                } else if (SysUtils.isOnlyBlueToothControl()) {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "near_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_agreement", list);
                } else {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "mobile_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_agreement", list);
                }
                // Agreeing finishes without closeHome, so SettingHomeActivity stays on the stack.
                finish();
                break;
            }
            // Opens the contract screen with code dialog under request code 12, the code
            // onActivityResult checks; the report is sent right after the launch.
            case R.id.rl_protocol: {
                Intent intent = new Intent();
                intent.setClass(this, ServiceContractActivity.class);
                intent.putExtra("code", "dialog");
                startActivityForResult(intent, 12);

                //pdm收集数据
                if (SysUtils.isFarVoice(this)) {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "far_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_protocol", list);
                } else if (SysUtils.isOnlyBlueToothControl()) {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "near_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_protocol", list);
                } else {
                    VoiceParEvent parEvent = new VoiceParEvent("click_from", "mobile_voice");
                    List<VoiceParEvent> list = new ArrayList<>();
                    list.add(parEvent);
                    VoiceDataReport.postComplianceVoiceEvent(this, "compliance_protocol", list);
                }
                break;
            }
        }
    }

    /**
     * Only logs; the prompt and the close broadcast are handled in onDestroy instead.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the prompt if the activity is destroyed within the first 500 ms.
        mBtnAgreement.removeCallbacks(mStartPromptTts);
        if (isStopTts) {
            Intent intent = new Intent(Constant.ANGEL_CALLBACK_ACTION);
            intent.putExtra("cmd", 3);
            intent.putExtra("content", "");
            intent.putExtra("id", "compliance_optimization_close");
            this.sendBroadcast(intent);
        }
        Log.d(TAG, "onDestroy: ");
    }

    /**
     * Back and Home behave the same way: pop SettingHomeActivity if it is on top and finish, then
     * pass the key to the base class as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Log.d(TAG, "keyCode: " + keyCode);
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeHome();
                finish();
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                closeHome();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike the dialog's version, there is no foreground check: it pops only when the current
     * activity of StackManager is SettingHomeActivity, and exceptions are logged and ignored.
     */
    private void closeHome() {
        try {
            Log.d(TAG, "dismiss: isForeground SettingHomeActivity");
            if (StackManager.getInstance().currentActivity() instanceof SettingHomeActivity) {
                StackManager.getInstance().popActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 12 is the contract screen. Result 2 acts like declining (pop and finish), result
        // 3 just finishes, and any other result keeps this screen open.
        if (requestCode == 12) {
            if (resultCode == 2) {
                closeHome();
                finish();
            } else if (resultCode == 3) {
                finish();
            }
        }
    }
}
