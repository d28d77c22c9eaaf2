/*
 * A linear home template that pins D-pad focus around its banner child. Moving right from the
 * banner shakes it and keeps focus there. A rightward search entering from outside is offered only
 * the banner. Leftward searches never see any of its children.
 */
package com.obbetia.angel.voice.home.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.AnimationUtils;

import java.util.ArrayList;

public class HomeOneOrTwoTemplateView extends LinearLayout {

    private View banner;

    public HomeOneOrTwoTemplateView(Context context) {
        super(context);
    }

    public HomeOneOrTwoTemplateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeOneOrTwoTemplateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        banner = findViewById(R.id.banner);
    }


    @Override
    public View focusSearch(View focused, int direction) {
        // A null result means there is no target, so focus does not leave the banner.
        if (focused == banner && direction == View.FOCUS_RIGHT) {
            AnimationUtils.doShake(true, focused);
            return null;
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (direction == View.FOCUS_RIGHT) {
            if (!hasFocus()) {
                // Only the banner is offered, so entering this view by moving right always lands
                // on it.
                views.add(banner);
                return;
            }
        } else if (direction == View.FOCUS_LEFT) {
            // Nothing is added for leftward searches, whether or not this view holds focus, so its
            // children are never targets of a left move.
            return;
        }
        super.addFocusables(views, direction, focusableMode);
    }
}
