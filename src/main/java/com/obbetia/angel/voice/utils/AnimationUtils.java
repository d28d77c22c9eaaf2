package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The focus feedback and card animations of the TV pages.
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    private static final long CARD_DURATION = 300;
    private static final long SHAKE_DURATION = 300;
    private static final float SHAKE_DISTANCE = 10f;

    /**
     * The card hide animation last started; a dialog that goes away cancels it while it runs.
     */
    public static Animation cardDismissAnim;

    /**
     * Fades a card in (made visible first) or out (gone at the end).
     */
    public static void showAndHiddenAnimation(Context context, final View view, AnimationState state) {
        if (view == null) {
            return;
        }
        if (state == AnimationState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
            Animation show = new AlphaAnimation(0f, 1f);
            show.setDuration(CARD_DURATION);
            view.startAnimation(show);
        } else {
            Animation hide = new AlphaAnimation(1f, 0f);
            hide.setDuration(CARD_DURATION);
            hide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            cardDismissAnim = hide;
            view.startAnimation(hide);
        }
    }

    /**
     * Shakes a view that focus cannot leave: sideways when horizontal (left/right edge), else up
     * and down (bottom edge).
     */
    public static void doShake(boolean horizontal, View view) {
        if (view == null) {
            return;
        }
        Animation shake = horizontal
                ? new TranslateAnimation(0, SHAKE_DISTANCE, 0, 0)
                : new TranslateAnimation(0, 0, 0, SHAKE_DISTANCE);
        shake.setDuration(SHAKE_DURATION);
        shake.setInterpolator(new CycleInterpolator(2));
        view.startAnimation(shake);
    }
}
