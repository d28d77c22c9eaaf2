/*
 * Drives the voice-input card: a recognized or spoken text line with dialect, GPT and source
 * badges, an animated angel controlled through VoiceAngelController, and a small looping Lottie
 * animation. A typical round runs showWave (listening), then showParsing (recognized text), then
 * setTips and onTtsStart/onTtsDone (speaking), then disAppearLottieView to hide. Each phase swaps
 * the small animation through loadLocalAnim. isSkipBroadBhr is shared state: showAngelBehaviour
 * sets it so that the TTS callbacks leave the angel's behaviour alone, and resetWakeStatus clears
 * it. In smooth mode only static images are shown, the angel manager, controller and littie stay
 * null, and the null-guarded calls become no-ops.
 */
package com.obbetia.angel.voice.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.virtualangel.SkyAngelManager;
import com.obbetia.angel.virtualangel.SkyAngelView;
import com.obbetia.angel.virtualangel.controller.IBehaviorCallback;
import com.obbetia.angel.virtualangel.controller.VoiceAngelController;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.TextUtil;

public class SkyLafiteInputVoiceView extends SkyBaseCard implements IBehaviorCallback {
    private static final String TAG = "InputVoiceView";

    /**
     * Behaviour codes accepted by showAngelBehaviour; any other value only sets isSkipBroadBhr and
     * loads the normal animation.
     */
    public static final int BEH_HEAR_NONE = 0;
    public static final int BEH_HEAR_FUZZY = 1;
    public static final int BEH_SAD = 2;
    public static final int BEH_NO_SUPPORT = 3;
    public static final int BEH_STANDBY = 4;
    public TextView tvTts;
    public TextView dialect;
    public ImageView gpt_mode;
    public TextView tv_source;
    /**
     * When true, onTtsStart and onTtsDone skip the angel's broadcast and broadcastEnd calls, so a
     * behaviour chosen by showAngelBehaviour is not overridden by speech.
     */
    public boolean isSkipBroadBhr;
    private SkyLottieView littie;
    private AnimatorSet animatorSet;
    /**
     * Set by disAppearLottieView and never cleared here, so it fires on every later non-visible
     * setVisibility call, not only the first.
     */
    private AngerDialog.OnAnimEndListener mOnAnimEndListener;
    private OnAppearListener mOnAppearListener;
    private SkyAngelManager mSkyAngelManager;
    private SkyAngelView mSkyAngelView;
    private VoiceAngelController mVoiceAngelController;
    /**
     * Holds the trimmed text that startAnimation swaps into tvTts once the fade-out finishes.
     */
    String tips;
    private boolean isNlp;


    public SkyLafiteInputVoiceView(Context context) {
        super(context);
        initView(context);
    }

    public SkyLafiteInputVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkyLafiteInputVoiceView(Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        try {
            LayoutInflater.from(context).inflate(R.layout.dialog_voice_input, this, true);
            tvTts = findViewById(R.id.tv_tts);
            dialect = findViewById(R.id.dialect);
            gpt_mode = findViewById(R.id.gpt_mode);
            tv_source = findViewById(R.id.tv_source);
            // The angel manager, controller and littie are created only outside smooth mode;
            // everything else in the class must tolerate them being null.
            if (!SysUtils.isSmoothMode(getContext())) {
                mSkyAngelView = findViewById(R.id.sky_angel_view);
                mSkyAngelManager = new SkyAngelManager(context, "tv",
                        mSkyAngelView, VoiceUrls.ANGEL_ANIMATE_URL);
                mVoiceAngelController = mSkyAngelManager.getConfigControl();
                mVoiceAngelController.setIBehaviorCallback(this);
                littie = findViewById(R.id.little_lottie);
                mSkyAngelView.setVisibility(VISIBLE);
                littie.setVisibility(VISIBLE);
            } else {
                // smooth mode: static images instead of the animated angel
                ImageView angelView = findViewById(R.id.sky_static_icon);
                // A local variable that shadows the field, so littie stays null in smooth mode and
                // loadLocalAnim does nothing.
                ImageView littie = findViewById(R.id.little_lottie_static);
                angelView.setVisibility(VISIBLE);
                littie.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppear() {
        // Only a GONE card is shown here; an INVISIBLE one is left as it is.
        if (getVisibility() == GONE) {
            Log.d(TAG, "onAppear: ");
            setVisibility(VISIBLE);
        }
    }

    /**
     * Resets the card for a new listening phase: cancels any tips fade, refreshes the badges and
     * clears isSkipBroadBhr, shows the greeting string and loops the listen animation.
     */
    @Override
    public void showWave(boolean isRecoding) {
        try {
            Log.d(TAG, "showWave: ");
            if (mSkyAngelManager != null) {
                mSkyAngelManager.updateAngelOp();
            }
            if (mVoiceAngelController != null) {
                mVoiceAngelController.voiceAppear(isRecoding);
            }
            stopAnimation();
            resetWakeStatus();
            setText(getResources().getString(R.string.input_voice_view_hi));
            loadLocalAnim("little_listen.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDbRst(float db) {
        Log.d(TAG, "updateDbRst");
        // nothing
    }

    @Override
    public void showVoiceException(String exceptTts) {
        Log.d(TAG, "showVoiceException: tts ： " + exceptTts);
        // Going through the setVisibility override means the appear listener fires even if the
        // card was already visible.
        setVisibility(VISIBLE);
        setText(exceptTts);
    }

    public void showParsing(String inputText) {
        Log.d(TAG, "showParsing");
        // With empty input, the previous text and isNlp are kept, but the badges are still reset
        // and the parse animation still plays.
        if (!TextUtils.isEmpty(inputText)) {
            isNlp = true;
            if (mVoiceAngelController != null) {
                mVoiceAngelController.showIfViewGone();
            }
            setText(inputText);
        }
        resetWakeStatus();
        // show a parsing anim
        if (mVoiceAngelController != null) {
            mVoiceAngelController.voiceParse();
        }
        loadLocalAnim("little_parse.json");
    }

    public void soundBroadcastEnd() {
        if (mVoiceAngelController != null) {
            mVoiceAngelController.soundBroadcastEnd();
        }
    }


    /**
     * Calls removeDismissMsg from the base card before resetting the flags and badges. A non-empty
     * dialect other than Mandarin (普通话) shows the dialect badge. Otherwise the GPT badge appears
     * only if the base card's callback reports support. A push source then hides the dialect badge
     * but not the GPT badge.
     */
    private void resetWakeStatus() {
        removeDismissMsg();
        isSkipBroadBhr = false;
        gpt_mode.setVisibility(GONE);
        String dialectStr = SkySpUtils.getCurrentLanguage();
        if (!TextUtils.isEmpty(dialectStr) && !TextUtils.equals("普通话", dialectStr)) {
            dialect.setVisibility(VISIBLE);
            dialect.setText(dialectStr);
        } else {
            dialect.setVisibility(GONE);
            if (mCallback != null && mCallback.isSupportGptAiManager()) {
                gpt_mode.setVisibility(VISIBLE);
            }
        }
        String pushSource = SkySpUtils.getPushSource();
        Log.d(TAG, "setText pushsource: " + pushSource);
        if (!TextUtils.isEmpty(pushSource)) {
            // The source row is always rewritten, set to empty when there is no push source, so
            // text from an earlier round does not linger.
            tv_source.setText("来源·" + pushSource);
            dialect.setVisibility(GONE);
        } else {
            tv_source.setText("");
        }
    }

    @Override
    public void setData(Payload bean) {
    }

    /**
     * Trims and stores the tips, then fades them in through startAnimation rather than setting the
     * text at once.
     */
    public void setTips(String tips) {
        try {
            this.tips = TextUtil.trim(tips);
            Log.d(TAG, "setTips : " + tips);
            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setText(String inputText) {
        try {
            Log.d(TAG, "setText : " + inputText);
            tvTts.setText(TextUtil.trim(inputText));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopWave(boolean isError) {
        try {
            Log.d(TAG, "stopWave");
            // The error path plays the broadcast behaviour and the normal path returns the angel
            // to standing. Unlike the other methods, this one has no null guard, so in smooth mode
            // the call throws into the catch.
            if (isError) {
                Log.d(TAG, "stopWave: MARQUEE");
                mVoiceAngelController.broadcast();
            } else {
                mVoiceAngelController.stand();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTtsStart(String s) {
        super.onTtsStart(s);
        if (mVoiceAngelController != null && !isSkipBroadBhr) {
            mVoiceAngelController.broadcast();
        }
        loadLocalAnim("little_speak.json");
    }

    @Override
    public void onTtsDone(String s) {
        try {
            Log.d(TAG, "onTtsDone: ");
            super.onTtsDone(s);
            // A TTS done event tagged SkySoundCardView switches the angel to its sound-broadcast
            // behaviour and returns early, skipping broadcastEnd and leaving the speak animation
            // running.
            if ("SkySoundCardView".equalsIgnoreCase(s)) {
                if (mVoiceAngelController != null) {
                    mVoiceAngelController.voiceSoundBroadcast();
                }
                return;
            }
            if (!isSkipBroadBhr) {
                if (mVoiceAngelController != null) {
                    mVoiceAngelController.broadcastEnd();
                }
            }
            loadLocalAnim("little_normal.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void disAppearLottieView(AngerDialog.OnAnimEndListener listener) {
        Log.d(TAG, "disAppearLottieView: ");
        this.mOnAnimEndListener = listener;
        // A card whose text line is already gone cannot animate out, so the behaviour is cleared
        // and the listener is told at once. Otherwise hiding is posted to the message queue, and
        // the setVisibility override calls the listener when the post runs.
        if (tvTts.getVisibility() == GONE) {
            Log.d(TAG, "disAppearLottieView: ivBg gone");
            if (mVoiceAngelController != null) {
                mVoiceAngelController.clearBehavior();
            }
            listener.onAnimEnd();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }

    public void showAngelBehaviour(int behaviour) {
        // The flag is set before the controller check, so it holds even in smooth mode, where no
        // behaviour plays.
        isSkipBroadBhr = true;
        if (mVoiceAngelController != null) {
            loadLocalAnim("little_normal.json");
            switch (behaviour) {
                case BEH_HEAR_NONE:
                    mVoiceAngelController.hearNone();
                    break;
                case BEH_HEAR_FUZZY:
                    mVoiceAngelController.hearFuzzy();
                    break;
                case BEH_SAD:
                    mVoiceAngelController.sad();
                    break;
                case BEH_NO_SUPPORT:
                    mVoiceAngelController.noSupport();
                    break;
                case BEH_STANDBY:
                    // Standby refreshes the badges, which also clears isSkipBroadBhr set just
                    // above, so later TTS callbacks drive the angel again.
                    resetWakeStatus();
                    mVoiceAngelController.stand();
                    break;
                default:
                    break;
            }
        }
    }

    public void showLottieBehavior(boolean isShow) {
        // The controller guard also protects mSkyAngelView, since both are non-null only outside
        // smooth mode.
        if (mVoiceAngelController != null) {
            if (isShow) {
                mVoiceAngelController.clearBehavior();
                mSkyAngelView.setVisibility(VISIBLE);
            } else {
                mVoiceAngelController.clearBehavior();
                mSkyAngelView.setVisibility(GONE);
            }
        }
    }

    @Override
    public int getGoneTime() {
        // Fixed value handed to the base card through this override.
        return 1000;
    }

    @Override
    public void setVisibility(int visibility) {
        Log.d(TAG, "setVisibility: " + visibility);
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (mOnAppearListener != null) {
                mOnAppearListener.onInputViewAppear();
            }
        } else {
            if (mOnAnimEndListener != null) {
                if (mVoiceAngelController != null) {
                    mVoiceAngelController.clearBehavior();
                }
                mOnAnimEndListener.onAnimEnd();
            }
        }
    }

    @Override
    public void setOnAppearListener(OnAppearListener listener) {
        mOnAppearListener = listener;
    }

    public interface OnAppearListener {
        void onInputViewAppear();
    }

    /**
     * One listener is shared by every loadLocalAnim call. Each loaded composition replaces the
     * current one, drops old animator listeners and loops with a repeat count of -1.
     */
    private LottieListener<LottieComposition> mLoadListener =
            new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition result) {
            if (littie != null) {
                littie.removeAllAnimatorListeners();
                littie.setComposition(result);
                littie.setRepeatCount(-1);
                littie.playAnimation();
                Log.d(TAG, "show  lottie: ");
            }
        }
    };

    /**
     * Loading is asynchronous and only starts when littie exists. The animation changes only when
     * the composition arrives in mLoadListener.
     */
    public void loadLocalAnim(String fileName) {
        if (littie != null) {
            LottieCompositionFactory.
                    fromAsset(getContext(), fileName).
                    addListener(mLoadListener);
        }
    }

    @Override
    public void updateDbRst2(float db) {

    }


    /**
     * Fades tvTts from opaque to clear over 900 ms, sets the tips text when the fade-out ends,
     * then fades back in over another 900 ms, about 1.8 s in total. Any running set is cancelled
     * first so two fades never overlap.
     */
    public void startAnimation() {
        if (tvTts != null) {
            tvTts.clearAnimation();
            stopAnimation();
            animatorSet = new AnimatorSet();
            Log.i(TAG, "startAnimation");
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvTts, "alpha", 1.0f, 0.0f);
            ObjectAnimator animatorFadeIn = ObjectAnimator.ofFloat(tvTts, "alpha", 0.0f, 1.0f);
            // swap in the tips text once the fade-out has finished
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setText(tips);
                }
            });
            // On an AnimatorSet, setDuration applies to each child animator, not to the sequence
            // as a whole.
            animatorSet.setDuration(900);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.play(animatorFadeIn).after(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Cancelling can stop the fade partway, so the text is forced back to fully
                    // opaque and does not stay faded.
                    tvTts.setAlpha(1.0f);
                }
            });
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        Log.d(TAG, "stopAnimation: ");
        // Only a running set is cancelled, so calling this when no fade is active has no effect.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }


}
