/*
 * Runs one voiceprint append session: when the voiceprint service connects, it shows a
 * three-second countdown, then records five seconds of speech for the user passed in the intent
 * and asks VoicePrintManager to append it. A successful append opens VoiceprintSuccessActivity,
 * and this screen finishes with RESULT_OK once that one returns OK. Errors open either a
 * retry-or-quit dialog or a one-button dialog that closes the screen after ten seconds. The
 * service binding lives from onResume to onPause, so each resume binds again and the new
 * connection restarts recording. Wakeup and the voice key are switched off by broadcast shortly
 * after resume and back on at onStop.
 */
package com.obbetia.angel.voice.voiceprint;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class VoiceprintAppendActivity extends BaseVoiceActivity implements VoicePrintCallback, VoiceBindCallback {
    private static final String TAG = VoiceprintAppendActivity.class.getSimpleName();

    private TextView mTvCountDown;
    private TextView mTvM;
    private TextView mTvRecordStep;
    private ImageView mIvStepBg;
    private FrameLayout mFlCountDown;
    private FrameLayout mFlRecord;
    private TimerCircle mTimerCircle;
    private CountDownTimer mCountDownTimer;

    private VoicePrintManager mVoicePrintManager;
    private boolean mIsFirst;
    private VoicePrintUser mVoiceprintBean;
    private VoicePrintUser mRecordedVoice;
    /**
     * Message what-code for a countdown tick, not a duration; the spacing between ticks is the
     * 1000 ms delay used in handle.
     */
    private static final int COUNT_DOWN_TIME = 1;

    /**
     * Ticks shown in the current countdown: 0 when idle, 1 to 3 while running. It is reset by the
     * hide runnable and by onPause.
     */
    private int mCountDownCount;
    private VoiceprintDialog mQuitDialog;
    private VoiceprintOneBtnDialog mBtnDialog;
    /**
     * Identifies the VoiceprintSuccessActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE = 120;
    private ImageView mIvRecordTitle;


    /**
     * Carries the countdown ticks and every delayed runnable, so one removeCallbacksAndMessages
     * call in onPause or onDestroy cancels them all.
     */
    private CountDownHandler mHandler = new CountDownHandler(this);

    static class CountDownHandler extends SafetyHandler<VoiceprintAppendActivity> {

        protected CountDownHandler(VoiceprintAppendActivity activity) {
            super(activity);
        }

        // Shows a 3-2-1 countdown, one tick per second, then hides it.
        @Override
        protected void handle(Message msg, final VoiceprintAppendActivity target) {
            if (msg.what == COUNT_DOWN_TIME) {
                target.mCountDownCount++;
                Log.d(TAG, "handle: " + target.mCountDownCount);
                target.mFlCountDown.setVisibility(View.VISIBLE);
                // Tick 1 shows 3, tick 2 shows 2, tick 3 shows 1.
                target.mTvCountDown.setText(String.valueOf(4 - target.mCountDownCount));
                target.doAnim();
                // After the third tick no further tick is queued. One second later the overlay
                // hides and the counter resets, so the next session counts from 3 again.
                if (target.mCountDownCount < 3) {
                    sendEmptyMessageDelayed(COUNT_DOWN_TIME, 1000);
                }else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            target.mCountDownCount = 0;
                            target.mFlCountDown.setVisibility(View.GONE);
                        }
                    },1000);
                }
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_record);
        getIntentData();
        // initView must run before initData, which configures the views found there.
        initView();
        initData();
    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Binding here pairs with the unbind in onPause; onServiceConnected then starts the
        // countdown and recording.
        bindVoiceprint();
        // Disables wakeup and the voice key one second after resuming; onStop turns them back on.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcastToOurex(false);
            }
        },1000);


    }

    private void bindVoiceprint() {
        // A new manager is built each time because onPause unbinds the previous one and nulls the
        // field.
        mVoicePrintManager = new VoicePrintManager(this);
        mVoicePrintManager.setVoicePrintCallback(this);
        mVoicePrintManager.setBindCallback(this);
        mVoicePrintManager.bind();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // Stays null when the extra is absent; the append request is then sent with a null
            // user, since startRecordVoiceprint checks it only before logging.
            mVoiceprintBean = getIntent().getParcelableExtra("voiceprint_append");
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

    /**
     * Sends two broadcasts that carry the same enabled flag plus this package name: false while
     * this screen is in front, true at onStop.
     */
    private void sendBroadcastToOurex(boolean isProcess) {
        Intent wakeupSwitchIntent = new Intent("com.obbetia.ai.ourex.solution.dueros.action.wakeup_switch");
        wakeupSwitchIntent.putExtra("enabled", isProcess);
        wakeupSwitchIntent.putExtra("packageName", getPackageName());
        sendBroadcast(wakeupSwitchIntent);
        Intent enableVoiceKeyIntent = new Intent("com.obbetia.ai.ourex.solution.action.enable_voice_key");
        enableVoiceKeyIntent.putExtra("enabled", isProcess);
        enableVoiceKeyIntent.putExtra("packageName", getPackageName());
        sendBroadcast(enableVoiceKeyIntent);
    }

    private void initData() {
        // Starting with the countdown overlay visible also blocks the quit dialog's retry until
        // the first countdown has hidden it.
        mFlCountDown.setVisibility(View.VISIBLE);
        mIvStepBg.setImageResource(R.drawable.step_three);
        // The quit dialog serves both back presses and recoverable errors, so its title, content
        // and buttons are set again before each show.
        mQuitDialog = new VoiceprintDialog(this, R.style.quit_dialog_voiceprint);
        mBtnDialog = new VoiceprintOneBtnDialog(this, R.style.quit_dialog_voiceprint);

        mQuitDialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {
            @Override
            public void onLeftClick() {
                mQuitDialog.dismiss();
                // Retries only when the screen is idle, with no recording frame, no countdown
                // overlay and no speech in progress; otherwise the dialog just closes.
                if (mFlRecord.getVisibility() == View.GONE && mFlCountDown.getVisibility() == View.GONE && !mVoiceServiceManager.isSpeaking()) {
                    startRecordVoiceprint();
                }
            }

            @Override
            public void onRightClick() {
                setResult(RESULT_OK);
                finish();
            }
        });
        mBtnDialog.setOnDialogClick(new VoiceprintOneBtnDialog.DialogClick() {
            @Override
            public void onRightClick() {
                // With a manager and a recorded voice present, deletes that single id and lets
                // onDeletResult finish the screen; otherwise it finishes directly.
                if (mVoicePrintManager != null && mRecordedVoice != null) {
                    List<String> ids = new ArrayList<>();
                    ids.add(mRecordedVoice.getVoiceprintId());
                    mVoicePrintManager.deleteVoiceprint(ids);
                }else {
                    setResult(RESULT_OK);
                    finish();
                }

            }
        });

        mTvRecordStep.setText(getString(R.string.voiceprint_edit_append));
        mTvM.setText(getString(R.string.voiceprint_step_));
        // When the circle finishes, the recording frame hides, which makes the screen idle again
        // for a retry.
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

    }

    private void startRecordVoiceprint() {
        Log.d(TAG, "startRecordVoiceprint: ");
        // The first tick shows 3 at once, then 2 and 1 follow at 1 s and 2 s. The recording
        // runnable fires at 3 s, when the overlay hides.
        mHandler.sendEmptyMessage(COUNT_DOWN_TIME);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFlRecord.setVisibility(View.VISIBLE);
                VoicePrint tmp = new VoicePrint();
                // Five seconds, 5 * 1000 ms, which matches the timer circle's duration below.
                tmp.putParams("recordingDuration", 5 * 1000);
                if (mVoiceprintBean != null) {
                    Log.d(TAG, "run: voicebean" + mVoiceprintBean.toString());
                }
                tmp.setmUser(mVoiceprintBean);
                // Skips the append when onPause has already released the manager.
                if (mVoicePrintManager != null) {
                    mVoicePrintManager.voiceprintAppend(tmp);
                }
                mTimerCircle.setDuration(5 * 1000, 5 * 1000);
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

    @Override
    public void onError(final int code, String error) {
        Log.d(TAG, "onError: " + code + "desc" + error);
        // Dialog work runs through runOnUiThread, because the dialogs and views must be touched on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first group of codes picks a reason text and offers retry (left) or quit
                // (right). Codes -3010032 and -1 use the one-button dialog, and any other code
                // shows nothing.
                switch (code) {
                    case -301002:
                    case -301006:
                    case -301015:
                    case -301004:
                    case -3010030:
                    case -3010031:
                        mQuitDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000), getResources().getColor(R.color.color_CCCCCC)).setOnlyBtn(false)
                                .setContent(
                                        (code == -301002 || code == -301006 ? getString(R.string.voiceprint_failed_reason2) :
                                                (code == -301015 ? getString(R.string.voiceprint_failed_reason3) :
                                                        (code == -301004 ? getString(R.string.voiceprint_failed_reason4) :
                                                                (code == -3010030 ? getString(R.string.voiceprint_failed_reason1) :
                                                                        (code == -3010031 ? getString(R.string.voiceprint_failed_reason5) : ""
                                                                        ))))))
                                .setLeftText(getString(R.string.voiceprint_yes)).setRightText(getString(R.string.voiceprint_no));
                        mQuitDialog.show();
                        break;
                    case -3010032:
                    case -1:
                        mBtnDialog.setTitle(getString(R.string.voiceprint_failed)).setBtnColor(getResources().getColor(R.color.color_CC000000), getResources().getColor(R.color.color_CCCCCC)).setContent(
                                getString(code == -1 ? R.string.voiceprint_failed_reason7 : R.string.voiceprint_failed_reason6));
                        // Ten-second timer with one-second ticks. When it ends, the screen
                        // finishes with RESULT_OK even if the dialog was never touched.
                        mCountDownTimer = new CountDownTimer(10 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The remaining seconds come from integer division, so 8600 ms
                                // shows 8.
                                SpannableString spannableString = new SpannableString(getString(R.string.voiceprint_go_to_list2, millisUntilFinished / 1000));
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_049DFF)),7,spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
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
    public void onRegisterResult(VoicePrintUser user) {
    }

    @Override
    public void onAppendResult(final VoicePrintUser user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null user is ignored and leaves the screen as it is.
                if (user != null) {
                    Log.d(TAG, "onAppendResult: " + user.toString());
                    Intent intent = new Intent();
                    if (mVoiceprintBean != null) {
                        intent.putExtra("voiceprint_caller", mVoiceprintBean);
                    }
                    intent.setClass(VoiceprintAppendActivity.this, VoiceprintSuccessActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the success screen closes this one; any other result leaves it
        // open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onGetList(List<VoicePrintUser> voicePrintUsers) {
        Log.d(TAG, "onGetList: " + voicePrintUsers.toString());
    }

    @Override
    public void onDeletResult(List<String> deletedIds) {
        Log.d(TAG, "onDeletResult: ");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateResult(VoicePrintUser user) {
        Log.d(TAG, "onUpdateResult: ");
    }

    @Override
    public void onNameChecked(boolean available) {
        Log.d(TAG, "onNameChecked: " + available);
    }

    @Override
    public void onServiceConnected() {
        Log.d(TAG, "onServiceConnected: ");
        // Each connection, including the one made after every resume, starts a new countdown and
        // recording.
        startRecordVoiceprint();
    }

    @Override
    public void onServiceDisconnected() {
        Log.d(TAG, "onServiceDisconnected: ");
    }

    /**
     * Fades the countdown digit from opaque to transparent over one second, the length of a tick,
     * so each new digit starts at full alpha.
     */
    private void doAnim() {
        ObjectAnimator alphaObjAnim = ObjectAnimator.ofFloat(mTvCountDown, "alpha", 1f, 0f);
        alphaObjAnim.setDuration(1000);
        alphaObjAnim.start();
    }

    @Override
    public void initEngineSdkComplete() {

    }

    @Override
    public void initLocalSdkComplete() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued ticks and delayed runs. Cancelling the timer stops its onFinish from
        // calling finish after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVoicePrintManager.unbind();
        mVoicePrintManager = null;
        // Drops the pending countdown, delayed recording start and delayed broadcast; onResume
        // posts them again.
        mHandler.removeCallbacksAndMessages(null);
        mCountDownCount = 0;
    }

    @Override
    public void onBackPressed() {
        // Reuses the error quit dialog with the quit title. Left stays on the screen and may retry
        // if idle, right finishes with RESULT_OK, and back never closes the screen directly.
        mQuitDialog.setBtnColor(getResources().getColor(R.color.color_CC000000), getResources().getColor(R.color.color_CCCCCC)).setTitle(getString(R.string.quit_fm)).setOnlyBtn(false)
                .setContent(getString(R.string.voiceprint_dialog_content))
                .setLeftText(getString(R.string.voiceprint_yes)).setRightText(getString(R.string.voiceprint_no));
        mQuitDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops speech tagged "voiceprintrecord" and re-enables the wakeup and voice key that
        // onResume disabled.
        mVoiceServiceManager.stopTts("voiceprintrecord");
        sendBroadcastToOurex(true);
    }
}
