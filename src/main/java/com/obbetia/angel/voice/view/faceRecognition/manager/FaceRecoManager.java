/*
 * Runs face recognition in two steps. doFaceWayRequest asks the server which recognition source to
 * use and stores it; doRecognition then sends an image file to that source and reports the parsed
 * result. setCallback must run before doRecognition, because it supplies both the result callback
 * and the main-thread Handler. Only the huawei source actually recognizes; tencent fails at once,
 * and a missing or unknown source does nothing.
 */
package com.obbetia.angel.voice.view.faceRecognition.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.view.faceRecognition.StarsFaceCallback;
import com.obbetia.angel.voice.view.faceRecognition.util.HuaweiFaceUtil;
import com.obbetia.angel.voice.view.faceRecognition.util.StarsBean;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public class FaceRecoManager {
    private static final String TAG = "FaceRecoManager";

    /**
     * These names are compared case-insensitively with the source returned by the server.
     */
    private static final String WAY1 = "huawei";
    private static final String WAY2 = "tencent";
    private Context mContext;
    //网络请求封装
    private FaceRecoPostRequest request;
    //哪个方式识别
    private String currentWay;
    //识别工具
    private HuaweiFaceUtil faceRecUtil;
    //识别结果
    private StarsBean starsBean;
    //在主线程中执行
    private Handler mHandler;
    //用于回调
    private StarsFaceCallback.FaceRecoViewCallback callback;


    public FaceRecoManager(Context context) {
        mContext = context;
    }

    /**
     * 设置回调
     * @param callback {@link StarsFaceCallback.FaceRecoViewCallback}
     */
    public void setCallback(StarsFaceCallback.FaceRecoViewCallback callback) {
        this.callback = callback;
        // Recognition results are posted through this main-looper Handler. Until setCallback runs,
        // both it and callback are null, so this call must precede doRecognition.
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * 请求哪个方式去识别
     * @param callback {@link StarsFaceCallback.FaceRecoRequestCallback}
     */
    public void doFaceWayRequest(StarsFaceCallback.FaceRecoRequestCallback callback) {
        if (request != null) {
            // The previous request is cancelled before being replaced, so an older request is not
            // left running next to the new one.
            request.cancel();
        }
        request = new FaceRecoPostRequest(mContext);
        request.post(new ResponseCallback<FaceRecoRequestBean>() {
            @Override
            public void onSuccess(Response<FaceRecoRequestBean> response) {
                FaceRecoRequestBean bean = response.body();
                // currentWay is overwritten by every answer, empty or not. An empty source makes
                // doRecognition match neither branch and return silently.
                currentWay = bean.getSource();

                Log.d(TAG, "onSuccess: face success " + currentWay);
                if (!TextUtils.isEmpty(currentWay)) {
                    // The recognition helper is built once and kept across later requests. It is
                    // created for any non-empty source, even though only the huawei branch uses
                    // it.
                    if (faceRecUtil == null) {
                        faceRecUtil = new HuaweiFaceUtil(mContext);
                    }
                    // Here callback is this method's FaceRecoRequestCallback parameter, which
                    // shadows the view-callback field of the same name.
                    callback.success();
                } else {
                    callback.onFail();
                }

            }

            @Override
            public void onError(Response<FaceRecoRequestBean> response) {
                Log.d(TAG, "onError: face error" + response.toString());
                callback.onFail();
            }
        });
    }


    /**
     * 开始识别
     * @param filePath String
     * @throws Exception
     */
    public void doRecognition(String filePath) throws Exception {
        // Example: a source of "HUAWEI" still matches this branch, because the comparison ignores
        // case.
        if (WAY1.equalsIgnoreCase(currentWay)) {
            Log.d(TAG, "doRecognition: way1");
            faceRecUtil.celebrityRecognition(filePath, new HuaweiFaceUtil.CelebrityCallback() {
                @Override
                public void onCelebritySuccess(String result) {
                    Log.d(TAG, "onCelebritySuccess: " + result);
                    // The JSON is parsed and cached in starsBean before posting, so only the
                    // delivery to the view callback moves to the main thread.
                    final StarsBean bean = GsonUtil.getGson().fromJson(result, StarsBean.class);
                    starsBean = bean;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.recoSuccess(bean);
                        }
                    });
                }

                @Override
                public void onCelebrityFail() {
                    Log.d(TAG, "onCelebrityFail: ");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.recoFail();
                        }
                    });
                }
            });
        } else if (WAY2.equalsIgnoreCase(currentWay)) {
            Log.d(TAG, "doRecognition: way2");
            // The tencent branch has no recognizer and reports failure directly, without going
            // through the Handler.
            callback.recoFail();
        }
    }
}
