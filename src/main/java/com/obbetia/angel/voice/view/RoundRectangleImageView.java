/*
 * An image view that clips its drawing to a rounded rectangle. onLayout sizes the clip rectangle.
 * draw paints a white rounded shape into an offscreen layer, then draws the image into a second
 * layer composited with SRC_IN, so only pixels inside the shape stay visible.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectangleImageView extends AppCompatImageView {

    private static final String TAG = "RoundRectangleImageView";
    private final RectF roundRect = new RectF();
    /**
     * Given in dp; init turns it into pixels by multiplying by density and adding 0.5. At density
     * 2.0 that gives 21.33 × 2 + 0.5 = 43.16, kept as a float.
     */
    private float rect_radius = 21.33f; //默认圆角半径，初始化时按屏幕密度换算
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();

    public RoundRectangleImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        zonePaint.setAntiAlias(true);
        zonePaint.setColor(0xFFFFFFFF);
        //获取屏幕密度
        float scale = getResources().getDisplayMetrics().density;
        // Runs once per construction, so the default is converted only once; values passed to
        // setRectRadius are not converted.
        rect_radius = (rect_radius * scale + 0.5f);
    }

    /**
     * 设置圆角大小
     *
     * @param rect_radius 圆角半径
     */
    public void setRectRadius(float rect_radius) {
        // Takes the radius in pixels as given and redraws.
        this.rect_radius = rect_radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        Log.d(TAG, "onLayout: w : " + w);
        // The clip width is capped at getMaxWidth(): a view 800 px wide with a max width of 600
        // gets a 600 px wide rounded area, starting at the left edge.
        w = w > getMaxWidth() ? getMaxWidth() : w;
        roundRect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The first layer holds the opaque white rounded shape. The second layer uses maskPaint
        // (SRC_IN), so when it is restored only the image pixels that fall on that shape remain.
        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rect_radius, rect_radius, zonePaint);
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
