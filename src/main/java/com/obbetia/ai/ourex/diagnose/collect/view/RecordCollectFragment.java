/*
 * Guided voice recording screen. When the view is created, it turns the voice assistant off,
 * starts recording to collect.pcm in a temp folder and runs five timed reading rounds. Each round
 * is marked by the label 第N遍 and an upward slide of the rl_gender view. Timing is driven by a
 * Handler: a delayed MSG_START_ANIMATION starts the slide, and the slide's end listener advances
 * readTimes and posts the next message. After the fifth label, MSG_STOP_RECORD stops the recorder
 * and asks whether to upload the log. onDestroy cancels pending messages and the animation, stops
 * the recorder and turns the voice assistant back on.
 */
package com.obbetia.ai.ourex.diagnose.collect.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.diagnose.R;
import com.obbetia.ai.ourex.diagnose.comm.audio.utils.AudioUtils;
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils;
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.FoundFragment;
import com.obbetia.ai.ourex.diagnose.gather.view.GatherLogAlert;
import com.obbetia.ai.ourex.diagnose.index.vm.MyRecorder;

import java.util.Locale;
import java.util.Objects;

/**
 * 录制声音采集
 */
public class RecordCollectFragment extends FoundFragment {
    public static final String TAG = RecordCollectFragment.class.getSimpleName();
    public static final int MSG_START_ANIMATION = 0;
    public static final int MSG_STOP_RECORD = 1;
    /**
     * Pause in milliseconds before each slide and before the recording is stopped.
     */
    public static final long DELAY_MILLIS = 3000;
    /**
     * Number of the round currently shown, starting at 1 and advanced at the end of each slide.
     */
    private int readTimes = 1;
    private TextView textView;
    private TranslateAnimation translateAnimation;
    private Context context;
    private View rlGender;
    private TextView tvTips;
    private MyRecorder myRecorder;

    /**
     * Created without a looper argument, so it runs on the looper of the thread that creates the
     * fragment, where the views and the recorder are touched.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Exceptions from animating or stopping the recorder are printed and dropped rather
            // than thrown.
            try {
                if (msg.what == MSG_START_ANIMATION) {
                    rlGender.startAnimation(translateAnimation);
                } else if (msg.what == MSG_STOP_RECORD) {
                    Log.d(TAG, "handleMessage: stop record");
                    myRecorder.stopRecorder();
                    showCollectDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The positive button opens the log-gathering alert of the record-collect type; the negative
     * button finishes the hosting activity.
     */
    private void showCollectDialog() {
        CollectAlertDialog alert = new CollectAlertDialog();
        alert.setContext(context)
                .setTitle("提示")
                .setMessage("是否上传本次检测日志")
                .setPositiveText("上传")
                .setNegativeText("放弃")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // requireNonNull throws if the fragment is no longer attached to an
                        // activity.
                        GatherLogAlert collectAlert = new GatherLogAlert(Objects.requireNonNull(getActivity()), GatherLogAlert.TYPE_COLLECT_RECORD);
                        collectAlert.show(null);
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                })
                .showDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        if (context != null) {
            // The voice assistant stays off for the whole recording; onDestroy passes true to turn
            // it back on.
            AudioUtils.INSTANCE.setVoiceAIEnable(context, false, true, 0);
        }

        ((ImageView) view.findViewById(R.id.imPageBack)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvPageTitle)).setText(R.string.recorder_collect_text);

        textView = view.findViewById(R.id.words);
        textView.setText("第1遍");

        rlGender = view.findViewById(R.id.rl_gender);
        tvTips = view.findViewById(R.id.tv_tips);
        initAnimation();

        myRecorder = new MyRecorder();
        // Records to collect.pcm under the obbetia-collect temp folder, with 30 * 1000 as the
        // third argument; a failed start is only logged, and the rounds still run.
        if (!myRecorder.startRecorder(FileUtils.INSTANCE.temp(context, "obbetia-collect").getAbsolutePath(), "collect.pcm", 30 * 1000)) {
            Log.w(TAG, " create record failed");
        }

        // First slide after 3000 ms. Traced through: the slides end at about 3500, 7000, 10500 and
        // 14000 ms, raising readTimes to 2, 3, 4 and 5, so the stop fires near 17000 ms.
        handler.sendEmptyMessageDelayed(MSG_START_ANIMATION, DELAY_MILLIS);
    }

    private void initAnimation() {
        // Moves the view from its place upward by its own full height over 500 ms.
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        translateAnimation.setDuration(500L);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "onAnimationEnd: " + readTimes);
                readTimes++;
                // Rounds 2 to 4 schedule another slide. Round 5 schedules the stop instead, and
                // later values schedule nothing.
                if (readTimes < 5) {
                    textView.setText(String.format(Locale.CHINA, "第%d遍", readTimes));
                    handler.sendEmptyMessageDelayed(MSG_START_ANIMATION, DELAY_MILLIS);
                } else if (readTimes == 5) {
                    textView.setText(String.format(Locale.CHINA, "第%d遍", readTimes));
                    handler.sendEmptyMessageDelayed(MSG_STOP_RECORD, DELAY_MILLIS);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_colllect_f;
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and the listener is detached before cancelling, so neither
        // a queued message nor the end of the animation can schedule more work after destruction.
        handler.removeMessages(MSG_START_ANIMATION);
        handler.removeMessages(MSG_STOP_RECORD);
        if (translateAnimation != null) {
            translateAnimation.setAnimationListener(null);
            translateAnimation.cancel();
            translateAnimation = null;
        }

        if (myRecorder != null) {
            myRecorder.stopRecorder();
        }

        if (context != null) {
            AudioUtils.INSTANCE.setVoiceAIEnable(context, true, true, 0);
        }
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the hosting activity, then returns the base class's result.
        finishActivity();
        return super.onBackPressed();
    }
}
