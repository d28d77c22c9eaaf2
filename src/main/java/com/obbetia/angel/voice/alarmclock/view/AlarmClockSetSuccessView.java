/*
 * Shows a confirmation card for an alarm that has just been set. All three constructors call init,
 * which inflates the layout and caches the text views and the tip view. setData blanks those views
 * and then fills them from a RenderAlarmSetSuccess payload. setVisibility passes each visibility
 * change on to the tip view.
 */
package com.obbetia.angel.voice.alarmclock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlarmSetSuccess;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.view.SkyCardTipsView;

public class AlarmClockSetSuccessView extends SkyBaseCard {

    private static final String TAG = "AlarmClockSetView";

    private TextView mTvHour;
    private TextView mTvMin;
    private TextView mTvContent;
    private TextView mTvDateDesc;

    private String backgroundUrl;
    private SkyCardTipsView bg_tip;

    public AlarmClockSetSuccessView(Context context) {
        super(context);
        init(context);
    }

    public AlarmClockSetSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlarmClockSetSuccessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This runs after super in every constructor, so the child views exist before setData or
     * setVisibility touches them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_alarmclock_set_success, this, true);
        mTvHour = findViewById(R.id.tv_hour);
        bg_tip = findViewById(R.id.bg_tip);
        mTvMin = findViewById(R.id.tv_min);
        mTvContent = findViewById(R.id.tv_content);
        mTvDateDesc = findViewById(R.id.tv_date_desc);
        mTvDateDesc.setVisibility(VISIBLE);
    }


    @Override
    public void setVisibility(int visibility) {
        // bg_tip is null until init has assigned it, so a visibility call made before then only
        // updates this view.
        super.setVisibility(visibility);
        Log.d(TAG, "AdVisibility: " + visibility);
        if (bg_tip != null) {
            bg_tip.setAdVisibility(visibility);
        }
    }

    @Override
    public void setData(Payload payload) {
        try {
            // The views are blanked first, so a payload that throws partway leaves no stale text
            // from the previous alarm in the fields not yet reached.
            clearLastData();
            RenderAlarmSetSuccess alarmClock = (RenderAlarmSetSuccess) payload;
            // The time is expected as "HH:mm", so "07:30" gives hour "07" and minute "30". A
            // string with no colon throws at split[1] after the hour is set, which leaves the
            // other fields blank.
            String[] split = alarmClock.getScheduledTime().split(":");
            mTvHour.setText(split[0]);
            mTvMin.setText(split[1]);

            // An empty or null message falls back to a fixed default label.
            mTvContent.setText(TextUtils.isEmpty(alarmClock.getScheduledMsg()) ? "闹钟" : alarmClock.getScheduledMsg());
            mTvDateDesc.setText(alarmClock.getDateDesc());
            bg_tip.setData(mCallback, alarmClock.getResourcePackage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearLastData() {
        mTvHour.setText("");
        mTvMin.setText("");
        mTvContent.setText("");
        mTvDateDesc.setText("");
    }

}
