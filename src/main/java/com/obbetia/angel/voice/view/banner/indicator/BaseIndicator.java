/*
 * Base view for a banner indicator: it keeps the item count and current position in its
 * IndicatorConfig and redraws on page events, leaving the drawing itself to subclasses, which use
 * config and mPaint.
 */
package com.obbetia.angel.voice.view.banner.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Indicator drawn by a subclass from config with mPaint; a page change updates the item count and
 * current position and redraws.
 */
public class BaseIndicator extends View implements Indicator {
    protected IndicatorConfig config = new IndicatorConfig();
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // config already exists here because field initializers run before the constructor body.
        mPaint.setColor(config.getNormalColor());
    }

    @NonNull
    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        // A new count can change the size the view needs, hence requestLayout rather than only
        // invalidate.
        config.setIndicatorSize(count);
        config.setCurrentPosition(currentPosition);
        requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the position changes here, so a redraw is enough; the scroll callbacks above are
        // ignored.
        config.setCurrentPosition(position);
        invalidate();
    }
}
