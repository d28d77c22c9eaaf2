/*
 * HorizontalScrollView holding a single child View that draws a ruler of 400 white tick marks
 * spaced 8 dp apart. Every fifth mark is full height and the others are half height. The child
 * measures itself to the full ruler width so the view can scroll across it, and the scroll bar is
 * hidden.
 */
package com.obbetia.angel.voice.fm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The radio screen's ruler: a horizontal scale (a short mark every 8 dp, a long one every 40 dp,
 * one long mark per station) that FmRadioActivity scrolls in step with the station row.
 */
public class HorizontalScaleScrollView extends HorizontalScrollView {
    /**
     * The number of marks; at 8 dp spacing the ruler is 3200 dp wide.
     */
    private static final int MARKS = 400;

    public HorizontalScaleScrollView(Context context) {
        this(context, null);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView takes only one child, so adding another from a layout would fail.
        addView(new Scale(context));
    }

    private static class Scale extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity;

        Scale(Context context) {
            super(context);
            mDensity = context.getResources().getDisplayMetrics().density;
            mPaint.setColor(Color.WHITE);
            // The stroke is one dp wide, given in pixels.
            mPaint.setStrokeWidth(mDensity);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width ignores the spec: 400 × 8 × density, for example 6400 px at density 2. The
            // height follows the parent's spec.
            setMeasuredDimension((int) (MARKS * 8 * mDensity), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float h = getHeight();
            for (int i = 0; i < MARKS; i++) {
                float x = i * 8 * mDensity;
                // Marks 0, 5, 10 and so on span the full height and the rest half; each line rises
                // from the bottom edge.
                float len = i % 5 == 0 ? h : h / 2;
                canvas.drawLine(x, h - len, x, h, mPaint);
            }
        }
    }
}
