/*
 * Shows the always-on-display voice input card: a text line with the greeting or the recognized
 * speech, and a Lottie animation that follows the voice session through appearing, listening,
 * parsing and speaking. Each animation change goes through loadAnim, which loads the raw resource
 * asynchronously and lets one shared listener apply and play the result. isListening keeps
 * repeated volume updates from reloading the listen animation, and hiding the card with GONE tears
 * the animation down.
 */
package com.obbetia.angel.voice.aod.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.SkyAodBaseCard;
import com.obbetia.angel.voice.view.SkyLottieView;

public class AodInputView extends SkyAodBaseCard {
    private static final String TAG = "AodInputView";
    public TextView tvTts;
    private SkyLottieView skylottile;
    /**
     * Set by listen() and cleared by showParsing, appear and disAppearLottieView; each clear lets
     * the next listen() load the animation again.
     */
    private boolean isListening = false;
    private LottieTask<LottieComposition> lottieCompositionLottieTask;
    /**
     * One listener is reused for every load, so it can be detached from an older task before a new
     * one starts.
     */
    private final LottieListener<LottieComposition> lottieCompositionLottieListener = new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition composition) {
            skylottile.setComposition(composition);
            skylottile.playAnimation();
        }
    };

    public AodInputView(Context context) {
        super(context);
        initView(context);
    }

    public AodInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_aod_voice_input, this, true);
        tvTts = findViewById(R.id.tv_tts);
        skylottile = findViewById(R.id.sky_angel_view);
    }


    //从无声音开始初始化动画
    @Override
    public void showWave(boolean isLong) {
        try {
            Log.d(TAG, "showWave: ");
            show(isLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True starts from the appear animation and false goes straight to listening; either way the
     * text is reset to the greeting string.
     */
    private void show(boolean isLong2) {
        if (isLong2) {
            //从出现的动画开始
            appear();
        } else {
            listen();
        }
        tvTts.setText(getResources().getString(R.string.input_aod_hi));
    }


    /**
     * 设置识别文字
     */
    @Override
    public void setText(String charSequence) {
        try {
            Log.d(TAG, "setText : " + charSequence);
            tvTts.setText(trim(charSequence));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String trim(String charSequence) {
        // String.trim removes only characters up to U+0020, so leading full-width spaces (U+3000)
        // are stripped in a loop that re-trims after each one. For example, a full-width space
        // followed by " hi" gives "hi". A null argument throws here, and setText's catch leaves
        // the text as it was.
        String trim = charSequence.trim();
        while (trim.startsWith("　")) {//去掉全角空格
            trim = trim.substring(1).trim();
        }
        return trim;
    }

    /**
     * 收音完成，展示解析动画
     */
    @Override
    public void showParsing() {
        try {
            Log.d(TAG, "showParsing");
            isListening = false;
            loadAnim(R.raw.aod_parse, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopWave() {
        Log.d(TAG, "stopWave: ");
    }

    @Override
    public void onTtsStart(String path) {
        super.onTtsStart(path);
        // Speech playback loops the broadcast animation, and onTtsDone replaces it with a single
        // play of the appear animation.
        loadAnim(R.raw.aod_broadcast, true);
    }

    @Override
    public void onTtsDone(String path) {
        super.onTtsDone(path);
        loadAnim(R.raw.aod_appear, false);
    }

    /**
     * 外部调用消失动画时，调用此方法
     */
    public void disAppearLottieView() {
        Log.d(TAG, "disAppearLottieView: ");
        isListening = false;
        // Detaching the listener stops a composition that is still loading from starting playback
        // after the card is hidden. Clearing the image and the flag makes the next show start
        // fresh.
        if (lottieCompositionLottieTask != null) {
            lottieCompositionLottieTask.removeListener(lottieCompositionLottieListener);
        }
        skylottile.removeAllAnimatorListeners();
        skylottile.clearAnimation();
        skylottile.setImageResource(0);
    }

    //显示和隐藏都会出发
    @Override
    public void setVisibility(int visibility) {
        // Only an actual change to GONE stops the animation; INVISIBLE, or GONE while already
        // gone, leaves it as it is.
        if (getVisibility() != visibility && visibility == GONE) {
            disAppearLottieView();
        }
        super.setVisibility(visibility);
    }


    @Override
    public void setData(Payload data) {
    }

    private void appear() {
        isListening = false;
        loadAnim(R.raw.aod_appear, false);
    }

    private void loadAnim(int anim_resource, boolean isRepeat) {
        // Removes the listener from the previous task first, so a slower earlier load cannot
        // replace the newly requested animation. isRepeat chooses endless looping or a single
        // play, and the composition arrives later through the listener, which sets and plays it.
        if (lottieCompositionLottieTask != null) {
            lottieCompositionLottieTask.removeListener(lottieCompositionLottieListener);
        }
        skylottile.setRepeatCount(isRepeat ? ValueAnimator.INFINITE : 0);
        lottieCompositionLottieTask = LottieCompositionFactory.fromRawRes(getContext(), anim_resource);
        lottieCompositionLottieTask.addListener(lottieCompositionLottieListener);
    }


    @Override
    public void updateDbRst(float db) {
        Log.d(TAG, "updateDbRst: ");
        // Volume updates arrive repeatedly while recording, but listen() loads its animation only
        // on the first one until the flag is cleared.
        listen();
    }

    private void listen() {
        if (!isListening) {
            loadAnim(R.raw.aod_listen, true);
            isListening = true;
        }
    }
}
