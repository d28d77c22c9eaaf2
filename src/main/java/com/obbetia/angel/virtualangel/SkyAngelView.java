/*
 * A LottieAnimationView that resets its image when it is detached from the window and when drawing
 * throws, so a failing frame is logged instead of propagating.
 */
package com.obbetia.angel.virtualangel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.obbetia.angel.voice.api.Log;

public class SkyAngelView extends LottieAnimationView {
    private static final String TAG = "SkyAngelView";

    public SkyAngelView(Context context) {
        super(context);
    }

    public SkyAngelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyAngelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageResource(0);
    }

    /**
     * Any exception from the Lottie draw is caught here and logged, and the image is then reset to
     * resource id 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.d(TAG, "onDraw: Exception : " + e.toString());
            this.setImageResource(0);
            e.printStackTrace();
        }
    }
}
