/*
 * Draws a round gauge filled by a sine wave: onDraw clips to the largest centred circle, fills
 * below the wave at progress / max of the height, then shifts the phase and requests the next
 * frame, so the wave keeps moving while the view is shown.
 */
package com.obbetia.angel.voice.view.padweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled with a moving wave up to progress / max (the humidity of the weather index
 * card); the wave moves at the set speed.
 */
public class WaveView extends View {
    public static final int SPEED_SLOW = 1;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();
    private long mMax = 100L;
    private long mProgress;
    private int mSpeed = SPEED_SLOW;
    private float mPhase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(Color.argb(0xCC, 0x4F, 0xC3, 0xF7));
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setMax(long max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(long progress) {
        // Clamped to 0..max using max as it is now; a later setMax does not clamp it again.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn with no size or with a max of 0 or less, which also avoids dividing by
        // zero; no next frame is requested in that case.
        if (w == 0 || h == 0 || mMax <= 0) {
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        // Measured from the top: with h 200, progress 30 and max 100, the level is 200 - 60 = 140,
        // and the amplitude h / 20 is 10.
        float level = h - h * (float) mProgress / mMax;
        float amplitude = h / 20f;
        mWavePath.reset();
        mWavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // One full sine period spans the width, sampled every 4 px.
            mWavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + mPhase));
        }
        mWavePath.lineTo(w, h);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();
        // SPEED_SLOW advances the wave by 0.05 radians per frame; a larger speed moves it faster.
        mPhase += 0.05f * mSpeed;
        postInvalidateOnAnimation();
    }
}
