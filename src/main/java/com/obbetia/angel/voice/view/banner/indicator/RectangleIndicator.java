/*
 * Draws the banner indicator as a row of rounded rectangles, one per page. onMeasure and onDraw
 * read the same IndicatorConfig values, so the measured width matches exactly what gets painted.
 */
package com.obbetia.angel.voice.view.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RectangleIndicator extends BaseIndicator {

    /**
     * One rectangle is reused for every bar on every draw pass instead of allocating a new one
     * each time.
     */
    RectF rectF = new RectF();

    public RectangleIndicator(Context context) {
        this(context, null);
    }

    public RectangleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        // With zero or one page no indicator is shown, so the default size from super is kept.
        if (count <= 1) return;

        // Example: 5 pages, normal width 10, space 4 and selected width 20 give (10+4)*4+20 = 76
        // pixels. That is four normal bars each followed by a gap, plus the one wider selected
        // bar.
        int width = (config.getNormalWidth() + config.getIndicatorSpace()) * (count - 1) + config.getSelectedWidth();
        int height = config.getHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //没有数据不用绘制
        int count = config.getIndicatorSize();
        if (count <= 1) return;
        float x = 0;
        for (int i = 0; i < count; i++) {
            // The current position selects both colour and width. So the selected bar is drawn
            // wider, and x advances past it by its own width plus the space.
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
            int width = config.getCurrentPosition() == i ? config.getSelectedWidth() : config.getNormalWidth();
            rectF.set(x, 0, x + width, config.getHeight());
            x = x + width + config.getIndicatorSpace();
            canvas.drawRoundRect(rectF, config.getRadius(), config.getRadius(), mPaint);
        }

    }
}
