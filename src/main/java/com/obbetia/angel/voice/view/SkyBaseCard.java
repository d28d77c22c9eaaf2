/*
 * The base for voice cards, built as LinearLayouts. It keeps at most one pending "gone" message on
 * a Handler; when that message fires, it tells the BaseCardCallback to remove the card and passes
 * a reason. TTS start cancels the message. TTS done reschedules it after getGoneTime, which is
 * 5000 ms unless a subclass overrides it. dismissByUser sends it at once, with the user's action
 * as the reason. Subclasses get their data through the setData overloads, of which only the
 * Payload one is abstract, and may supply a voice directive handler, which is cached until the
 * card is detached.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.videocall.TVPiContactInfo;
import com.obbetia.angel.voice.view.garbage.GarbageRestInfo;
import com.obbetia.angel.voice.view.voiceguide.VoiceGuideWord;

import java.util.List;

public abstract class SkyBaseCard extends LinearLayout {
    public static final String TAG = SkyBaseCard.class.getSimpleName();
    private static final int MSG_GONE = 0;
    public static final int DEFAULT_GONE_TIME = 5000;

    protected BaseCardCallback mCallback;
    public void setBaseCardCallback(BaseCardCallback callback) {
        this.mCallback = callback;
    }

    protected CommonDirective mCommonDirective;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the card, so the gone
     * callback runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_GONE:
                    if (mCallback != null){
                        // Timer messages carry no obj, so their reason becomes "unknow"; only
                        // dismissByUser supplies one. When no callback is set, the message is
                        // dropped.
                        Object reason = msg.obj;
                        Log.d(TAG, "MSG_GONE onBaseCardGone: " + getClass().getName() + " parms: " + reason);
                        mCallback.onBaseCardGone(SkyBaseCard.this, reason != null? (String)reason : "unknow");
                    }
                    break;
            }
        }
    };

    public SkyBaseCard(Context context) {
        super(context);
    }

    public SkyBaseCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyBaseCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks the subclass once and caches the result. A subclass that returns null is asked again on
     * every call.
     */
    public final CommonDirective getDirectiveListener() {
        if (mCommonDirective != null) {
            return mCommonDirective;
        }
        mCommonDirective = getChildDirectiveListener();
        return mCommonDirective;
    }

    /**
     * The default null means this card handles no voice directives.
     */
    public CommonDirective getChildDirectiveListener() {
        return null;
    }

    public interface BaseCardCallback{
        void onBaseCardGone(SkyBaseCard card, String reason);
        void stopTts(String reason);
        boolean isSpeaking();
        void hideGuideView();
        void setTips(String query);
        boolean isSupportGptAiManager();
    }

    public void setOnAppearListener(SkyLafiteInputVoiceView.OnAppearListener listener) {
    }
    public void updateDbRst(float originalDb){}
    public void updateDbRst2(float volume){}
    public void stopWave(boolean isMbtn) {}
    public void showWave(boolean isMbtn) {}
    public void showVoiceException(String tips){}

    public void onTtsStart(String tts){
        Log.d(TAG, "onTtsStart: " + getClass().getName());
        Log.d(TAG, "onTtsStart " + tts);
        removeDismissMsg();
    }

    public void onTtsDone(String tts){
        Log.d(TAG, "onTtsDone: " + getClass().getName());
        Log.d(TAG, "onTtsDone " + tts);
        sendDismissMsg();
    }

    protected void resetDismissTime(){
        Log.d(TAG, "resetDismissTime: " + getClass().getName());
        sendDismissMsg();
    }

    public void sendDismissMsg(int goneTime){
        Log.d(TAG, "sendDismissMsg: " + getClass().getName());
        Log.d(TAG, "goneTime: " + goneTime);
        // Removing first keeps at most one gone message pending. A goneTime of 0 fires on the next
        // handler turn.
        mHandler.removeMessages(MSG_GONE);
        mHandler.sendEmptyMessageDelayed(MSG_GONE, goneTime);
    }

    public void dismissByUser(String action){
        Log.d(TAG, "dismissByUser action " + action);
        String reason = TextUtils.isEmpty(action) ? "unknow" : action;
        // The pending timer is replaced by an immediate message. It is still delivered through the
        // queue, so the callback runs later, not inside this call.
        mHandler.removeMessages(MSG_GONE);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_GONE;
        msg.obj = reason;
        mHandler.sendMessage(msg);
    }

    /**
     * Uses getGoneTime, so a subclass changes the delay after TTS by overriding that method.
     */
    private void sendDismissMsg() {
        Log.d(TAG, "sendDismissMsg: " + getClass().getName());
        Log.d(TAG, "goneTime: " + getGoneTime());
        mHandler.removeMessages(MSG_GONE);
        mHandler.sendEmptyMessageDelayed(MSG_GONE, getGoneTime());
    }

    public void removeDismissMsg() {
        Log.d(TAG, "removeDismissMsg: " + getClass().getName());
        mHandler.removeMessages(MSG_GONE);
    }

    public int getGoneTime(){
        return DEFAULT_GONE_TIME;
    }

    public abstract void setData(Payload payload);

    public void setData(VoiceAIMsgData aiMsgData){

    }

    public void setData(List<Payload> payloads){

    }
    public void setData(VoiceGuideWord word){

    }
    public void setData(String content){
    }

    public void setData(NewVideoInfo entity, String query){

    }

    public void refreshIndexView(){

    }

    public void setData(TVPiContactInfo data, String extra){

    }

    public void setData(GarbageRestInfo garbageRestInfo) {

    }

    public void setText(String tips){}

    @Override
    public void setVisibility(int visibility) {
        Log.d(TAG, "setVisibility: " + getClass().getName());
        Log.d(TAG, "visibility: " + visibility);
        super.setVisibility(visibility);
    }

    public int getAngelIcon(){
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the cached directive makes getDirectiveListener build a fresh one if the card
        // is attached again.
        mCommonDirective = null;
        super.onDetachedFromWindow();
    }


}
