/*
 * Lottie view whose onDraw catches any exception from drawing, clears the image with resource 0
 * and prints the stack trace, so a failing frame does not propagate out of the draw pass.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class SkyLottieView extends LottieAnimationView {
	public SkyLottieView(Context context) {
		super(context);
	}

	public SkyLottieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkyLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			setImageResource(0);
			e.printStackTrace();
		}
	}
}
