/*
 * Animates a view's horizontal scale, opening it from its left edge and closing it back to zero,
 * and reports each phase to one OnBarOpenCloseListener. open and close each create one reusable
 * ObjectAnimator on scaleX the first time they run, and start it only if it is neither started nor
 * running. cancelOpen and cancelClose stop the matching animator partway and snap the view to the
 * opposite end with a zero-length animator. The mIsOpenCancel and mIsCloseCancel flags let the end
 * callback that follows a cancel skip the completion notice. The start, end and cancel callbacks
 * all call the listener, so it has to be set before open or close runs.
 */
package com.obbetia.angel.voice.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class VoiceBarAnimHelper {
    private static final String TAG = "VoiceBarAnimHelper";

    private final View mTarget;
    private ObjectAnimator openAnimator;
    private ObjectAnimator closeAnimator;
    private OnBarOpenCloseListener mOnBarOpenCloseListener;

    public VoiceBarAnimHelper(View target) {
        mTarget = target;
    }

    public void setOnBarOpenCloseListener(OnBarOpenCloseListener listener) {
        mOnBarOpenCloseListener = listener;
    }

    public void open() {
        Log.d(TAG, "open: " + mTarget.getWidth());
        if (openAnimator == null) {
            // A 150 ms linear growth from 0 to 1. Because the pivot is set at the left edge, the
            // bar grows rightward.
            openAnimator = ObjectAnimator.ofFloat(mTarget, "scaleX", 0, 1).setDuration(150);
            openAnimator.setInterpolator(new LinearInterpolator());
            mTarget.setPivotX(0);

            // Integer division of the measured height at the first open, so a height of 45 gives a
            // pivot of 22. The pivot is never recomputed, and close reuses it.
            mTarget.setPivotY(mTarget.getMeasuredHeight() / 2);
            openAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    Log.d(TAG, "open : Start");
                    mOnBarOpenCloseListener.onOpenStart();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d(TAG, "open : End");
                    // Android calls onAnimationEnd right after onAnimationCancel. This flag turns
                    // that follow-up call into a no-op, so onOpenComplete is reported only when
                    // the animation really finishes.
                    if (mIsOpenCancel) {
                        mIsOpenCancel = false;
                        return;
                    }
                    mOnBarOpenCloseListener.onOpenComplete();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.d(TAG, "open : cancel");
                    mIsOpenCancel = true;
                    mOnBarOpenCloseListener.onOpenCancel();
                }
            });
        }
        // Keeps a repeated open call from restarting the animation at 0 while it is already
        // pending or playing.
        if (!openAnimator.isStarted() && !openAnimator.isRunning()) {
            openAnimator.start();
        }
    }

    public void close() {
        if (closeAnimator == null) {
            // A 300 ms shrink from 1 to 0. OvershootInterpolator carries the progress past its
            // end, so scaleX briefly dips below 0 before it settles at 0.
            closeAnimator = ObjectAnimator.ofFloat(mTarget, "scaleX", 1, 0).setDuration(300);
            closeAnimator.setInterpolator(new OvershootInterpolator());
            closeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Log.d(TAG, "close : Start");
                    mOnBarOpenCloseListener.onCloseStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Skips the end callback that Android delivers right after a cancel, in the
                    // same way as the open animator.
                    if (mIsCloseCancel) {
                        mIsCloseCancel = false;
                        return;
                    }
                    Log.d(TAG, "close : End");
                    mOnBarOpenCloseListener.onCloseCompete();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.d(TAG, "close : cancel");
                    mIsCloseCancel = true;
                    mOnBarOpenCloseListener.onCloseCancel();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (!closeAnimator.isStarted() && !closeAnimator.isRunning()) {
            closeAnimator.start();
        }
    }

    /**
     * 展开或收缩view
     *
     * @param isOpen 是否直接打开
     * @param to     当前的缩放值
     */
    private void showTmpAnim(boolean isOpen, float to) {
        // A duration of 0 makes the animator jump straight to the end value, so the view is
        // immediately fully open at 1 or fully closed at 0.
        ObjectAnimator showTmp = ObjectAnimator.ofFloat(mTarget, "scaleX",
                to, isOpen ? 1 : 0).setDuration(0);

        showTmp.setInterpolator(new LinearInterpolator());
        showTmp.start();
    }


    private boolean mIsOpenCancel;
    private boolean mIsCloseCancel;

    //打开的动画还没有执行完时将其停止，并直接缩放到收起状态
    public void cancelOpen() {
        if (openAnimator != null) {
            openAnimator.cancel();
            // After cancel this holds the last computed scale. For example, cancelling at 0.4
            // calls showTmpAnim(false, 0.4), which snaps scaleX to 0.
            float animatedValue = (float) openAnimator.getAnimatedValue();
            Log.d(TAG, "cancelOpen: animatedValue : " + animatedValue);
            if (animatedValue != 1) {//没有完全打开的时候才需要执行直接收起
                showTmpAnim(false, animatedValue);
            }
        }
    }

    //收起的动画还没有执行完时将其停止，并直接缩放到打开状态
    public void cancelClose() {
        if (closeAnimator != null) {
            closeAnimator.cancel();
            // For example, cancelling at 0.3 snaps scaleX back to 1. A negative value from the
            // overshoot also differs from 0 and snaps open too.
            float animatedValue = (float) closeAnimator.getAnimatedValue();
            Log.d(TAG, "cancelClose: animatedValue : " + animatedValue);
            if (animatedValue != 0) {//没有完全关闭的时候才需要执行直接打开
                showTmpAnim(true, animatedValue);
            }
        }
    }

    public interface OnBarOpenCloseListener {
        void onOpenStart();

        void onOpenComplete();

        void onOpenCancel();

        void onCloseStart();

        void onCloseCompete();

        void onCloseCancel();
    }
}
