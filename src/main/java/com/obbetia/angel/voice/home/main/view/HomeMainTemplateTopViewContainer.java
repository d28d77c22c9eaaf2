/*
 * Lays out the home screen's top row of three setting text views and limits D-pad focus at its
 * edges. After inflation each text view gets a TextBoldStyleFocusListener. focusSearch blocks
 * moves right from the voice entry and moves up from any of the three, shaking the focused view
 * instead. addFocusables keeps the row out of rightward searches unless the row already holds
 * focus.
 */
package com.obbetia.angel.voice.home.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.main.template.impl.common.TextBoldStyleFocusListener;
import com.obbetia.angel.voice.utils.AnimationUtils;

import java.util.ArrayList;

public class HomeMainTemplateTopViewContainer extends RelativeLayout {


    /**
     * These three stay null until onFinishInflate looks them up.
     */
    private TextView homeMainSettingUse;
    private TextView homeMainSettingProblem;
    private TextView homeMainSettingVoice;

    public HomeMainTemplateTopViewContainer(Context context) {
        super(context);
    }

    public HomeMainTemplateTopViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeMainTemplateTopViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        homeMainSettingUse = findViewById(R.id.home_main_setting_use);
        homeMainSettingProblem = findViewById(R.id.home_main_setting_problem);
        homeMainSettingVoice = findViewById(R.id.home_main_setting_voice);
        homeMainSettingUse.setOnFocusChangeListener(new TextBoldStyleFocusListener(homeMainSettingUse));
        homeMainSettingProblem.setOnFocusChangeListener(new TextBoldStyleFocusListener(homeMainSettingProblem));
        homeMainSettingVoice.setOnFocusChangeListener(new TextBoldStyleFocusListener(homeMainSettingVoice));
    }


    @Override
    public View focusSearch(View focused, int direction) {
        // Returning null means there is no next view, so focus stays on the voice entry and the
        // shake is the only feedback.
        if (homeMainSettingVoice != null && focused == homeMainSettingVoice && direction == View.FOCUS_RIGHT) {
            AnimationUtils.doShake(true, focused);
            return null;
        } else if ((focused == homeMainSettingUse || focused == homeMainSettingProblem || focused == homeMainSettingVoice) && direction == View.FOCUS_UP) {
            AnimationUtils.doShake(false, focused);
            return null;
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Without focus the row offers no children to a rightward search, so moving right from
        // elsewhere never lands inside it.
        if (direction == View.FOCUS_RIGHT) {
            if (!hasFocus()) {
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }
}
