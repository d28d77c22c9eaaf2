/*
 * Drives a SkyAngelView through named Lottie behaviours. Each public action passes a
 * BehaviourProxy name to loadVoiceAnim, which sets the view's repeat count, asks the subclass's
 * lottieLoad for an asynchronous task and attaches one shared listener that puts the loaded
 * composition on the view and plays it. Separately, setAnimListener attaches a single animator
 * listener whose first start calls showVoiceBar, guarded by isAppear. mCurBehavior and isAppear
 * hold the state between calls, and clearBehavior returns both to their initial values.
 */
package com.obbetia.angel.virtualangel.impl;

import android.animation.Animator;
import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.obbetia.angel.virtualangel.SkyAngelView;
import com.obbetia.angel.virtualangel.api.IAngelBehavior;
import com.obbetia.angel.virtualangel.api.ISkyAngelApi;
import com.obbetia.angel.virtualangel.bean.BehaviourProxy;
import com.obbetia.angel.virtualangel.controller.IAnimListener;
import com.obbetia.angel.voice.api.Log;

public abstract class AngelBehaviorControl implements IAngelBehavior, ISkyAngelApi {
    private static final String TAG = "AngelBehaviorControl";
    protected SkyAngelView mAngelView;
    protected Context mContext;
    /**
     * Starts equal to BehaviourProxy.DEF, so no play-once behaviour is skipped as a repeat on the
     * first call.
     */
    private String mCurBehavior = "";
    /**
     * True once an animation start has been reported through showVoiceBar; only clearBehavior sets
     * it back to false.
     */
    private boolean isAppear;

    protected abstract LottieTask<LottieComposition> lottieLoad(String behaviour);

    public AngelBehaviorControl(Context context) {
        // Keeping the application context avoids holding a shorter-lived context, such as an
        // Activity, for the life of the controller.
        mContext = context.getApplicationContext();
    }

    // ---------------------------- 动作合集 ----------------------------
    /**
     * 出现，播放一次
     */
    @Override
    public void appear() {
        loadVoiceAnim(BehaviourProxy.APPEAR);
    }

    /**
     * 等待，无限循环
     */
    @Override
    public void waiting() {
        loadVoiceAnim(BehaviourProxy.WAITING);
    }

    /**
     * 听，无限循环
     */
    @Override
    public void listen() {
        loadVoiceAnim(BehaviourProxy.LISTEN);
    }

    /**
     * 进入解析前，播放一次
     */
    @Override
    public void parseStart() {
        loadVoiceAnim(BehaviourProxy.BEFORE_PARSE);
    }

    /**
     * 解析中的状态，无限循环
     */
    @Override
    public void parse() {
        loadVoiceAnim(BehaviourProxy.PARSE);
    }

    @Override
    public void broadcast() {
        loadVoiceAnim(BehaviourProxy.BROADCAST);
    }

    /**
     * 播报结束，播放一次
     */
    @Override
    public void broadcastEnd() {
        loadVoiceAnim(BehaviourProxy.BROADCAST_END);
    }

    /**
     * 站立，播放一次
     */
    @Override
    public void stand() {
        loadVoiceAnim(BehaviourProxy.STAND);
    }

    /**
     * 声音播报开始前，播放一次
     */
    @Override
    public void soundBroadcastStart() {
        loadVoiceAnim(BehaviourProxy.SOUND_BROADCAST_BEFORE);
    }

    /**
     * 播报声音，无限循环
     */
    @Override
    public void soundBroadcast() {
        loadVoiceAnim(BehaviourProxy.SOUND_BROADCAST);
    }

    /**
     * 声音播报结束，播放一次
     */
    @Override
    public void soundBroadcastEnd() {
        loadVoiceAnim(BehaviourProxy.SOUND_BROADCAST_END);
    }

    @Override
    public void sad() {
        // 伤心总是需要显示出来
        showIfViewGone();
        loadVoiceAnim(BehaviourProxy.SAD);
    }

    @Override
    public void hearFuzzy() {
        // The start listener is installed first. If this animation is the first to start,
        // showVoiceBar is still called before the listener removes itself, in subclasses that
        // override removeLottieListener.
        showIfViewGone();
        loadVoiceAnim(BehaviourProxy.HEAR_FUZZY);
    }

    @Override
    public void hearNone() {
        showIfViewGone();
        loadVoiceAnim(BehaviourProxy.HEAR_NONE);
    }

    @Override
    public void noSupport() {
        showIfViewGone();
        loadVoiceAnim(BehaviourProxy.NO_SUPPORT);
    }

    // ---------------------------- 私有实现 ----------------------------

    private void playAnim(LottieComposition lottieComposition) {
        mAngelView.setComposition(lottieComposition);
        mAngelView.playAnimation();
    }

    /**
     * Task of the most recent load, kept so its listener can be detached when a newer behaviour or
     * a clear replaces it.
     */
    private LottieTask<LottieComposition> mLastLottieCompositionLottieTask;

    /**
     * 播放声控条相关动画
     */
    @Override
    public void loadVoiceAnim(String behaviour) {
        try {
            int repeatCount = BehaviourProxy.getRepeatCount(behaviour);
            // Only play-once behaviours are skipped when repeated. Calling stand twice returns on
            // the second call, while calling listen twice reloads and restarts the loop.
            if (BehaviourProxy.REPEAT_INFINITE != repeatCount && mCurBehavior.equals(behaviour)) {
                Log.d(TAG, "loadLottieAnim: behavior is same , return!");
                return;
            }
            mCurBehavior = behaviour;
            // 重新加载前先取消监听
            if (mLastLottieCompositionLottieTask != null) {
                // This stops a slower earlier load from setting its composition over the newer one
                // when it finishes.
                mLastLottieCompositionLottieTask.removeListener(lottieCompositionLottieListener);
            }
            // 记录当前的重复行为模式
            mAngelView.setRepeatCount(repeatCount);
            // 重新加载动画资源并添加监听
            mLastLottieCompositionLottieTask = lottieLoad(behaviour);
            // mCurBehavior has already been updated, so a failed load still counts as the current
            // behaviour.
            if (mLastLottieCompositionLottieTask == null) {
                Log.d(TAG, "loadLocalAnim: mLastLottieCompositionLottieTask is null!");
                return;
            }
            mLastLottieCompositionLottieTask.addListener(lottieCompositionLottieListener);
        } catch (Exception e) {
            // Exceptions, including those from a missing view, are printed and swallowed so they
            // do not reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * 加载资源后，关联到控件上并播放
     */
    LottieListener<LottieComposition> lottieCompositionLottieListener = new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition lottieComposition) {
            // Runs when a task's composition is ready; the view plays it with the repeat count set
            // earlier in loadVoiceAnim.
            playAnim(lottieComposition);
        }
    };

    // --------------------- 开放接口 -----------------------

    /**
     * 获取当前行为
     */
    @Override
    public String getCurBehavior() {
        return mCurBehavior;
    }

    /**
     * 清除行为，重置为初始化状态
     */
    @Override
    public void clearBehavior() {
        // Resetting these means the next play-once behaviour is not treated as a repeat, and the
        // next animation start calls showVoiceBar again.
        mCurBehavior = "";
        isAppear = false;
        // Detaching from the pending task stops an in-flight load from starting playback after the
        // clear.
        if (mLastLottieCompositionLottieTask != null) {
            mLastLottieCompositionLottieTask.removeListener(lottieCompositionLottieListener);
        }
        mAngelView.removeAllAnimatorListeners();
        mAngelView.cancelAnimation();
        mAngelView.clearAnimation();
    }

    /**
     * 回调动画播放的开始和结束，首次开始时通知显示声控条
     */
    @Override
    public void setAnimListener(final IAnimListener iAnimListener) {
        if (mAngelView != null) {
            // Clearing first keeps only one IAnimListener active, so a later call replaces the
            // earlier one; this is how VoiceAngelController swaps chained steps.
            mAngelView.removeAllAnimatorListeners();
            mAngelView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    try {
                        // 首次开始播放时显示声控条
                        if (!isAppear) {
                            isAppear = true;
                            showVoiceBar();
                        }
                        if (null != iAnimListener) {
                            iAnimListener.onAnimStart();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    try {
                        if (null != iAnimListener) {
                            iAnimListener.onAnimEnd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    /**
     * 动画开始时调用 removeLottieListener()
     */
    @Override
    public void showIfViewGone() {
        setAnimListener(new IAnimListener() {
            @Override
            public void onAnimStart() {
                removeLottieListener();
            }
        });
    }

    /**
     * 移除动画监听，由子类实现
     */
    protected void removeLottieListener() {
    }

    /**
     * 首次动画开始时调用，由子类实现
     */
    protected void showVoiceBar() {

    }
}
