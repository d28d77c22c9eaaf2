/*
 * Shows the always-on-display music card: a looping Lottie animation plays while the card is
 * VISIBLE and stops when the card is hidden or detached from the window. Loading goes through
 * loadAnim, which moves one shared listener from the old load task to the new one, and hideAnim
 * detaches that listener and cancels playback.
 */
package com.obbetia.angel.voice.aod.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.SkyAodBaseCard;
import com.obbetia.angel.voice.view.SkyLottieView;

public class AodMusic extends SkyAodBaseCard {
    private static final String TAG = "AodMusic";
    SkyLottieView skyLottieView;
    private LottieTask<LottieComposition> lottieCompositionLottieTask;
    private final LottieListener<LottieComposition> lottieCompositionLottieListener = new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition composition) {
            skyLottieView.setComposition(composition);
            skyLottieView.playAnimation();
        }
    };


    public AodMusic(Context context) {
        super(context);
        initView(context);
    }


    public AodMusic(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        Log.d(TAG, "setData: "+data);
    }

    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_aod_music, this, true);
        skyLottieView = findViewById(R.id.aod_music_lottie);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each call with VISIBLE reloads the looping animation, while INVISIBLE and GONE both stop
        // it, so it runs only while the card is shown.
        if (visibility == VISIBLE) {
            loadAnim(R.raw.aod_music, true);
        } else {
            hideAnim();
        }
    }

    void hideAnim() {
        // Detaches the listener first so that a load still in progress cannot restart playback,
        // then cancels the animation.
        if (lottieCompositionLottieTask != null) {
            lottieCompositionLottieTask.removeListener(lottieCompositionLottieListener);
        }
        if (skyLottieView != null) {
            skyLottieView.cancelAnimation();
            skyLottieView.removeAllAnimatorListeners();
        }
    }

    private void loadAnim(int anim_resource, boolean isRepeat) {
        // Removes the listener from the previous task, so a pending earlier load cannot start
        // playing after a newer request. The composition is applied and played only when the
        // listener fires.
        if (lottieCompositionLottieTask != null) {
            lottieCompositionLottieTask.removeListener(lottieCompositionLottieListener);
        }
        skyLottieView.setRepeatCount(isRepeat ? ValueAnimator.INFINITE : 0);
        lottieCompositionLottieTask = LottieCompositionFactory.fromRawRes(getContext(), anim_resource);
        lottieCompositionLottieTask.addListener(lottieCompositionLottieListener);
    }

    @Override
    public void onTtsDone(String path) {
        Log.d(TAG, "onTtsDone: "+path);
        super.onTtsDone(path);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow: ");
        // Stops the animation before the view detaches, so it does not keep running once the card
        // leaves the window.
        hideAnim();
        super.onDetachedFromWindow();
    }

    @Override
    public void setData(Payload payload) {
    }

}
