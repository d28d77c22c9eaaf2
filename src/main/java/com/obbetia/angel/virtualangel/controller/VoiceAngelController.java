/*
 * Chains behaviours into short sequences. It installs an animator listener, starts a play-once
 * animation and, when that ends, removes the listener and starts a looping one. It also forwards
 * the first animation start to an IBehaviorCallback as onAppear.
 */
package com.obbetia.angel.virtualangel.controller;

import android.content.Context;
import android.content.res.Resources;

import com.obbetia.angel.virtualangel.impl.AngelBehaviorControl;

/**
 * 组合动画行为，并通过回调通知声控条
 */
public abstract class VoiceAngelController extends AngelBehaviorControl {
    private static final String TAG = "VoiceAngelController";
    private IBehaviorCallback mIBehaviorCallback;

    public VoiceAngelController(Context context) {
        super(context);
    }

    public void setIBehaviorCallback(IBehaviorCallback iBehaviorCallback) {
        mIBehaviorCallback = iBehaviorCallback;
    }

    // -------------------------- 显示隐藏 -------------------------

    public void voiceAppear(boolean isFirstAppear) {
        try {
            // On first appearance APPEAR plays once and then WAITING loops. Later calls skip the
            // intro and loop LISTEN, and showIfViewGone still lets the next start report the
            // appearance.
            if (isFirstAppear) {
                setAnimListener(new IAnimListener() {
                    @Override
                    public void onAnimEnd() {
                        removeLottieListener();
                        waiting();
                    }
                });
                appear();
            } else {
                showIfViewGone();
                listen();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void voiceParse() {
        parseStart();
        setAnimListener(new IAnimListener() {
            @Override
            public void onAnimEnd() {
                removeLottieListener();
                parse();
            }
        });

    }

    public void voiceSoundBroadcast() {
        setAnimListener(new IAnimListener() {
            @Override
            public void onAnimEnd() {
                removeLottieListener();
                soundBroadcast();
            }
        });

        soundBroadcastStart();
    }

    // -------------------------- 统一的处理 --------------------------

    /**
     * 首次动画开始时通知回调
     */
    @Override
    protected void showVoiceBar() {
        // A missing callback is ignored.
        if (mIBehaviorCallback != null) {
            mIBehaviorCallback.onAppear();
        }
    }

    @Override
    protected void removeLottieListener() {
        // Removing every animator listener makes each chained end callback fire once, so the
        // looping animation that follows runs with no listener attached.
        if (mAngelView != null) {
            mAngelView.removeAllAnimatorListeners();
        }
    }
}
