/*
 * Card shown to a user who is not logged in. setData(String) schedules the login flow 4000 ms
 * later. The pending run is cancelled when the view is detached or set to GONE.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.account.SkyAccountPresenter;

public class SkyNotLoginRemindView extends SkyBaseCard {
    private static final String TAG = "SkyNotLoginRemindView";

    /**
     * Opens login through the account presenter, then resets the base card's dismiss timer so the
     * card does not close at once.
     */
    private final Runnable goLoginRun = () -> {
        SkyAccountPresenter.get(getContext()).goLogin();
        resetDismissTime();
    };

    public SkyNotLoginRemindView(Context context) {
        super(context);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_not_login_remind, this, true);
    }

    @Override
    public void setData(String text) {
        super.setData(text);
        // Removing the run first means repeated setData calls leave a single pending run and
        // restart the 4-second wait.
        removeCallbacks(goLoginRun);
        postDelayed(goLoginRun, 4000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
        removeCallbacks(goLoginRun);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE cancels the run. INVISIBLE or VISIBLE leaves it scheduled.
        if (visibility == GONE) {
            removeCallbacks(goLoginRun);
        }
        super.setVisibility(visibility);
    }


    @Override
    public int getAngelIcon() {
        return R.drawable.login_tip;
    }

    @Override
    public int getGoneTime() {
        return 2000;
    }

    @Override
    public void setData(Payload payload) {

    }
}
