/*
 * Abstract base for the AOD cards: a LinearLayout that owns a gone timer and has setData overloads
 * that subclasses override; setData(Payload) is the only abstract one. onTtsStart cancels the
 * timer, while onTtsDone or resetDismissTime restarts it with getGoneTime. When the timer fires,
 * the card reports itself through BaseCardCallback.onBaseCardGone and leaves the decision to close
 * the window to the callback.
 */
package com.obbetia.angel.voice.aod;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.video.VideoInfo;
import com.obbetia.angel.voice.videocall.TVPiContactInfo;
import com.obbetia.angel.voice.view.garbage.GarbageRestInfo;
import com.obbetia.angel.voice.view.voiceguide.VoiceGuideWord;

import java.util.List;

public abstract class SkyAodBaseCard extends LinearLayout {
    public static final String TAG = SkyAodBaseCard.class.getSimpleName();
    /**
     * 卡片展示时间 2s
     */
    public static final int DEFAULT_GONE_TIME = 2000;
    /**
     * 卡片消失msg 也就是TTS和输入 完成后会关闭卡片
     */
    private static final int MSG_GONE = 0;
    /**
     * Set by the owner when the card is registered; while it is null, a firing gone timer does
     * nothing.
     */
    protected BaseCardCallback mCallback;

    public SkyAodBaseCard(Context context) {
        super(context);
    }

    public SkyAodBaseCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取到Card消失回调当所有card都消失后收回 整个卡片
     */
    public interface BaseCardCallback {
        void onBaseCardGone(SkyAodBaseCard card);

        void startTts( String text, String intent);


    }
    public void setBaseCardCallback(BaseCardCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 收到图文数据
     *
     * @param payload
     */
    public abstract void setData(Payload payload);

    /**
     * 展示视频内容
     *
     * @param videoInfo
     */
    public void setData(VideoInfo videoInfo, String pkgName) {
    }
    public void setText(String parses) {
    }
    /**
     * 展示打电话内容
     *
     * @param contactInfo
     */
    public void setData(TVPiContactInfo contactInfo, String pkgName) {
    }

    /**
     * 设置垃圾分类数据
     *
     * @param garbageRestInfo
     */
    public void setData(GarbageRestInfo garbageRestInfo) {
    }

    public void showWave(boolean isWave){

    }

    public void setData(String  text){

    }
    public void setData(List<Payload> payloads ){

    }

    /**
     * 设置语音指南数据
     *
     * @param guideWord
     */
    public void setData(VoiceGuideWord guideWord) {
    }
    /**
     * 显示语音异常文案
     *
     * @param parses
     */
    public void showVoiceException(String parses) {
    }
    /**
     * 停止波浪语音动画
     *
     * @param parses
     */
    public void stopWave(boolean parses) {

    }



    /**
     * 更新音量大小
     *
     * @param db
     */
    public void updateDbRst(float db) {

    }



    /**
     * 语音识别结束 语义解析中
     */
    public void showParsing() {
    }

    /**
     * tts开始播报
     *
     * @param text
     */
    public void onTtsStart(String text) {
        Log.d(TAG, "onTtsStart: " + this.getClass().getName());
        Log.d(TAG, "onTtsStart " + text);
        removeDismissMsg();
    }

    /**
     * tts播报结束
     *
     * @param text
     */
    public void onTtsDone(String text) {
        Log.d(TAG, "onTtsDone: " + this.getClass().getName());
        Log.d(TAG, "onTtsDone " + text);
        sendDismissMsg();
    }

    protected void resetDismissTime() {
        Log.d(TAG, "resetDismissTime: " + this.getClass().getName());
        sendDismissMsg();
    }

    /**
     * 发送消失消息
     */
    private void sendDismissMsg() {
        Log.d(TAG, "sendDismissMsg: " + this.getClass().getName());
        Log.d(TAG, "goneTime: " + getGoneTime());
        // Removing first keeps at most one MSG_GONE pending, so each call restarts the countdown:
        // onTtsDone at 0 ms and again at 1500 ms, with the default 2000 ms, fires once at 3500 ms.
        mHandler.removeMessages(MSG_GONE);
        mHandler.sendEmptyMessageDelayed(MSG_GONE, getGoneTime());
    }

    /**
     * Same restart, but with a delay in milliseconds given by the caller instead of getGoneTime.
     */
    public void sendDismissMsg(int goneTime) {
        Log.d(TAG, "sendDismissMsg: " + this.getClass().getName());
        Log.d(TAG, "goneTime: " + goneTime);
        mHandler.removeMessages(MSG_GONE);
        mHandler.sendEmptyMessageDelayed(MSG_GONE, goneTime);
    }

    public void removeDismissMsg() {
        Log.d(TAG, "removeDismissMsg: " + this.getClass().getName());
        mHandler.removeMessages(MSG_GONE);
    }

    /**
     * Built with the no-argument constructor, the Handler binds to the looper of the thread that
     * constructs the card, and all timer messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GONE:
                    if (mCallback != null) {
                        Object parms = msg.obj;
                        Log.d(TAG, "MSG_GONE onBaseCardGone: " + this.getClass().getName() + " parms: " + parms);
                        // The card does not change its own visibility here; the callback decides
                        // whether the whole window closes.
                        mCallback.onBaseCardGone(SkyAodBaseCard.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // A detached card is marked GONE, so visibility checks in the owner no longer count it as
        // shown.
        setVisibility(GONE);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        Log.d(TAG, "setVisibility: " + this.getClass().getName());
        Log.d(TAG, "visibility: " + visibility);
        super.setVisibility(visibility);
    }

    /**
     * 获取消失时间
     *
     * @return
     */
    public int getGoneTime() {
        // Subclasses may override this to change how long the card stays after TTS ends or after a
        // reset.
        return DEFAULT_GONE_TIME;
    }

    /**
     * 获取AngleIcon资源Id
     *
     * @return
     */
    public int getAngelIcon() {
        // Default of 0 for cards that supply no icon resource.
        return 0;
    }
    /**
     * 整个子布局切换指令
     *
     * @return
     */
    public CommonDirective getChildDirectiveListener() {
        // Null when the card handles no child directive.
        return null;
    }

}
