/*
 * Runs a three-step voiceprint enrolment screen. Each step speaks a prompt, shows a 3-2-1
 * countdown, then records five seconds through VoicePrintManager. Step one registers a voiceprint
 * and the later steps append to it. Each successful result advances mStepCount, swaps the step
 * images and text, and speaks the next prompt, and that prompt's completion in onTtsDone starts
 * the next capture. After a successful third capture a success screen opens, and its OK result
 * closes this one. The manager is bound in onResume and unbound in onPause, and its error codes
 * open one of two dialogs.
 */
package com.obbetia.angel.voice.voiceprint;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoicePrintCallback;
import com.obbetia.angel.voice.api.VoicePrintManager;
import com.obbetia.angel.voice.bean.VoicePrint;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.fm.SafetyHandler;
import com.obbetia.angel.voice.voiceprint.view.TimerCircle;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintDialog;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintOneBtnDialog;

import java.util.List;

/**
 * Registers itself as both the result callback and the bind callback in bindVoiceprint, so the
 * callback methods below run in response to calls made through mVoicePrintManager.
 */
public class VoiceprintRecordActivity extends BaseVoiceActivity implements VoicePrintCallback, VoiceBindCallback {
    private static final String TAG = VoiceprintRecordActivity.class.getSimpleName();
    private FrameLayout mFlCountDown;
    private TextView mTvCountDown;
    private TextView mTvRecordStep;
    private TextView mTvM;
    private ImageView mIvStepBg;
    private FrameLayout mFlRecord;
    private TimerCircle mTimerCircle;
    private ImageView mIvRecordTitle;
    /**
     * Current enrolment step. It is 1 before registration, 2 and 3 for the two appends, and 4 once
     * the last append succeeds. onServiceConnected stops restarting captures once it passes 3.
     */
    private int mStepCount = 1;
    /**
     * Countdown ticks shown so far. The handler resets it to 0 after the last tick, and onPause
     * resets it too.
     */
    private int mCountDownCount;
    private CountDownHandler mHandler = new CountDownHandler(this);
    /**
     * Serves both as the handler's message code and as the base of the countdown arithmetic in
     * CountDownHandler.
     */
    private static final int COUNT_DOWN_TIME = 1;
    private VoicePrintManager mVoicePrintManager;
    private VoicePrintUser mRecordedVoice;
    /**
     * onActivityResult matches this code to recognise the success screen's result.
     */
    private static final int REQUEST_CODE = 120;
    private VoiceprintDialog mQuitDialog;
    private VoiceprintOneBtnDialog mBtnDialog;
    /**
     * Holds only the most recent error countdown, so onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * The caller's user from the launching intent, possibly null. Its voiceprint id is filled in
     * after registration, and it is attached to every capture and passed to the success screen.
     */
    private VoicePrintUser mVoiceprintBean;
    /**
     * Set true in onPause so that the next onServiceConnected restarts the interrupted capture.
     */
    private boolean mIsFirst;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_record);
        getIntentData();
        // Views must be found before initData, which writes the step text and sets the timer
        // listener on them.
        initView();
        initData();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is bound on every resume, because onPause unbinds the previous one and
        // drops it.
        bindVoiceprint();
        // If the activity pauses within this second, onPause removes the runnable and the
        // broadcast is never sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcastToOurex(false);
            }
        }, 1000);
    }

    private void bindVoiceprint() {
        mVoicePrintManager = new VoicePrintManager(this);
        mVoicePrintManager.setVoicePrintCallback(this);
        mVoicePrintManager.setBindCallback(this);
        mVoicePrintManager.bind();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // Stays null when the extra is absent. Later uses check for null, except setmUser,
            // which receives the value as is.
            mVoiceprintBean = getIntent().getParcelableExtra("voiceprintbean");
        }
    }

    private void initView() {
        mFlCountDown = findViewById(R.id.fl_count_down);
        mTvCountDown = findViewById(R.id.tv_count_down);
        mTvRecordStep = findViewById(R.id.tv_record_step);
        mTvM = findViewById(R.id.tv_m);
        mIvStepBg = findViewById(R.id.iv_step_bg);
        mFlRecord = findViewById(R.id.fl_record);
        mTimerCircle = findViewById(R.id.timer);
        mIvRecordTitle = findViewById(R.id.iv_record_title);


    }

    // Switches the system wake-up word and voice key on or off.
    private void sendBroadcastToOurex(boolean isFront) {
        Intent wakeupSwitchIntent = new Intent("com.obbetia.ai.ourex.solution.dueros.action.wakeup_switch");
        wakeupSwitchIntent.putExtra("enabled", isFront);
        wakeupSwitchIntent.putExtra("packageName", getPackageName());
        sendBroadcast(wakeupSwitchIntent);
        Intent enableVoiceKeyIntent = new Intent("com.obbetia.ai.ourex.solution.action.enable_voice_key");
        enableVoiceKeyIntent.putExtra("enabled", isFront);
        enableVoiceKeyIntent.putExtra("packageName", getPackageName());
        sendBroadcast(enableVoiceKeyIntent);
    }

    private void initData() {
        // Every error case and onBackPressed share these two dialogs, and each of them
        // reconfigures a dialog before showing it.
        mQuitDialog = new VoiceprintDialog(this, R.style.quit_dialog_voiceprint);
        mBtnDialog = new VoiceprintOneBtnDialog(this, R.style.quit_dialog_voiceprint);
        mQuitDialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {

            @Override
            public void onLeftClick() {
                mQuitDialog.dismiss();
                // Retries only when no capture panel is shown, no countdown is running and nothing
                // is being spoken. Otherwise the step already in progress continues on its own.
                if (mFlRecord.getVisibility() == View.GONE && mFlCountDown.getVisibility() == View.GONE && !mVoiceServiceManager.isSpeaking()) {
                    startRecordVoiceprint();
                }
            }

            @Override
            public void onRightClick() {
                // Leaving reports RESULT_OK to the caller, as every exit path in this activity
                // does.
                setResult(RESULT_OK);
                finish();
            }
        });
        mBtnDialog.setOnDialogClick(new VoiceprintOneBtnDialog.DialogClick() {
            @Override
            public void onRightClick() {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Step one text. The numeral argument changes to the second and third numerals as the
        // steps advance.
        mTvRecordStep.setText(getString(R.string.voiceprint_record, "一"));
        mTvM.setText(getString(R.string.voiceprint_step_1, "0.5"));
        // onTtsDone matches this utterance id to start the first capture. The prompt begins one
        // second after creation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVoiceServiceManager.startTtsWithParams(getString(R.string.voiceprint_step_m_toal, "0.5"), null, "voiceprintrecord");
            }
        }, 1000);
        mTimerCircle.setFinishListenter(new TimerCircle.onFinishListener() {
            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: ");
                mFlRecord.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onTtsDone(String utteranceId) {
        super.onTtsDone(utteranceId);
        Log.d(TAG, "onTtsDone: " + utteranceId);
        // Only completions of this screen's prompts start a capture, and every prompt here uses
        // the same id.
        if (!TextUtils.equals("voiceprintrecord", utteranceId)) {
            return;
        }
        startRecordVoiceprint();
    }

    private void startRecordVoiceprint() {
        Log.d(TAG, "startRecordVoiceprint: ");
        // Timeline: the countdown ticks show 3, 2 and 1 at 0, 1 and 2 seconds, and the overlay
        // hides at 3 seconds, which is when the delayed capture below starts.
        mHandler.sendEmptyMessage(COUNT_DOWN_TIME);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFlRecord.setVisibility(View.VISIBLE);
                VoicePrint recordParams = new VoicePrint();
                // A 5000 ms recording, matching the duration given to the timer circle below.
                recordParams.putParams("recordingDuration", 5000);
                if (mVoiceprintBean != null) {
                    Log.d(TAG, "run: voicebean" + mVoiceprintBean.toString());
                }
                recordParams.setmUser(mVoiceprintBean);
                if (mVoicePrintManager != null) {
                    // The first step registers the voiceprint, the later steps append to it.
                    if (mStepCount == 1) {
                        mVoicePrintManager.voiceprintRegister(recordParams);
                    } else if (mStepCount == 2 || mStepCount == 3) {
                        mVoicePrintManager.voiceprintAppend(recordParams);
                    }
                }
                mTimerCircle.setDuration(5000, 5000);
            }
        }, 3000);
    }


    @Override
    public void onRecordingStart() {
        Log.d(TAG, "onRecordingStart: ");

    }

    @Override
    public void onRecordingEnd() {
        Log.d(TAG, "onRecordingEnd: ");
    }

    /**
     * Each known code maps to a fixed reason text. A code with no case shows nothing. The
     * two-button dialog lets the user retry with the left button or leave with the right one. The
     * one-button cases start a ten-second countdown that ends the activity.
     */
    @Override
    public void onError(final int code, final String desc) {
        Log.d(TAG, "onError: " + code + "desc" + desc);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case -3010030:
                        // Each two-button case sets the title, colors, single-button flag and
                        // texts again, because onBackPressed shows the same dialog with a
                        // different title and content.
                        mQuitDialog.setBtnColor(getResources().getColor(R.color.color_CC000000),
                                getResources().getColor(R.color.color_CCCCCC)).setTitle(getString(R.string.voiceprint_failed)).setOnlyBtn(false).setContent(getString(R.string.voiceprint_failed_reason1))
                                .setLeftText(getString(R.string.voiceprint_yes)).setRightText(getString(R.string.voiceprint_no));
                        mQuitDialog.show();
                        break;
                    case -301006:
                    case -301002:
                        mQuitDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000),
                                getResources().getColor(R.color.color_CCCCCC)).setOnlyBtn(false).setContent(getString(R.string.voiceprint_failed_reason2))
                                .setLeftText(getString(R.string.voiceprint_yes)).setRightText(getString(R.string.voiceprint_no));
                        mQuitDialog.show();
                        break;
                    case -301015:
                        mQuitDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000),
                                getResources().getColor(R.color.color_CCCCCC)).setOnlyBtn(false).setContent(getString(R.string.voiceprint_failed_reason3))
                                .setLeftText(getString(R.string.voiceprint_yes)).setRightText(getString(R.string.voiceprint_no));
                        mQuitDialog.show();
                        break;
                    case -301004:
                        mQuitDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000),
                                getResources().getColor(R.color.color_CCCCCC)).setOnlyBtn(false).setContent(getString(R.string.voiceprint_failed_reason4))
                                .setLeftText(getString(R.string.voiceprint_yes)).setRightText(getString(R.string.voiceprint_no));
                        mQuitDialog.show();
                        break;
                    case -3010031:
                        mQuitDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000),
                                getResources().getColor(R.color.color_CCCCCC)).setOnlyBtn(false).setContent(getString(R.string.voiceprint_failed_reason5))
                                .setLeftText(getString(R.string.voiceprint_yes)).setRightText(getString(R.string.voiceprint_no));
                        mQuitDialog.show();
                        break;
                    case -3010032:
                        mBtnDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000),
                                getResources().getColor(R.color.color_CCCCCC)).setContent(getString(R.string.voiceprint_failed_reason6));
                        // A ten-second window with one tick per second. If nobody taps the single
                        // button first, onFinish leaves with RESULT_OK.
                        mCountDownTimer = new CountDownTimer(10 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division drops the remainder, so 9400 ms left shows 9.
                                SpannableString spannableString = new SpannableString(getString(R.string.voiceprint_go_to_list2, millisUntilFinished / 1000));
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_049DFF)), 7, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                mBtnDialog.setRightText(spannableString.toString());
                            }

                            @Override
                            public void onFinish() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        };
                        mCountDownTimer.start();
                        mBtnDialog.show();
                        break;
                    // Same one-button countdown flow as the case above, with the seventh reason
                    // text.
                    case -1:
                        mBtnDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000),
                                getResources().getColor(R.color.color_CCCCCC)).setContent(getString(R.string.voiceprint_failed_reason7));
                        mCountDownTimer = new CountDownTimer(10 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                SpannableString spannableString = new SpannableString(getString(R.string.voiceprint_go_to_list2, millisUntilFinished / 1000));
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_049DFF)), 7, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                mBtnDialog.setRightText(spannableString.toString());
                            }

                            @Override
                            public void onFinish() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        };
                        mCountDownTimer.start();
                        mBtnDialog.show();
                        break;
                    // Same countdown flow again, with the eighth reason text.
                    case -301007:
                        mBtnDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000),
                                getResources().getColor(R.color.color_CCCCCC)).setContent(getString(R.string.voiceprint_failed_reason8));
                        mCountDownTimer = new CountDownTimer(10 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                SpannableString spannableString = new SpannableString(getString(R.string.voiceprint_go_to_list2, millisUntilFinished / 1000));
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_049DFF)), 7, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                mBtnDialog.setRightText(spannableString.toString());
                            }

                            @Override
                            public void onFinish() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        };
                        mCountDownTimer.start();
                        mBtnDialog.show();
                        break;

                }
            }
        });
    }

    @Override
    public void onRegisterResult(final VoicePrintUser recordBean) {
        // runOnUiThread makes the view updates below run on the main thread, whatever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast appears even when recordBean is null. In that case the step does not
                // advance and no prompt is spoken, so no further capture starts on its own.
                Toast.makeText(VoiceprintRecordActivity.this, getString(R.string.voiceprint_commited_already), Toast.LENGTH_SHORT).show();
                mRecordedVoice = recordBean;
                if (recordBean != null) {
                    if (mVoiceprintBean != null) {
                        // Copies the registered id into the caller's bean. Every later capture
                        // attaches this bean, so the appends carry the id.
                        mVoiceprintBean.setVoiceprintId(recordBean.getVoiceprintId());
                    }
                    Log.d(TAG, "onRegisterResult: " + recordBean.toString());
                    // Moves to step 2. The prompt's completion in onTtsDone then starts the first
                    // append.
                    mStepCount++;
                    mIvStepBg.setImageResource(R.drawable.step_two);
                    mIvRecordTitle.setImageResource(R.drawable.voiceprint_title2);
                    mTvRecordStep.setText(getString(R.string.voiceprint_record, "二"));
                    mTvM.setText(getString(R.string.voiceprint_step_2, "1"));
                    mVoiceServiceManager.startTtsWithParams(getString(R.string.voiceprint_step_m_toal, "1"), null, "voiceprintrecord");
                }
            }
        });
    }

    @Override
    public void onAppendResult(final VoicePrintUser recordBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordBean != null) {
                    Log.d(TAG, "onAppendResult: " + recordBean.toString());
                    // Trace: after the first append the count goes from 2 to 3 and step three is
                    // prepared. After the second append it goes from 3 to 4 and control falls
                    // through to the success screen.
                    mStepCount++;
                    if (mStepCount == 3) {
                        Toast.makeText(VoiceprintRecordActivity.this, getString(R.string.voiceprint_commited_already), Toast.LENGTH_SHORT).show();
                        mTvRecordStep.setText(getString(R.string.voiceprint_record, "三"));
                        mTvM.setText(getString(R.string.voiceprint_step_));
                        mIvStepBg.setImageResource(R.drawable.step_three);
                        mIvRecordTitle.setImageResource(R.drawable.voiceprint_title3);
                        // This prompt's completion triggers the final capture, which appends
                        // because mStepCount is 3.
                        mVoiceServiceManager.startTtsWithParams(getString(R.string.voiceprint_step_3), null, "voiceprintrecord");
                    } else {
                        Intent intent = new Intent();
                        if (mVoiceprintBean != null) {
                            intent.putExtra("voiceprint_caller", mVoiceprintBean);
                        }
                        intent.setClass(VoiceprintRecordActivity.this, VoiceprintSuccessActivity.class);
                        // The success screen's RESULT_OK comes back through onActivityResult and
                        // closes this screen as well.
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from the success screen leaves this screen open at step 4, where
        // onServiceConnected no longer restarts captures.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Log.d(TAG, "onActivityResult: ");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGetList(List<VoicePrintUser> list) {
        Log.d(TAG, "onGetList: " + list.toString());
    }

    @Override
    public void onDeletResult(List<String> finishedList) {
        Log.d(TAG, "onDeletResult: ");
        // A deletion result also ends enrolment with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateResult(VoicePrintUser recordBean) {
        Log.d(TAG, "onUpdateResult: ");
    }

    @Override
    public void onNameChecked(boolean isChecked) {
        Log.d(TAG, "onNameChecked: " + isChecked);
    }

    @Override
    public void initEngineSdkComplete() {

    }

    @Override
    public void initLocalSdkComplete() {

    }

    @Override
    public void onServiceConnected() {
        Log.d(TAG, "onServiceConnected: ");
        // mIsFirst is set only in onPause. A capture therefore restarts here after the user
        // returns to the screen, unless all three steps are done. On first launch the capture
        // starts from onTtsDone instead.
        if (mIsFirst && mStepCount <= 3) {
            mIsFirst = false;
            startRecordVoiceprint();
        }

    }

    @Override
    public void onServiceDisconnected() {
        Log.d(TAG, "onServiceDisconnected: ");

    }

    /**
     * One fade runs per countdown tick and lasts as long as the one-second gap between ticks.
     */
    private void doAnim() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTvCountDown, "alpha", 1f, 0f);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * Drives the on-screen countdown through the activity's handler. handle receives the activity
     * as target and works on its fields directly.
     */
    static class CountDownHandler extends SafetyHandler<VoiceprintRecordActivity> {

        protected CountDownHandler(VoiceprintRecordActivity target) {
            super(target);
        }

        @Override
        protected void handle(Message msg, final VoiceprintRecordActivity target) {
            if (msg.what == COUNT_DOWN_TIME) {
                target.mCountDownCount++;
                Log.d(TAG, "handle: " + target.mCountDownCount);
                target.mFlCountDown.setVisibility(View.VISIBLE);
                // The digit shown is COUNT_DOWN_TIME + 3 - count, so counts 1, 2 and 3 show 3, 2
                // and 1.
                target.mTvCountDown.setText(String.valueOf(COUNT_DOWN_TIME + 3 - target.mCountDownCount));
                target.doAnim();
                // Re-posts while the count is below 3. The third tick instead schedules the reset
                // and hide one second later.
                if (target.mCountDownCount < COUNT_DOWN_TIME + 2) {
                    sendEmptyMessageDelayed(COUNT_DOWN_TIME, 1000);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Resetting the count lets the next step's countdown start again at 3.
                            target.mCountDownCount = 0;
                            target.mFlCountDown.setVisibility(View.GONE);
                        }
                    }, 1000);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending countdown ticks, the scheduled capture and the delayed broadcast, so
        // none of them run against this destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mCountDownTimer != null) {
            // Stops any error countdown, so it cannot call finish or change the dialog after
            // destruction.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending countdown ticks, the scheduled capture and the delayed wake-up switch.
        // onResume and onServiceConnected schedule them again.
        mHandler.removeCallbacksAndMessages(null);
        // Resetting the count and hiding the overlay lets the restarted capture's countdown begin
        // at 3.
        mCountDownCount = 0;
        mFlCountDown.setVisibility(View.GONE);
        mIsFirst = true;
        mVoicePrintManager.unbind();
        // Nulled so that the null check in startRecordVoiceprint skips capture calls until
        // onResume binds a new manager.
        mVoicePrintManager = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops this screen's prompt. The broadcast with true then turns back on what onResume
        // turned off.
        mVoiceServiceManager.stopTts("voiceprintrecord");
        sendBroadcastToOurex(true);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The quit dialog decides, and its left button can restart a
        // capture.
        mQuitDialog.setBtnColor(getResources().getColor(R.color.color_CC000000),
                getResources().getColor(R.color.color_CCCCCC)).setTitle(getString(R.string.quit_fm)).setOnlyBtn(false).setContent(getString(R.string.voiceprint_dialog_content))
                .setLeftText(getString(R.string.voiceprint_yes)).setRightText(getString(R.string.voiceprint_no));
        mQuitDialog.show();
    }
}
