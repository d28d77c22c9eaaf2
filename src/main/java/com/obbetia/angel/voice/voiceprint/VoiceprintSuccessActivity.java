/*
 * Shows the confirmation screen after a voiceprint is saved for a caller. It shows a message built
 * from the caller's nickname at once and speaks it one second later, then waits up to 30 seconds
 * for the user. A countdown rewrites the go-to-list button each second. The screen closes with
 * RESULT_OK when that button is pressed, when the timer runs out, when Back is pressed, or when
 * the append screen it launches returns RESULT_OK. Focus changes recolor the two buttons, and
 * speech started here under the "voiceprint_success" tag is stopped in onStop.
 */
package com.obbetia.angel.voice.voiceprint;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.fm.SafetyHandler;

public class VoiceprintSuccessActivity extends BaseVoiceActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = VoiceprintSuccessActivity.class.getSimpleName();
    /**
     * Request code for the append screen; onActivityResult reacts only to a result carrying this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 400;
    private Button mBtnGoToList;
    private TextView mTvCaller;
    private Button mBtnAppend;

    /**
     * Caller read from the "voiceprint_caller" extra. It stays null when the extra is missing;
     * then no message is shown or spoken, and null is forwarded to the append screen.
     */
    private VoicePrintUser mCaller;
    private CountDownTimer mCountDownTimer;
    private SuccessHandler mHandler = new SuccessHandler(this);

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_go_to_list:
                mBtnGoToList.setTextColor(hasFocus ? getResources().getColor(R.color.color_CC000000) : getResources().getColor(R.color.white));
                // The label is copied as a plain string, which drops its spans, and the span is
                // reapplied from index 7 to the end. For example, a 12-character label gets
                // characters 7 to 11 recolored; a label shorter than 7 characters makes setSpan
                // throw.
                SpannableString goToList = new SpannableString(mBtnGoToList.getText().toString());
                goToList.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_049DFF)), 7, goToList.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mBtnGoToList.setText(goToList);
                break;
            case R.id.btn_append:
                mBtnAppend.setTextColor(hasFocus ? getResources().getColor(R.color.color_CC000000) : getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_to_list:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_append:
                Intent intent = new Intent();
                intent.setClass(this, VoiceprintAppendActivity.class);
                // Forwards the same caller to the append screen; launching it for a result lets
                // onActivityResult close this screen too when appending succeeds.
                intent.putExtra("voiceprint_append", mCaller);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_success);

        // Order matters: initData reads mCaller and the button and text views, so both must be set
        // before it runs.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mCaller = getIntent().getParcelableExtra("voiceprint_caller");
        }
    }

    private void initView() {
        mBtnGoToList = findViewById(R.id.btn_go_to_list);
        mTvCaller = findViewById(R.id.tv_caller);
        mBtnAppend = findViewById(R.id.btn_append);
    }

    private void initData() {
        if (mCaller != null && !TextUtils.isEmpty(mCaller.getNickName())) {
            mTvCaller.setText(getString(R.string.voiceprint_success_des, mCaller.getNickName()));
            // The text appears at once, but speech is posted 1000 ms later; the tag passed here is
            // the one onStop uses to stop it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVoiceServiceManager.startTtsWithParams(getString(R.string.voiceprint_success_des_tts, mCaller.getNickName()), null, "voiceprint_success");
                }
            }, 1000);
        }
        mBtnGoToList.setOnFocusChangeListener(this);
        mBtnAppend.setOnFocusChangeListener(this);
        mBtnGoToList.setOnClickListener(this);
        mBtnAppend.setOnClickListener(this);

        // Thirty-second countdown that ticks once a second. Each tick shows whole seconds left by
        // integer division, so 29980 ms remaining shows as 29.
        mCountDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SpannableString goToList = new SpannableString(getString(R.string.voiceprint_go_to_list, millisUntilFinished / 1000));
                // Same span as in onFocusChange, rebuilt on each tick because the label text is
                // replaced.
                goToList.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_049DFF)), 7, goToList.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mBtnGoToList.setText(goToList);
            }

            @Override
            public void onFinish() {
                // Timing out ends the screen the same way as pressing the go-to-list button.
                setResult(RESULT_OK);
                finish();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, and stops onFinish from touching the button or calling
        // finish after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful append closes this screen; any other result leaves it open with the
        // countdown still running.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVoiceServiceManager.stopTts("voiceprint_success");
    }

    static class SuccessHandler extends SafetyHandler<VoiceprintSuccessActivity> {

        protected SuccessHandler(VoiceprintSuccessActivity owner) {
            super(owner);
        }

        @Override
        protected void handle(Message msg, VoiceprintSuccessActivity owner) {

        }
    }
}
