/*
 * Decides whether to fetch a new guide word from the server or reuse the last one, and hands the
 * result to an IGuideView. showVoiceGuideCard first checks that a foreground activity is known and
 * that the view wants a request. It forces a fetch when the foreground component or the type
 * differs from the last call. Otherwise it fetches only when more than ten minutes have passed
 * since the last response, and in between it shows the cached word again. release drops the view
 * and cancels the pending request.
 */
package com.obbetia.angel.voice.view.voiceguide;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.lzy.okgo.model.Response;

public class VoiceGuidePresenter {
    private static final String TAG = "VoiceGuidePresenter";
    private final Context mContext;

    private IGuideView mIGuideView;


    public boolean isInputViewAppear;
    public boolean isHideGuideView;

    // 最后请求的 topComponentName
    private ComponentName mLastComponentName;
    // 上一次请求的时间
    private long mLastGuideReqTime = 0;
    // 类型
    private String mLastType = "";

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    private static final int GUIDE_REQ_DELAY = 10 * 60 * 1000;

    private VoiceGuidePostRequest mVoiceGuideRequest;

    public VoiceGuideWord mVoiceGuideWord;


    public VoiceGuidePresenter(Context context, IGuideView guideView) {
        mContext = context;
        mIGuideView = guideView;
    }


    public void showVoiceGuideCard(String type) {

        // Created lazily and reused, so the componentName stored by getTopComponentName stays with
        // the same request object that posts.
        if (mVoiceGuideRequest == null) {
            mVoiceGuideRequest = new VoiceGuidePostRequest(mContext);
        }

        ComponentName topComponentName = mVoiceGuideRequest.getTopComponentName();

        // 在异常 & 快捷未隐藏 时，不应该发送 Request
        if (topComponentName == null) {
            Log.d(TAG, "showVoiceGuideCard: error , topComponentName is empty!");
            return;
        }

        if (!mIGuideView.needReqVoiceGuide()) {
            Log.d(TAG, "showVoiceGuideCard: no needReqVoiceGuide");
            return;
        }


        boolean forceReq = false;

        // Both checks run, so each remembered value is updated even when the other has already
        // forced a request.
        if (!topComponentName.equals(mLastComponentName)) {
            mLastComponentName = topComponentName;
            forceReq = true;
        }

        if (!mLastType.equals(type)) {
            mLastType = type;
            forceReq = true;
        }

        postVoiceGuideRequest(type, forceReq);
    }


    private void postVoiceGuideRequest(String type, boolean forceReq) {
        Log.d(TAG, "postVoiceGuideRequest: type : " + type + " forceReq " + forceReq);
        long curTime = System.currentTimeMillis();

        // check force !
        // 使用缓存 ，在 非强制 & 10 min 间隔内
        if (forceReq || (curTime - mLastGuideReqTime) > GUIDE_REQ_DELAY) {
            Log.d(TAG, "postVoiceGuideRequest: post request!");
            // Cleared first, so a cached-path call arriving before this response shows nothing
            // rather than the previous word.
            mVoiceGuideWord =null;
            mVoiceGuideRequest.post(type, new ResponseCallback<VoiceGuideWord>() {
                @Override
                public void onSuccess(Response<VoiceGuideWord> response) {
                    try {
                        Log.d(TAG, "postVoiceGuideRequest onSuccess: response : " + response.body());

                        // The ten-minute interval counts from the response, not from the send, on
                        // both success and error.
                        mLastGuideReqTime = System.currentTimeMillis();
                        mVoiceGuideWord = response.body();

                        if (mVoiceGuideWord != null) {
                            // 将 type 填入 Bean 中
                            mVoiceGuideWord.setType(type);
                            mIGuideView.showVoiceGuideViewNew(mVoiceGuideWord);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<VoiceGuideWord> response) {
                    Log.d(TAG, "onError: response :" + response.message());
                    // An error still starts the ten-minute wait. Since mVoiceGuideWord was
                    // cleared, the cached path shows nothing until a later fetch succeeds.
                    mLastGuideReqTime = System.currentTimeMillis();
                }
            });
        } else {
            Log.d(TAG, "postVoiceGuideRequest: use cache! mVoiceGuideWord ：");
            VoiceGuideWord voiceGuideWord = mVoiceGuideWord;
            if (voiceGuideWord != null) {
                mIGuideView.showVoiceGuideViewCache(voiceGuideWord);
            }
        }
    }


    public void release() {
        mIGuideView = null;
        if (mVoiceGuideRequest != null) {
            mVoiceGuideRequest.cancel();
        }
    }
}
