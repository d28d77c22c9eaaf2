/*
 * Shows a loading spinner dialog. Construction centres the window and inflates the loading layout.
 * show() makes the image visible and spins it. dismiss() hides the image and stops the spin. The
 * rotation is built on the first show and reused on later shows.
 */
package com.obbetia.angel.voice.baidusearch;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.R;

public class BaiduSearchDialog extends Dialog {
    private RotateAnimation rotateAnimation;
    private ImageView mIvFmLoading;

    public BaiduSearchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        setContentView(R.layout.item_fm_loading);
        mIvFmLoading = findViewById(R.id.iv_fm_loading);
    }

    @Override
    public void show() {
        super.show();
        mIvFmLoading.setVisibility(View.VISIBLE);
        //设置动画
        if (rotateAnimation == null){
            // Pivots at 0.5 of the view's own width and height, so the image turns about its
            // centre. It makes one full turn every 1500 ms at a linear, even speed and repeats
            // until cleared.
            rotateAnimation= new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        mIvFmLoading.startAnimation(rotateAnimation);
    }

    @Override
    public void dismiss() {
        // Hides the image and clears the animation after the dialog closes, so the next show()
        // starts the spin from the beginning.
        super.dismiss();
        mIvFmLoading.setVisibility(View.GONE);
        mIvFmLoading.clearAnimation();
    }
}
