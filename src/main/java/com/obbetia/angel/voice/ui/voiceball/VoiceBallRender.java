/*
 * Turns voice-ball state changes into Lottie animations on the owning view. For each transition it
 * looks up the new state's resource in the config, starts an asynchronous load, and on success
 * sets the composition on the view and plays it. Only the ASSET resource type starts a load; the
 * other types leave the current animation as it is. requestedState is written when a load starts
 * and checked when it finishes, so only the state requested most recently reaches the screen.
 */
package com.obbetia.angel.voice.ui.voiceball;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;

import java.lang.ref.WeakReference;

class VoiceBallRender implements VoiceBallStateManager.StateChangeListener {

    private static final String TAG = "VoiceBallRender";

    @NonNull
    private final VoiceBallStateConfig stateConfig;
    private final Context context;

    /**
     * Held weakly because the view owns this render, so the view can be collected while a load is
     * still pending.
     */
    private final WeakReference<VoiceAnimatorView> viewRef;

    /**
     * The state whose animation was requested last; a load for any other state is not shown.
     */
    private VoiceBallState requestedState;

    VoiceBallRender(Context context, VoiceAnimatorView view, @NonNull VoiceBallStateConfig stateConfig) {
        // The application context is kept so that a pending load does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.viewRef = new WeakReference<>(view);
        this.stateConfig = stateConfig;
    }

    @Override
    public void onStateChanged(VoiceBallState oldState, VoiceBallState newState) {
        int resourceType = stateConfig.getResourceType();
        switch (resourceType) {
            case VoiceBallStateConfig.ASSET:
                loadAssetAnim(oldState, newState);
                break;
            case VoiceBallStateConfig.JSON_STRING:
            case VoiceBallStateConfig.RAW_RES:
            case VoiceBallStateConfig.URL:
            case VoiceBallStateConfig.ZIP:
            default:
                break;
        }
    }

    private void loadAssetAnim(VoiceBallState oldState, VoiceBallState newState) {
        String resource = stateConfig.getResource(newState);
        Log.d(TAG, "loadAssetAnim: resource = " + resource);
        // A state with no configured resource (null or empty) starts no load and keeps the
        // animation that is currently shown.
        if (TextUtils.isEmpty(resource)) {
            return;
        }
        requestedState = newState;
        LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(context, resource);
        // The listeners hold this render weakly, so a load that outlives the render is delivered
        // to nobody.
        task.addListener(new AnimLoadSuccessListener(this, oldState, newState));
        task.addFailureListener(new AnimLoadFailListener(this, oldState, newState));
    }

    private void notifySuccess(@NonNull LottieComposition composition, VoiceBallState oldState, VoiceBallState newState) {
        // Example: NONE to LISTENING starts load A, then LISTENING to PARSING starts load B and
        // sets requestedState to PARSING. If A finishes after that, its newState LISTENING no
        // longer matches and A is dropped, whether or not B has finished.
        if (newState != requestedState) {
            Log.d(TAG, "notifySuccess: skip outdated state = " + newState);
            return;
        }
        VoiceAnimatorView view = viewRef.get();
        if (view != null) {
            Log.d(TAG, "notifySuccess: show state view = " + newState);
            view.setComposition(composition);
            // 无限循环播放
            view.setRepeatCount(ValueAnimator.INFINITE);
            view.playAnimation();
        } else {
            Log.e(TAG, "notifySuccess: lottieView is recycler");
        }
    }

    /**
     * A failed load is only logged; the view keeps its previous composition while the state
     * manager has already moved to newState.
     */
    private void notifyFail(VoiceBallState oldState, VoiceBallState newState) {
        Log.e(TAG, "notifyFail: fail to transfer " + oldState + " to " + newState);
    }

    /**
     * Carries the states of the transition that started this load. They are used for logging and to
     * skip a load whose state is no longer the one requested last.
     */
    private static class AnimLoadSuccessListener implements LottieListener<LottieComposition> {
        /**
         * Weak so that the pending Lottie task does not keep the render, and through it the view,
         * alive.
         */
        private final WeakReference<VoiceBallRender> ballRender;

        private final VoiceBallState oldState;

        private final VoiceBallState newState;

        AnimLoadSuccessListener(VoiceBallRender render, VoiceBallState oldState, VoiceBallState newState) {
            this.ballRender = new WeakReference<>(render);
            this.oldState = oldState;
            this.newState = newState;
        }

        @Override
        public void onResult(LottieComposition compositionIn) {
            VoiceBallRender render = ballRender.get();
            // A null composition is ignored, so nothing new is shown for this transition.
            if (render != null && compositionIn != null) {
                render.notifySuccess(compositionIn, oldState, newState);
            }
        }
    }

    /**
     * Counterpart of the success listener for load failures; it keeps the transition's states only
     * for the failure log.
     */
    private static class AnimLoadFailListener implements LottieListener<Throwable> {
        private final WeakReference<VoiceBallRender> ballRender;

        private final VoiceBallState oldState;

        private final VoiceBallState newState;

        AnimLoadFailListener(VoiceBallRender render, VoiceBallState oldState, VoiceBallState newState) {
            this.ballRender = new WeakReference<>(render);
            this.oldState = oldState;
            this.newState = newState;
        }

        @Override
        public void onResult(Throwable throwable) {
            VoiceBallRender render = ballRender.get();
            if (render != null && throwable != null) {
                Log.d(TAG, "AnimLoadFailListener onResult: throwable = " + throwable.getMessage());
                render.notifyFail(oldState, newState);
            }
        }
    }



}
