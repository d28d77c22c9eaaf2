/*
 * Shows a reminder dialog for alarms that go off and plays the ring sound through
 * AlarmSoundManager on channel 1. setData either stacks a new reminder for the time on screen or
 * replaces the shown one for a new time, then shows the dialog. Offline, it rings at once;
 * otherwise ringing starts when the speech with id showAlarmRemindTts finishes. Each ring
 * schedules this Runnable three minutes later, and run keeps dismissing until the dialog closes.
 * dismiss removes stacked reminders one at a time and stops the sound, releases it and closes the
 * dialog only on the last one.
 */
package com.obbetia.angel.voice.alarmclock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.AlarmSoundManager;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmClockRemindView extends CommonBaseDialog implements Runnable {
    private static final String TAG = "AlarmClockRemindView";
    private TextView mTvHour;
    private TextView mTvMin;
    private TextView mTvContent;
    private TextView tv_date_desc;
    private AlarmSoundManager mAlarmSoundManager;
    private ICallback mICallback;

    public AlarmClockRemindView(Context context, ICallback callback) {
        super(context);
        mICallback = callback;
    }

    @Override
    protected void onViewCreated() {
        mTvHour = findViewById(R.id.tv_hour);
        mTvMin = findViewById(R.id.tv_min);
        mTvContent = findViewById(R.id.tv_content);
        tv_date_desc = findViewById(R.id.tv_date_desc);
        mAlarmSoundManager = AlarmSoundManager.get(getContext());
    }

    @Override
    public void onTtsStart(String id) {
        Log.d(TAG, "onTtsStart: id : " + id);
        // When the reminder speech starts, the pending auto-dismiss is cancelled and the ring
        // stops. onTtsDone rings again only if the dialog is still open.
        if ("showAlarmRemindTts".equals(id)) {
            mTvHour.removeCallbacks(this);
            mAlarmSoundManager.stopSound(1);
        }
    }

    @Override
    public void onTtsDone(String id) {
        Log.d(TAG, "onTtsDone: id : " + id);
        if ("showAlarmRemindTts".equals(id) && isShowing()) {
            Log.d(TAG, "onTtsDone: ring");
            ring();
        }
    }

    /**
     * The time on screen, the stack of time and content pairs, and the index of the pair being
     * shown.
     */
    private String mCurShowTime;
    private List<Pair<String, String>> mContentList;
    private int mCurBackIndex;

    public void setData(String time, String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                content = "闹钟";
            }
            // Same time as on screen: the content is pushed as a new entry and shown, and the hour
            // and minute stay. Two alarms at 07:30 give two entries with index 1.
            if (time.equalsIgnoreCase(mCurShowTime)) {
                if (mContentList == null)
                    mContentList = new ArrayList<>();
                mContentList.add(new Pair<>(time, content));
                mTvContent.setText(content);
                mCurBackIndex = mContentList.size() - 1;
            } else {
                if (mContentList != null) {
                    if (mContentList.size() <= 0) {
                        mContentList.add(new Pair<>(time, content));
                    } else {
                        // New time with entries present: the shown entry is overwritten rather
                        // than added.
                        mContentList.set(mCurBackIndex, new Pair<>(time, content));
                    }
                } else {
                    mContentList = new ArrayList<>();
                    mContentList.add(new Pair<>(time, content));
                }
                // The time must contain a colon: "07:30" gives hour "07" and minute "30". A value
                // without one throws, and the exception is only printed.
                String[] times = time.split(":");
                mTvHour.setText(times[0]);
                mTvMin.setText(times[1]);
                mTvContent.setText(content);
            }
            mCurShowTime = time;
            Calendar calendar = Calendar.getInstance();
            // The date line is built from a fixed prefix and the current weekday, not from the
            // alarm.
            tv_date_desc.setText("今天" + " 周" + getWeekDay());
            show();
            // Offline, ringing starts now instead of after the speech. Any pending auto-dismiss is
            // cancelled first so only one stays queued.
            if (!SysUtils.isNetworkConnected(getContext())) {
                mTvHour.removeCallbacks(this);
                ring();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void show() {
        if (isShowing()) return;
        super.show();
    }

    private void ring() {
        // Each ring posts this Runnable to fire after 1000 * 60 * 3 = 180000 ms, which is three
        // minutes.
        mAlarmSoundManager.playSound(1, "romethium.ogg", -1);
        mTvHour.postDelayed(this, 1000 * 60 * 3);
    }

    @Override
    public void dismiss() {
        if (!isShowing())
            return;
        Log.d(TAG, "dismiss: ");
        if (mICallback != null) mICallback.onDismiss();

        // An index above 0 means stacked reminders remain, and the dialog stays open. With entries
        // 0..2 and index 2, a dismiss removes entry 2 and shows entry 1's time and content.
        if (mCurBackIndex != 0) {
            Log.d(TAG, "dismiss: mCurBackIndex : " + mCurBackIndex);
            mContentList.remove(mCurBackIndex);
            mCurBackIndex--;
            mCurShowTime = mContentList.get(mCurBackIndex).first;
            String[] times = mContentList.get(mCurBackIndex).first.split(":");
            mTvHour.setText(times[0]);
            mTvMin.setText(times[1]);
            mTvContent.setText(mContentList.get(mCurBackIndex).second);
        } else {
            if (mContentList != null)
                mContentList.clear();
            mAlarmSoundManager.stopSound(1);
            mAlarmSoundManager.release(1);
            mTvHour.removeCallbacks(this);
            super.dismiss();
        }
    }

    @Override
    public void run() {
        Log.d(TAG, "run: dismiss");
        // Calls dismiss until the dialog closes, which removes every stacked reminder and then
        // stops the sound.
        while (isShowing()) {
            dismiss();
        }
    }


    public interface ICallback {
        void onDismiss();
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday, to one-character weekday
     * labels.
     */
    private String getWeekDay() {
        Calendar calendar = Calendar.getInstance();
        int week_index = calendar.get(Calendar.DAY_OF_WEEK);
        switch (week_index) {
            case 1:
                return "日";
            case 2:
                return "一";
            case 3:
                return "二";
            case 4:
                return "三";
            case 5:
                return "四";
            case 6:
                return "五";
            case 7:
                return "六";
        }
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.view_alarmclock_ring;
    }

}
