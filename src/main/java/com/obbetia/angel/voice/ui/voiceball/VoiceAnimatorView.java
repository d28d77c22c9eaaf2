/*
 * A Lottie view that shows the voice ball, with its own state manager and a renderer that turns
 * state changes into animation loads. The constructor builds the renderer from the subclass's
 * config and registers it through a weak reference. The view also holds the renderer strongly, so
 * that weak entry stays valid while the view lives. onPause removes the renderer and onResume adds
 * it back, so a transition made while paused changes the state but loads no animation.
 */
package com.obbetia.angel.voice.ui.voiceball;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.view.SkyLottieView;

import java.lang.ref.WeakReference;

public abstract class VoiceAnimatorView extends SkyLottieView {

    private final VoiceBallStateManager stateManager = new VoiceBallStateManager();

    /**
     * The same reference object must be passed to register and unregister, because the manager
     * matches entries with contains and remove, and WeakReference compares by identity.
     */
    private final WeakReference<VoiceBallStateManager.StateChangeListener> listenerRef;

    private final VoiceBallRender voiceBallRender;

    public VoiceAnimatorView(Context context) {
        this(context, null);
    }

    public VoiceAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateManager.resetState();
        // getVoiceBallStateConfig runs while a subclass is still being constructed, so a subclass
        // implementation cannot rely on its own instance fields being set yet.
        voiceBallRender = new VoiceBallRender(context, this, getVoiceBallStateConfig());
        listenerRef = new WeakReference<>(voiceBallRender);
        stateManager.registerStateChangeListener(listenerRef);
    }

    public void onResume() {
        // Resetting to NONE notifies no one, so the next transfer is reported as coming from NONE
        // and loads its animation again, even if the ball showed that state before the pause.
        stateManager.resetState();
        stateManager.registerStateChangeListener(listenerRef);
    }

    public void onPause() {
        stateManager.unRegisterStateChangeListener(listenerRef);
        cancelAnimation();
    }

    public void onDestroy() {

    }

    public void transferTo(@NonNull VoiceBallState state) {
        stateManager.transferTo(state);
    }

    public void transferToIdle() {
        if (isIdle()) {
            return;
        }
        transferTo(VoiceBallState.NONE);
    }

    public void transferToNormal() {
        if (isNormal()) {
            return;
        }
        transferTo(VoiceBallState.NORMAL);
    }

    public void transferToListening() {
        if (isListening()) {
            return;
        }
        transferTo(VoiceBallState.LISTENING);
    }

    public void transferToParsing() {
        if (isParsing()) {
            return;
        }
        transferTo(VoiceBallState.PARSING);
    }

    public void transferToSpeaking() {
        if (isSpeaking()) {
            return;
        }
        transferTo(VoiceBallState.BROADCASTING);
    }

    public boolean isIdle() {
        return stateManager.getCurrentState() == VoiceBallState.NONE;
    }

    public boolean isNormal() {
        return stateManager.getCurrentState() == VoiceBallState.NORMAL;
    }

    public boolean isListening() {
        return stateManager.getCurrentState() == VoiceBallState.LISTENING;
    }

    public boolean isParsing() {
        return stateManager.getCurrentState() == VoiceBallState.PARSING;
    }

    public boolean isSpeaking() {
        return stateManager.getCurrentState() == VoiceBallState.BROADCASTING;
    }

    @NonNull
    protected abstract VoiceBallStateConfig getVoiceBallStateConfig();

}
