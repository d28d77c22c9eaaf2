/*
 * A countdown ring view: setDuration starts a linear ValueAnimator from a start fraction down to
 * 0. Each animated value is stored in mFraction and triggers a redraw. onDraw paints a faint full
 * track and a blue arc swept from the top by that fraction. Only one animation runs at a time,
 * because a new setDuration or detaching from the window cancels the old one, and a cancelled run
 * never reaches the finish listener.
 */
package com.obbetia.angel.voice.voiceprint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * The recording ring of the voiceprint screens: setDuration(max, time) draws the part time/max of a
 * circle and lets it run down to nothing over time ms, then calls the finish listener.
 */
public class TimerCircle extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mFraction;
    private ValueAnimator mAnimator;
    private onFinishListener mFinishListener;

    public interface onFinishListener {
        void onFinish();
    }

    public TimerCircle(Context context) {
        this(context, null);
    }

    public TimerCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width of 6 dp converted to pixels, shared by track and arc so the arc lies
        // exactly over the track.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x33FFFFFF);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(Color.rgb(0x04, 0x9D, 0xFF));
    }

    public void setFinishListenter(onFinishListener listener) {
        mFinishListener = listener;
    }

    public void setDuration(int maxTime, int time) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Start fraction is time/maxTime clamped to 1, or 0 when maxTime is not positive; e.g.
        // maxTime 10000 and time 4000 give 0.4, a ring 40% full that empties over 4 s.
        float start = maxTime > 0 ? Math.min(1f, time / (float) maxTime) : 0f;
        mAnimator = ValueAnimator.ofFloat(start, 0f);
        mAnimator.setDuration(Math.max(0, time));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: cancel() also delivers onAnimationEnd, so this keeps a cancelled run
            // from calling onFinish.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the stroked oval stays inside the view's bounds.
        float inset = mArcPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mBounds, mTrackPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise 360 * mFraction degrees;
        // mFraction is 0 before the first setDuration, so only the track shows.
        canvas.drawArc(mBounds, -90, 360 * mFraction, false, mArcPaint);
    }
}
