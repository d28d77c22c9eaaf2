/*
 * Collects a nickname, an age bracket and a sex for a new voiceprint user on a D-pad driven
 * screen, then hands them to the recording screen. The name is typed or taken from a tapped
 * FlowLayout entry. Age and sex are picked in in-page popup panels whose focus is kept inside them
 * by key handling. A VoicePrintManager is created and bound on every resume and unbound on pause;
 * Next asks it to check the nickname, and its onNameChecked callback builds a VoicePrintUser and
 * starts VoiceprintRecordActivity for a result. A spoken name prompt is posted one second after
 * creation, cancelled on stop, and reposted on restart until it has actually run.
 */
package com.obbetia.angel.voice.voiceprint;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoicePrintCallback;
import com.obbetia.angel.voice.api.VoicePrintManager;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.fm.SafetyHandler;
import com.obbetia.angel.voice.voiceprint.view.FlowLayout;

import java.util.List;

/**
 * The manager reports back through VoicePrintCallback and VoiceBindCallback; onError and the
 * rejected-name branch do their UI work through runOnUiThread, so they reach the UI thread
 * whichever thread delivers the callback.
 */
public class VoiceprintDetailAddActivity extends BaseVoiceActivity implements View.OnFocusChangeListener, View.OnClickListener, VoicePrintCallback, VoiceBindCallback , FlowLayout.FlowLayoutClick {
    private static final String TAG = VoiceprintDetailAddActivity.class.getSimpleName();
    private TextView mTvName;
    private EditText mEtName;
    private Button mBtnAge;
    private Button mBtnSex;
    private Button mBtnNext;
    private LinearLayout mLlPopwinAge;
    private LinearLayout mLlPopwinSex;
    private Button mBtnAge1;
    private Button mBtnAge2;
    private Button mBtnAge3;
    private Button mBtnAge4;
    private Button mBtnAge5;
    private Button mBtnSex1;
    private Button mBtnSex2;
    private FlowLayout mFlowLayout;
    private VoicePrintManager mVoicePrintManager;
    private SimpleDraweeView mIvVoiceprintAddBg;
    /**
     * Request code given to startActivityForResult in onNameChecked and matched in
     * onActivityResult.
     */
    private static final int REQUEST_ADD = 110;
    /**
     * Used only for postDelayed and removeCallbacks of the name prompt; its handle method ignores
     * every message.
     */
    private DelayHandler mHandler = new DelayHandler(this);
    /**
     * True from initData until the prompt runnable runs. If onStop cancels the runnable before it
     * fires, the flag is still true and onRestart reposts it, so the prompt is spoken once per
     * visit rather than lost.
     */
    private boolean mNamePromptPending;
    private final Runnable mNamePromptRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before speaking so a later restart does not repeat the prompt; the
            // "voiceprint_add_name" key is the one passed to stopTts in onStop and onNameChecked.
            mNamePromptPending = false;
            mVoiceServiceManager.startTtsWithParams(getString(R.string.voiceprint_name_tts) , null , "voiceprint_add_name");
        }
    };

    @Override
    public void click(String content) {
        mEtName.setText(content);
    }

    static class DelayHandler extends SafetyHandler<VoiceprintDetailAddActivity> {
        protected DelayHandler(VoiceprintDetailAddActivity activity) {
            super(activity);
        }

        @Override
        protected void handle(Message msg, VoiceprintDetailAddActivity activity) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_add);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding here and unbinding in onPause means a new manager exists only while the screen
        // is in the foreground.
        bindVoiceprint();
    }

    private void bindVoiceprint() {
        // A fresh manager is built on every resume, because onPause unbinds the previous one and
        // sets the field to null.
        mVoicePrintManager = new VoicePrintManager(this);
        mVoicePrintManager.setVoicePrintCallback(this);
        mVoicePrintManager.setBindCallback(this);
        mVoicePrintManager.bind();
    }

    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtName = (EditText) findViewById(R.id.et_name);
        mBtnAge = (Button) findViewById(R.id.tv_age);
        mBtnSex = (Button) findViewById(R.id.tv_sex);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mLlPopwinAge = (LinearLayout) findViewById(R.id.dialog_view_age);
        mLlPopwinSex = (LinearLayout) findViewById(R.id.dialog_view_sex);
        mBtnAge1 = (Button) findViewById(R.id.btn_age1);
        mBtnAge2 = (Button) findViewById(R.id.btn_age2);
        mBtnAge3 = (Button) findViewById(R.id.btn_age3);
        mBtnAge4 = (Button) findViewById(R.id.btn_age4);
        mBtnAge5 = (Button) findViewById(R.id.btn_age5);
        mBtnSex1 = (Button) findViewById(R.id.btn_sex1);
        mBtnSex2 = (Button) findViewById(R.id.btn_sex2);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        mIvVoiceprintAddBg = (SimpleDraweeView) findViewById(R.id.iv_voiceprint_add);
    }

    private void initData() {
        mIvVoiceprintAddBg.setImageURI(Uri.parse("res:///" + R.drawable.bg_voiceprint_add));
        mNamePromptPending = true;
        // The prompt is delayed 1000 ms after creation; onRestart uses the same delay.
        mHandler.postDelayed(mNamePromptRunnable, 1000);
        SpannableString spannableString = new SpannableString(getString(R.string.voiceprint_detail_name));
        // Colors only the first character of the label (span 0 to 1), so the string's leading
        // character must be the one to highlight.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF5B00)), 0, 1
                , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvName.setText(spannableString);
        mBtnAge.setOnFocusChangeListener(this);
        mBtnSex.setOnFocusChangeListener(this);
        mBtnNext.setOnFocusChangeListener(this);
        mBtnAge1.setOnFocusChangeListener(this);
        mBtnAge2.setOnFocusChangeListener(this);
        mBtnAge3.setOnFocusChangeListener(this);
        mBtnAge4.setOnFocusChangeListener(this);
        mBtnAge5.setOnFocusChangeListener(this);
        mBtnSex1.setOnFocusChangeListener(this);
        mBtnSex2.setOnFocusChangeListener(this);
        mBtnAge.setOnClickListener(this);
        mBtnSex.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnAge1.setOnClickListener(this);
        mBtnAge2.setOnClickListener(this);
        mBtnAge3.setOnClickListener(this);
        mBtnAge4.setOnClickListener(this);
        mBtnAge5.setOnClickListener(this);
        mBtnSex1.setOnClickListener(this);
        mBtnSex2.setOnClickListener(this);
        mBtnAge.setText(getString(R.string.voiceprint_detail_hint_age));
        mBtnSex.setText(getString(R.string.voiceprint_detail_hint_sex));
        mBtnAge1.setText(getString(R.string.voiceprint_age1));
        mBtnAge2.setText(getString(R.string.voiceprint_age2));
        mBtnAge3.setText(getString(R.string.voiceprint_age3));
        mBtnAge4.setText(getString(R.string.voiceprint_age4));
        mBtnAge5.setText(getString(R.string.voiceprint_age5));
        mBtnSex1.setText(getString(R.string.voiceprint_male));
        mBtnSex2.setText(getString(R.string.voiceprint_female));
        mFlowLayout.setFlowLayoutClick(this);
        // Forces focus from the second age option to the third on D-pad down, and the listener
        // below forces it back on D-pad up. setFocusable(true) makes sure the target can accept
        // focus. Only ACTION_DOWN of those keys is consumed; everything else returns false and
        // gets default handling.
        mBtnAge2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "onKey:-- " + keyCode);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        mBtnAge3.setFocusable(true);
                        mBtnAge3.requestFocus();
                        return true;
                    }
                }

                return false;
            }
        });
        mBtnAge3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "onKey: ==" + keyCode);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        mBtnAge2.setFocusable(true);
                        mBtnAge2.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only Next and the seven popup options change color on focus; the age and sex trigger
        // buttons have listeners but no case here, so their color is set only when an option is
        // chosen.
        switch (v.getId()) {
            case R.id.btn_next:
                setBtnTextColor(false, hasFocus, mBtnNext);
                break;
            case R.id.btn_age1:
                setBtnTextColor(true, hasFocus, mBtnAge1);
                break;
            case R.id.btn_age2:
                setBtnTextColor(true, hasFocus, mBtnAge2);
                break;
            case R.id.btn_age3:
                setBtnTextColor(true, hasFocus, mBtnAge3);
                break;
            case R.id.btn_age4:
                setBtnTextColor(true, hasFocus, mBtnAge4);
                break;
            case R.id.btn_age5:
                setBtnTextColor(true, hasFocus, mBtnAge5);
                break;
            case R.id.btn_sex1:
                setBtnTextColor(true, hasFocus, mBtnSex1);
                break;
            case R.id.btn_sex2:
                setBtnTextColor(true, hasFocus, mBtnSex2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening a popup moves focus to its first option so D-pad navigation starts inside
            // the panel, where onKeyDown keeps it.
            case R.id.tv_sex:
                mLlPopwinSex.setVisibility(View.VISIBLE);
                mBtnSex1.requestFocus();
                break;
            case R.id.tv_age:
                mLlPopwinAge.setVisibility(View.VISIBLE);
                mBtnAge1.requestFocus();
                break;
            case R.id.btn_next:
                // An empty name shows a toast and returns before any manager call.
                if (TextUtils.isEmpty(mEtName.getText().toString())){
                    Toast.makeText(this,getString(R.string.voiceprint_edit_name),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The manager is null after onPause, in which case the click does nothing.
                // Otherwise the answer arrives later through onNameChecked, not as a return value.
                if (null != mVoicePrintManager)
                mVoicePrintManager.voiceprintCheckNickName(mEtName.getText().toString());
                break;
            case R.id.btn_age1:
                // Each option returns focus to its trigger button, hides the popup and copies its
                // label onto the trigger. onNameChecked later reads the age and sex back by
                // comparing this text with the same string resources, so the label must stay
                // exactly the resource text.
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age1));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_age2:
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age2));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_age3:
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age3));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_age4:
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age4));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_age5:
                mBtnAge.requestFocus();
                mLlPopwinAge.setVisibility(View.GONE);
                mBtnAge.setText(getString(R.string.voiceprint_age5));
                mBtnAge.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_sex1:
                mBtnSex.requestFocus();
                mLlPopwinSex.setVisibility(View.GONE);
                mBtnSex.setText(getString(R.string.voiceprint_male));
                mBtnSex.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_sex2:
                // Same steps as the male option, only in a different order; the text is set before
                // the popup is hidden.
                mBtnSex.setText(getString(R.string.voiceprint_female));
                mBtnSex.requestFocus();
                mLlPopwinSex.setVisibility(View.GONE);
                mBtnSex.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Popup options (isOption true) turn black when focused and the unfocus color otherwise. The
     * Next button turns dark (color_CC000000) when focused and white otherwise.
     */
    private void setBtnTextColor(boolean isOption, boolean hasFocus, Button btn) {
        if (isOption) {
            if (hasFocus) {
                btn.setTextColor(getResources().getColor(R.color.black));
            } else {
                btn.setTextColor(getResources().getColor(R.color.laboratory_font_unfocus));
            }
        } else {
            if (hasFocus) {
                btn.setTextColor(getResources().getColor(R.color.color_CC000000));
            } else {
                btn.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    // Keeps D-pad focus inside an open age/sex popup
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + getCurrentFocus() + "keycode--" + keyCode);
        View mCurrentFocus = getCurrentFocus();
        if (null != mCurrentFocus && mLlPopwinAge.getVisibility() == View.VISIBLE) {
            // Right presses on any age option are swallowed, and so are up on the first option and
            // down on the last. For example, with btn_age5 focused, DPAD_DOWN returns true and
            // focus stays put, so it cannot leave the column while the panel is visible.
            if ((mCurrentFocus.getId() == R.id.btn_age1 || mCurrentFocus.getId() == R.id.btn_age2
                    || mCurrentFocus.getId() == R.id.btn_age3 || mCurrentFocus.getId() == R.id.btn_age4
                    || mCurrentFocus.getId() == R.id.btn_age5) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if ((mCurrentFocus.getId() == R.id.btn_age1 && keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    || (mCurrentFocus.getId() == R.id.btn_age5 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                return true;
            }
        } else if (null != mCurrentFocus && mLlPopwinSex.getVisibility() == View.VISIBLE) {
            // The sex panel gets the same containment: right is swallowed on both options, up on
            // the first, and down on the second.
            if ((mCurrentFocus.getId() == R.id.btn_sex1 || mCurrentFocus.getId() == R.id.btn_sex2)
                    && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if ((mCurrentFocus.getId() == R.id.btn_sex1 && keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    || (mCurrentFocus.getId() == R.id.btn_sex2 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                return true;
            }
        }
        // With no popup visible, or for any other key, default key handling applies.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open sex popup first, then an open age popup, returning focus to its
        // trigger. Only with both hidden does back leave the screen.
        if (mLlPopwinSex.getVisibility() == View.VISIBLE) {
            mLlPopwinSex.setVisibility(View.GONE);
            mBtnSex.requestFocus();
        } else if (mLlPopwinAge.getVisibility() == View.VISIBLE) {
            mLlPopwinAge.setVisibility(View.GONE);
            mBtnAge.requestFocus();
        } else {
            VoiceprintDetailAddActivity.super.onBackPressed();
        }
    }

    /**
     * Engine, service, recording, list, register, update, append and delete callbacks are all left
     * empty; among the callbacks, the screen reacts only to onError and onNameChecked.
     */
    @Override
    public void initEngineSdkComplete() {

    }

    @Override
    public void onServiceConnected() {

    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void initLocalSdkComplete() {

    }

    @Override
    public void onRecordingStart() {

    }

    @Override
    public void onRecordingEnd() {

    }

    @Override
    public void onGetList(List<VoicePrintUser> voicePrintUserBeanList) {

    }

    @Override
    public void onRegisterResult(VoicePrintUser voicePrintBean) {

    }

    @Override
    public void onError(int errCode, final String desc) {
        // The error description is shown as a short toast, posted to the UI thread.
        Log.d(TAG, "onError: " + errCode + "desc==" + desc);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VoiceprintDetailAddActivity.this, desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onUpdateResult(VoicePrintUser voicePrintBean) {

    }

    @Override
    public void onAppendResult(VoicePrintUser voicePrintBean) {

    }

    @Override
    public void onDeletResult(List<String> list) {

    }

    @Override
    public void onNameChecked(boolean available) {
        Log.d(TAG, "onNameChecked: " + available);
        if (available) {
            // Maps the age trigger's text to a fixed number by comparing it with each option's
            // string: age1→6, age2→16, age3→28, age4→49, age5→60. If no option was picked the
            // button still shows the hint text, nothing matches and age stays 0. For example,
            // picking the third option yields 28.
            int age = 0;
            if (getString(R.string.voiceprint_age1).equals(mBtnAge.getText().toString())) {
                age = 6;
            } else if (getString(R.string.voiceprint_age2).equals(mBtnAge.getText().toString())) {
                age = 16;
            } else if (getString(R.string.voiceprint_age3).equals(mBtnAge.getText().toString())) {
                age = 28;
            } else if (getString(R.string.voiceprint_age4).equals(mBtnAge.getText().toString())) {
                age = 49;
            } else if (getString(R.string.voiceprint_age5).equals(mBtnAge.getText().toString())) {
                age = 60;
            }
            VoicePrintUser voicePrintUser = new VoicePrintUser();
            voicePrintUser.setAge(age);
            // Gender is set to "man" or "woman" only when the sex button shows one of the option
            // labels; if no option was picked it is left unset.
            if (getString(R.string.voiceprint_male).equals(mBtnSex.getText().toString())) {
                voicePrintUser.setGender("man");
            } else if (getString(R.string.voiceprint_female).equals(mBtnSex.getText().toString())) {
                voicePrintUser.setGender("woman");
            }
            voicePrintUser.setNickName(mEtName.getText().toString());
            Intent intent = new Intent();
            // Stops the name prompt before leaving for the recording screen.
            mVoiceServiceManager.stopTts("voiceprint_add_name");
            intent.setClass(this, VoiceprintRecordActivity.class);
            // The user travels under the "voiceprintbean" extra. The record screen's OK result is
            // handled in onActivityResult.
            intent.putExtra("voiceprintbean", voicePrintUser);
            startActivityForResult(intent, REQUEST_ADD);
        } else {
            // A rejected name shows a toast and clears the field so the user must enter another
            // one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VoiceprintDetailAddActivity.this, getString(R.string.voiceprint_edit_name_not), Toast.LENGTH_SHORT).show();
                    mEtName.setText("");
                }
            });

        }
    }

    @Override
    public void onTtsDone(String key) {
        super.onTtsDone(key);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a not-yet-run prompt and stops speech under its key. mNamePromptPending is not
        // touched here, so onRestart can repost the prompt.
        mHandler.removeCallbacks(mNamePromptRunnable);
        mVoiceServiceManager.stopTts("voiceprint_add_name");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reposts the prompt only if it never ran; once spoken, the flag is false and returning to
        // the screen stays silent.
        if (mNamePromptPending) {
            mHandler.postDelayed(mNamePromptRunnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs before onStop and onDestroy, so the manager is released early. Nulling it
        // makes the Next handler skip the nickname check until onResume binds a new one.
        mVoicePrintManager.unbind();
        mVoicePrintManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode" + requestCode + "resultCode=" + resultCode);
        // Only an OK result for REQUEST_ADD opens the voiceprint list and finishes this screen.
        // Any other result leaves the user here with the form as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD) {
            Intent intent = new Intent();
            intent.setClass(this, VoicePrintListActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
